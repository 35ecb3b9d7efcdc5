/*
 * Token reply: a status plus the nested access and refresh token pair.
 */
package com.alverex.app.models.token;

public class Token {
    public String status;
    public Response response;

    public Token() {}
}
