/*
 * Tags reply that carries only its status string.
 */
package com.alverex.app.models.tags;

public class TagsResponse {
    public String status;

    public TagsResponse() {}
}
