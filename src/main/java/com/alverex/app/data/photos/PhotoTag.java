/*
 * Plain holder for a tag's name, canonical name and integer total.
 */
package com.alverex.app.data.photos;

public class PhotoTag {
    public String name;
    public int total;
    public String canonicalName;
}
