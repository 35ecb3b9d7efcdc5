/*
 * Inner version reply holding a single string field named android.
 */
package com.alverex.app.models.verison;

public class Response {
    public String android;
}
