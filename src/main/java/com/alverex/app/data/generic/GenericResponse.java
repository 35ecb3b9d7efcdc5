/*
 * Holds a plain server reply: status, plus a message and a success flag.
 */
package com.alverex.app.data.generic;

public class GenericResponse {

    public String status;
    public Response response;

    public class Response {

        public String message;
        public boolean success;
    }
}
