package com.alverex.app.profile.album;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.generic.holders.ProgressViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged photo grid. A null list entry marks the loading row at that position.
 */
public class PhotoAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null entries are loading rows (VIEW_PROG). Every other entry is a photo (VIEW_ITEM).
     */
    private static final int VIEW_PROG = 0;
    private static final int VIEW_ITEM = 1;

    private Context context;
    private List<Photo> photos = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickPhoto(int position);
    }

    public PhotoAlbumAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so callers may append the loading row to it through getItems.
     */
    public void setItems(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Returns the live list; the caller notifies its own changes.
     */
    public List<Photo> getItems() {
        return photos;
    }

    public Photo getItem(int position) {
        return photos.get(position);
    }

    /**
     * Replaces the photo at position; the caller notifies the change.
     */
    public void setItem(int position, Photo photo) {
        photos.set(position, photo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return photos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_photo, viewGroup, false);
            return new ItemViewHolder(v);
        }
        // Any type other than VIEW_ITEM gets a loading row.
        return ProgressViewHolder.newInstance(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows need no binding here, only photo rows load an image.
        if (holder instanceof ItemViewHolder) {
            Photo photo = photos.get(position);
            // The small version, built as cdn plus "photos/sm/" plus filename, as AdapterPhotos
            // does.
            Glide.with(context)
                    .load(photo.cdn + "photos/sm/" + photo.filename)
                    .override(512, 512)
                    .crossFade()
                    .into(((ItemViewHolder) holder).iv_item_photo);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_item_photo;

        ItemViewHolder(View itemView) {
            super(itemView);
            iv_item_photo = itemView.findViewById(R.id.iv_item_photo);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no listener is set. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) during a pending update, and it is passed on
            // unchanged.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickPhoto(getAdapterPosition());
            }
        }
    }
}
