/*
 * Holds a feed item's payload: message texts, a creation time and the object it concerns.
 */
package com.alverex.app.data.newsfeed;

public class NewFeedData {
    public String msg;
    public String createdAt;
    public NewFeedObject object;
    public String message;
}
