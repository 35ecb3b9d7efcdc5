/*
 * Empty body for the forgot-password reply; the dialog checks only the response's success status.
 */
package com.alverex.app.models;

public class ForgotPasswordResponse {
    public ForgotPasswordResponse() {}
}
