/*
 * Tag list body; a null or empty list is reported as no data.
 */
package com.alverex.app.data.photos.source.remote;

import com.alverex.app.data.photos.PhotoTag;

import java.util.List;

public class PhotoTagsResponse {
    public List<PhotoTag> response;
    public String status;
}
