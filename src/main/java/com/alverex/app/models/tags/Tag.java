/*
 * Tag record: numeric id, display name, canonical name and status string.
 */
package com.alverex.app.models.tags;

public class Tag {
    public int id;
    public String name;
    public String canonical_name;
    public String status;

    public Tag() {}
}
