/*
 * Displays Photo thumbnails in a RecyclerView. Null entries are drawn as item_progress rows and
 * all other entries as item_photo rows. Besides setItems, callers can read the live list through
 * getItems and replace or drop single entries with setItem. A tap on a photo row reaches the
 * registered listener through getOnItemClickListener, together with the row's current adapter
 * position.
 */
package com.alverex.app.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.photos.Photo;

import java.util.ArrayList;
import java.util.List;

public class AdapterPhotos extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until setItems runs. getItems returns this same list, so changes made through it
     * reach the adapter without any notify call.
     */
    private ArrayList<Photo> photos;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickPhoto(int position);
    }
    /**
     * onCreateViewHolder builds a progress row for any viewType other than VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public AdapterPhotos(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<Photo> photos){
        this.photos = photos;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with [photoA, null], position 0 gives 1 and position 1 gives 0.
        return photos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public Photo getItem(int position){
        return photos.get(position);
    }

    /**
     * A non-null photo replaces the entry in place without notifying the RecyclerView, so the row
     * keeps its old image until it is rebound. Null removes the entry and announces the removal.
     * For example, removing position 2 of five entries leaves four, and the old position 3 becomes
     * 2.
     */
    public void setItem(int position, Photo photo){
        if(photo != null){
            photos.set(position, photo);
        } else {
            photos.remove(position);
            notifyItemRemoved(position);
        }
    }

    public List<Photo> getItems(){
        return photos;
    }

    @Override
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }

    /**
     * Being non-static, each instance keeps a reference to its adapter. It holds only the progress
     * wheel, and onBindViewHolder leaves it untouched.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Lets onClick fetch the listener at click time, so a listener set later still receives
         * the taps.
         */
        private AdapterPhotos parent;

        @BindView(R.id.iv_item_photo)
        ImageView iv_item_photo;

        ItemViewHolder(View itemView, AdapterPhotos parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            // Only the row itself gets this listener, and onClick checks for v == itemView, so
            // taps on no other view are reported.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(parent.getOnItemClickListener() != null){
                if(v == itemView){
                    // The position is read at tap time, so it follows moves and removals. During a
                    // removal it can be RecyclerView.NO_POSITION.
                    parent.getOnItemClickListener().onItemClickPhoto(getAdapterPosition());
                }
            }

        }
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener(){
        return this.onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;

        if(viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_photo,viewGroup,false);
            vh = new ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_progress,viewGroup,false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        //If the holder type is ItemViewHolder
        if(holder instanceof ItemViewHolder){
            // Thumbnails put photos/sm/ between cdn and filename, and unlike the other adapters
            // they are not cropped to a circle. The request is sized to 512 by 512 and fades in.
            Glide.with(context)
                    .load(photos.get(position).cdn + "photos/sm/" + photos.get(position).filename)
                    .override(512, 512)
                    .crossFade()
                    .into(((ItemViewHolder) holder).iv_item_photo);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
