/*
 * Holds a comment of a feed item as a single string field, test.
 */
package com.alverex.app.data.newsfeed;

public class NewFeedComment {

        public String test;
}
