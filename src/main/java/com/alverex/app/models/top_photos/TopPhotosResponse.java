/*
 * Top photos reply: a status plus the photo list, the same type that TopPhotosDataSource stores.
 */
package com.alverex.app.models.top_photos;

import com.alverex.app.data.photos.Photo;

import java.util.ArrayList;

public class TopPhotosResponse {
    public String status;
    public ArrayList<Photo> response;

    public TopPhotosResponse() {}
}
