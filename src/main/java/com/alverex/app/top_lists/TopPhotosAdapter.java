/*
 * Feeds a RecyclerView with top photos, showing a photo row for each non-null list entry and a
 * loading row for each null entry. setItems supplies the list and the adapter uses it as given.
 * onCreateViewHolder picks a layout from the type that getItemViewType returns, and
 * onBindViewHolder fills photo rows from the Photo at that position, loading images with Glide.
 * Item holders keep a reference to this adapter and look up its listener when clicked, then report
 * the row's adapter position.
 */
package com.alverex.app.top_lists;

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
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.tools.DataKey;

import java.util.ArrayList;

public class TopPhotosAdapter extends RecyclerView.Adapter{


    private Context context ;

    /**
     * A null entry marks a loading row. The field stays null until setItems runs.
     */
    private ArrayList<Photo> photos ;

    /**
     * These are the codes returned by getItemViewType; onCreateViewHolder treats any code other
     * than VIEW_ITEM as a loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public interface OnItemClickListener {
        void onItemClickHashtag(int pos) ;
        void onItemClickVote(int pos) ;
        void onItemClickFame(int pos) ;
        void onItemClickPhoto(int pos) ;
        void onItemClickProfile(int pos) ;
    }

    private OnItemClickListener onItemClickListener ;


    public TopPhotosAdapter(Context context) {
        this.context = context ;
    }


    /**
     * Keeps the caller's list itself and sends no change notification to the RecyclerView.
     */
    public void setItems(ArrayList<Photo> photos){
        this.photos = photos ;
    }

    /**
     * Requires setItems to have run and pos to be a valid index. The entry is replaced in place
     * with no change notification.
     */
    public void setItem(int pos, Photo photo){
        this.photos.set(pos, photo) ;
    }


