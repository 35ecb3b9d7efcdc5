/*
 * Plain stand-in for AccessToken (com.facebook), of a sign-in service that cannot be had; the token
 * is the one com.facebook.login.LoginManager makes for this install.
 */
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
