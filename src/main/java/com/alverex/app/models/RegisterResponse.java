/*
 * Holds the single success flag of a registration reply.
 */
package com.alverex.app.models;

public class RegisterResponse {
    public boolean success;

    public RegisterResponse() {}
}
