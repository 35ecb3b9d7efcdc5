/*
 * Outer version reply: a status string and the inner Response body.
 */
package com.alverex.app.models.verison;

public class VersionResponse {

    public String status;
    public Response response;
}