    /**
     * A Photo at the position gives VIEW_ITEM (1) and null gives VIEW_PROG (0). Unlike
     * getItemCount, this needs photos to be set.
     */
    public int getItemViewType(int position) {
        return this.photos.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public Photo getItem(int pos){
        return photos.get(pos) ;
    }


    /**
     * Reports 0 before setItems, so the RecyclerView asks for no rows while the list is null.
     */
    public int getItemCount() {
        return photos != null ? photos.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener(){
        return this.onItemClickListener ;
    }

    /**
     * The row is inflated without attaching it to the parent. Item holders get this adapter so
     * their clicks can reach its listener.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_top_photo, viewGroup, false);

            vh = new ItemViewHolder(v, this);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_progress, viewGroup, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }



    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Loading rows need no binding. The photo URL is cdn + "photos/xl/" + filename, and the
        // avatar URL is cdn + "users/sm/" + avatar, cropped to a circle with a default drawable
        // shown while it loads.
        if (holder instanceof ItemViewHolder) {


            ///region - Images
            Glide.with(this.context)
                    .load(this.photos.get(position).cdn + DataKey.PATH_PHOTOS + "/" + DataKey.SIZE_PHOTO_XL + "/" + photos.get(position).filename)
                    .override(1024, 1024).crossFade()
                    .into(((ItemViewHolder)holder).iv_photo_top_photo);
            ///endregion

            ///region - User Avatar
            Glide.with(this.context)
                    .load(this.photos.get(position).cdn + DataKey.PATH_USERS + "/" + DataKey.SIZE_USER_SM + "/" + this.photos.get(position).user.realmGet$avatar())
                    .override(512, 512).transform(new GlideCircleTransform(this.context))
                    .placeholder(R.drawable.default_user)
                    .crossFade()
                    .into(((ItemViewHolder)holder).iv_action_user_top_photo);
            ///endregion

            //User Names
            ((ItemViewHolder)holder).tv_username_top_photo.setText(this.photos.get(position).user.realmGet$username());
            // The full name shows only when both parts are non-null, joined by a space. Otherwise
            // the view is hidden so a recycled row does not keep an earlier name.
            if(this.photos.get(position).user.realmGet$firstname() != null && this.photos.get(position).user.realmGet$lastname() != null) {
                ((ItemViewHolder)holder).tv_fullname_top_photo.setVisibility(View.VISIBLE);
                ((ItemViewHolder)holder).tv_fullname_top_photo.setText(this.photos.get(position).user.realmGet$firstname() + " " + this.photos.get(position).user.realmGet$lastname());
            } else {
                ((ItemViewHolder)holder).tv_fullname_top_photo.setVisibility(View.GONE);
            }

            //Primary Tag
            if (this.photos.get(position).primary_tag != null) {
                ((ItemViewHolder) holder).tv_tag_top_photo.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tv_tag_top_photo.setText(String.valueOf("#" + this.photos.get(position).primary_tag.name));
            } else {
                ((ItemViewHolder) holder).tv_tag_top_photo.setVisibility(View.GONE);
            }

            //Votes and Views
            ((ItemViewHolder)holder).tv_fame_top_photo.setText(this.photos.get(position).count_votes + " " + this.context.getString(R.string.fame));
            ((ItemViewHolder)holder).tv_views_top_photo.setText(this.photos.get(position).views + " " + this.context.getString(R.string.views));

            //Can vote ?
            if (this.photos.get(position).can_vote == null) {
                ((ItemViewHolder)holder).iv_vote_top_photo.setVisibility(View.GONE);
            } else {
                // can_vote is nullable: null hides the icon, true shows an outline star and false
                // a filled star. Both non-null branches set visibility because a recycled holder
                // may have been hidden for an earlier item.
                if (this.photos.get(position).can_vote) {
                    ((ItemViewHolder)holder).iv_vote_top_photo.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).iv_vote_top_photo.setImageResource(R.drawable.icon_star_outline);
                } else {
                    ((ItemViewHolder)holder).iv_vote_top_photo.setVisibility(View.VISIBLE);
                    ((ItemViewHolder)holder).iv_vote_top_photo.setImageResource(R.drawable.icon_star);
                }
            }
        }
    }

    /**
     * Only calls the base implementation.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Holder for the loading row, with its one view bound by ButterKnife.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pw_item_progress) ProgressWheel pw_item_progress ;

        public ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Static holder for photo rows. It reaches the adapter through the parent field instead of an
     * outer instance.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_photo_top_photo) ImageView iv_photo_top_photo ;
        @BindView(R.id.iv_action_user_top_photo) ImageView iv_action_user_top_photo ;
        @BindView(R.id.tv_username_top_photo) TextView tv_username_top_photo ;
        @BindView(R.id.tv_fullname_top_photo) TextView tv_fullname_top_photo ;
        @BindView(R.id.tv_tag_top_photo) TextView tv_tag_top_photo ;
        @BindView(R.id.tv_fame_top_photo) TextView tv_fame_top_photo ;
        @BindView(R.id.tv_views_top_photo) TextView tv_views_top_photo ;
        @BindView(R.id.iv_vote_top_photo) ImageView iv_vote_top_photo ;

        private TopPhotosAdapter parent ;

        /**
         * Binds the views before adding the click listeners, since the listeners are set on the
         * bound fields.
         */
        ItemViewHolder(View itemView, TopPhotosAdapter parent) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.parent = parent ;

            // The full-name and views texts get no listener. The avatar and the username both lead
            // to the profile callback.
            iv_photo_top_photo.setOnClickListener(this);
            iv_action_user_top_photo.setOnClickListener(this);
            tv_username_top_photo.setOnClickListener(this);
            tv_tag_top_photo.setOnClickListener(this);
            tv_fame_top_photo.setOnClickListener(this);
            iv_vote_top_photo.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so one set after rows exist still applies. If no
            // listener is set, clicks are ignored.
            if (parent.getOnItemClickListener() != null) {
                if (view == iv_photo_top_photo) {
                    // Passes the holder's current adapter position, so the callback matches the
                    // row as it stands after any inserts or removals.
                    parent.getOnItemClickListener().onItemClickPhoto(getAdapterPosition());
                } else if (view == iv_action_user_top_photo || view == tv_username_top_photo) {
                    parent.getOnItemClickListener().onItemClickProfile(getAdapterPosition());
                } else if (view == tv_tag_top_photo) {
                    parent.getOnItemClickListener().onItemClickHashtag(getAdapterPosition());
                } else if (view == tv_fame_top_photo) {
                    parent.getOnItemClickListener().onItemClickFame(getAdapterPosition());
                } else if (view == iv_vote_top_photo) {
                    parent.getOnItemClickListener().onItemClickVote(getAdapterPosition());
                }
            }
        }
    }


}
