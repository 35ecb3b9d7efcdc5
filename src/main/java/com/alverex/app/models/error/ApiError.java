/*
 * Top-level error reply: a status string plus a nested Error detail.
 */
package com.alverex.app.models.error;

public class ApiError {
    public String status;
    public Error error;

    public ApiError() {}
}
