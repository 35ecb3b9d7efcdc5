/*
 * Feeds a RecyclerView from a list of Photo records, one row per photo, each showing a circular
 * image and the photo's primary tag. setItems stores the list by reference and every bind reads it
 * directly, so callers must notify the adapter themselves after they replace or change it. Rows
 * are inflated from item_contest, and ItemViewHolder gets its two views through ButterKnife.
 */
package com.alverex.app.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.data.photos.Photo;

import java.util.ArrayList;

public class AdapterContests extends RecyclerView.Adapter {

    private Context context;
    /**
     * Stays null until setItems runs. getItemCount reports zero in that state, so the RecyclerView
     * binds no rows against a null list.
     */
    private ArrayList<Photo> contests;

    public AdapterContests(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself and makes no notify call.
     */
    public void setItems(ArrayList<Photo> contests){
        this.contests = contests;
    }

    /**
     * Throws if setItems has not run yet or if the position is outside the list.
     */
    public Photo getItem(int position){
        return contests.get(position);
    }

    @Override
    public int getItemCount() {
        return contests != null ? contests.size() : 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_contest_image)
        ImageView iv_item_contest;
        @BindView(R.id.tv_item_contest_name)
        TextView tv_item_contest;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_contest, viewGroup, false);
        return new ItemViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The image URL is cdn, then photos/md/, then filename. For example, a cdn of x/ with
        // a.jpg gives x/photos/md/a.jpg. Glide requests the image at 512 by 512, crops it to a
        // circle, then fades it in.
        Glide.with(context)
                .load(contests.get(position).cdn + "photos/md/" + contests.get(position).filename)
                .override(512, 512)
                .transform(new GlideCircleTransform(context))
                .crossFade()
                .into(((ItemViewHolder) holder).iv_item_contest);

        // A photo without a tag shows no text, so a recycled row does not keep the previous row's.
        if(contests.get(position).primary_tag != null){
            ((ItemViewHolder) holder).tv_item_contest.setText("#" + contests.get(position).primary_tag.name);
        } else {
            ((ItemViewHolder) holder).tv_item_contest.setText("");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
