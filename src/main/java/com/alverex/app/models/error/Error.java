/*
 * Error detail with one general message and a map of messages keyed by string.
 */
package com.alverex.app.models.error;

import java.util.Map;

public class Error {
    public String message;
    public Map<String, String> messages;

    public Error() {}
}
