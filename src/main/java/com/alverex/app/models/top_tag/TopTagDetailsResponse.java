/*
 * Top-tag reply: a status plus the TopTagDetails summary.
 */
package com.alverex.app.models.top_tag;

public class TopTagDetailsResponse {
    public String status;
    public TopTagDetails response;

    public TopTagDetailsResponse() {}
}
