/*
 * Token pair: the access token and the refresh token.
 */
package com.alverex.app.models.token;

public class Response {
    public String access_token;
    public String refresh_token;

    public Response() {}
}
