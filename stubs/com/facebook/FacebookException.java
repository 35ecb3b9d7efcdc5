/*
 * Plain stand-in for FacebookException (com.facebook), of a sign-in service that cannot be had.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
