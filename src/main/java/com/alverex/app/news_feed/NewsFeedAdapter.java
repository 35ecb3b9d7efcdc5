/*
 * Feeds a RecyclerView with a mixed list of feed records, choosing one of three row layouts from
 * each record's table name and a progress row for null entries. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the views
 * from nested record data, with Glide loading the images. Holders keep a reference to the adapter
 * and read its OnItemClickListener on every click, so a listener set after rows exist still gets
 * events, and clicks are dropped while none is set.
 */
package com.alverex.app.news_feed;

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
import com.alverex.app.custom.AspectRatioImageView;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.custom.ProgressWheel;
import com.alverex.app.data.newsfeed.NewFeed;

import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter {

    /**
     * The list is not copied: setItems stores the caller's list and getItems returns that same
     * object, so changes made through either reach the adapter. It is null until setItems runs.
     */
    private List<NewFeed> newsFeed;
    /**
     * Used for every Glide request and avatar transform, while inflation uses the parent view
     * group's context instead.
     */
    private Context context;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder, where any
     * code outside the three item codes gets the progress layout.
     */
    private final int VIEW_PHOTO = 1;
    private final int VIEW_CONTEST = 2;
    private final int VIEW_CONTEST_ENTRY = 3;
    private final int VIEW_PROG = 0;
    private OnItemClickListener onItemClickListener;

    public NewsFeedAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only, with no notify call, so the RecyclerView keeps showing the
     * old rows until the caller triggers one.
     */
    public void setItems(List<NewFeed> newsFeed) {
        this.newsFeed = newsFeed;
    }

    /**
     * Tests the table name in a fixed order: a "ContestEntry" record fails the "Photo" and
     * "Contest" tests and yields 3, "Video" yields 1, and a null entry yields 0 without its table
     * being read. A non-null entry must have a non-null table, because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        // null items are loading placeholders; unknown tables fall back to the photo layout
        return newsFeed.get(position) != null ? newsFeed.get(position).table.equals("Photo") ? VIEW_PHOTO : newsFeed.get(position).table.equals("Contest") ? VIEW_CONTEST : newsFeed.get(position).table.equals("ContestEntry") ? VIEW_CONTEST_ENTRY : VIEW_PHOTO : VIEW_PROG;
    }

    /**
     * Returns the raw entry, which is null for a progress row.
     */
    public NewFeed getItem(int position) {
        return newsFeed.get(position);
    }

    public List<NewFeed> getItems() {
        return newsFeed;
    }

    @Override
    public int getItemCount() {
        // Returns zero before setItems, so an adapter attached early shows an empty list rather
        // than failing.
        return newsFeed != null ? newsFeed.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Each callback receives the clicked row's adapter position as its holder reports it.
     * onItemClickContest fires from both contest rows and contest-entry rows, while the fame and
     * vote callbacks are split between photo rows and contest-entry rows.
     */
    public interface OnItemClickListener {
        void onItemClickUser(int position);

        void onItemClickPhoto(int position);

        void onItemClickTag(int position);

        void onItemClickVote(int position);

        void onItemClickPhotoFame(int position);

        void onItemClickContest(int position);

        void onItemClickContestEntryFame(int position);

        void onItemClickContestEntryVote(int position);
    }

    /**
     * Any view type other than the three item codes, including 0, gets the progress layout, so
     * this method must stay consistent with getItemViewType. Rows are inflated with attachToRoot
     * false because RecyclerView adds each row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;
        View v;

        if (viewType == VIEW_PHOTO) {
            v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_new_feed_photo, viewGroup, false);
            vh = new ItemPhotoViewHolder(v, this);
        } else if (viewType == VIEW_CONTEST_ENTRY) {
            v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_new_feed_contest_entry, viewGroup, false);
            vh = new ItemContestEntryViewHolder(v, this);
        } else if (viewType == VIEW_CONTEST) {
            v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_new_feed_contest, viewGroup, false);
            vh = new ItemContestViewHolder(v, this);
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_progress, viewGroup, false);
            // ProgressViewHolder is an inner class, so it is created with an implicit reference to
            // this adapter rather than an explicit parameter.
            vh = new ProgressViewHolder(v);
        }

        return vh;
    }

    /**
     * Each branch needs both the holder class and the table name to match. A null entry gets a
     * ProgressViewHolder, fails every instanceof test first and is never dereferenced, so nothing
     * is bound. A record whose table is none of the three names gets a photo holder but matches no
     * branch, so this call sets none of its views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Photo rows read everything from data.object.photo, including its user, while the
        // record's top-level media supplies the main image.
        if (holder instanceof ItemPhotoViewHolder && newsFeed.get(position).table.equals("Photo")) {
            // A ratio is always set, falling back to 1.0 when the photo has none, so a reused
            // holder never keeps the previous row's ratio.
            if (newsFeed.get(position).data.object.photo.aspect_ratio != null) {
                ((ItemPhotoViewHolder) holder).iv_photo_new_feed_photo
                        .setAspectRatio(newsFeed.get(position).data.object.photo.aspect_ratio);
            } else {
                ((ItemPhotoViewHolder) holder).iv_photo_new_feed_photo.setAspectRatio(1.0);
            }
            // Requests the media at 1024 by 1024 with a cross-fade, bound to the adapter's
            // context.
            Glide.with(context)
                    .load(newsFeed.get(position).media)
                    .override(1024, 1024)
                    .crossFade()
                    .into(((ItemPhotoViewHolder) holder).iv_photo_new_feed_photo);
            // Visibility is set in both branches because holders are reused. A tag whose
            // canonical_name is "sunset" shows as "#sunset", and a photo with no primary tag hides
            // the view.
            if (newsFeed.get(position).data.object.photo.primary_tag != null) {
                ((ItemPhotoViewHolder) holder).tv_tag_new_feed_photo.setVisibility(View.VISIBLE);
                ((ItemPhotoViewHolder) holder).tv_tag_new_feed_photo
                        .setText(String.valueOf("#" + newsFeed.get(position).data.object.photo.primary_tag.canonical_name));
            } else {
                ((ItemPhotoViewHolder) holder).tv_tag_new_feed_photo.setVisibility(View.GONE);
            }
            // The avatar comes from the photo owner's sm path, is loaded at 512 by 512 and goes
            // through GlideCircleTransform. The fame label below shows, for example, "12 fame" for
            // 12 votes.
            Glide.with(context)
                    .load(newsFeed.get(position).data.object.photo.user.realmGet$paths()
                            .realmGet$sm())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context))
                    .crossFade()
                    .into(((ItemPhotoViewHolder) holder).iv_action_user_new_feed_photo);
            ((ItemPhotoViewHolder) holder).tv_username_new_feed_photo
                    .setText(newsFeed.get(position).data.object.photo.user.realmGet$username());

            ((ItemPhotoViewHolder) holder).tv_time_new_feed_photo
                    .setText(newsFeed.get(position).data.createdAt);

            ((ItemPhotoViewHolder) holder).tv_fame_new_feed_photo
                    .setText(String.valueOf(newsFeed.get(position).data.object.photo.count_votes + " fame"));


            // can_vote is a three-state Boolean: null hides the vote icon, true shows the outline
            // star and false shows the filled star. The null test must come first because the next
            // condition unboxes the value.
            if (newsFeed.get(position).data.object.photo.can_vote == null) {
                ((ItemPhotoViewHolder) holder).iv_vote_new_feed_photo.setVisibility(View.GONE);
            } else if (newsFeed.get(position).data.object.photo.can_vote) {
                ((ItemPhotoViewHolder) holder).iv_vote_new_feed_photo.setVisibility(View.VISIBLE);
                ((ItemPhotoViewHolder) holder).iv_vote_new_feed_photo
                        .setImageResource(R.drawable.icon_star_outline);
            } else {
                ((ItemPhotoViewHolder) holder).iv_vote_new_feed_photo.setVisibility(View.VISIBLE);
                ((ItemPhotoViewHolder) holder).iv_vote_new_feed_photo
                        .setImageResource(R.drawable.icon_star);
            }
        } else if (holder instanceof ItemContestEntryViewHolder
                && newsFeed.get(position).table.equals("ContestEntry")) {
            ((ItemContestEntryViewHolder) holder).tv_message_new_feed_contest_entry
                    .setText(newsFeed.get(position).data.msg);

            ((ItemContestEntryViewHolder) holder).iv_photo_new_feed_contest_entry
                    .setAspectRatio(1.0);
            // Contest-entry images are always set square, and these rows read votes and the user
            // from data.object directly rather than from a nested photo. data.msg fills the
            // message above.
            Glide.with(context)
                    .load(newsFeed.get(position).media)
                    .override(1024, 1024)
                    .crossFade()
                    .into(((ItemContestEntryViewHolder) holder).iv_photo_new_feed_contest_entry);
            // Avatar handling matches photo rows: the sm path of the entry's user, loaded at 512
            // by 512 and passed through the circle transform.
            Glide.with(context)
                    .load(newsFeed.get(position).data.object.user.realmGet$paths()
                            .realmGet$sm())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context))
                    .crossFade()
                    .into(((ItemContestEntryViewHolder) holder).iv_action_user_new_feed_contest_entry);
            ((ItemContestEntryViewHolder) holder).tv_username_new_feed_contest_entry
                    .setText(newsFeed.get(position).data.object.user.realmGet$username());

            ((ItemContestEntryViewHolder) holder).tv_time_new_feed_contest_entry
                    .setText(newsFeed.get(position).data.createdAt);

            ((ItemContestEntryViewHolder) holder).tv_fame_new_feed_contest_entry
                    .setText(String.valueOf(newsFeed.get(position).data.object.count_votes + " fame"));


            // Follows the same three-state rule as photos, applied to the entry's own can_vote.
            if (newsFeed.get(position).data.object.can_vote == null) {
                ((ItemContestEntryViewHolder) holder).iv_vote_new_feed_contest_entry
                        .setVisibility(View.GONE);
            } else if (newsFeed.get(position).data.object.can_vote) {
                ((ItemContestEntryViewHolder) holder).iv_vote_new_feed_contest_entry
                        .setVisibility(View.VISIBLE);
                ((ItemContestEntryViewHolder) holder).iv_vote_new_feed_contest_entry
                        .setImageResource(R.drawable.icon_star_outline);
            } else {
                ((ItemContestEntryViewHolder) holder).iv_vote_new_feed_contest_entry
                        .setVisibility(View.VISIBLE);
                ((ItemContestEntryViewHolder) holder).iv_vote_new_feed_contest_entry
                        .setImageResource(R.drawable.icon_star);
            }
        } else if (holder instanceof ItemContestViewHolder
                && newsFeed.get(position).table.equals("Contest")) {
            // Contest rows take their avatar from data.object.contest.user and have no time, fame
            // or vote views.
            Glide.with(context)
                    .load(newsFeed.get(position).data.object.contest.user.realmGet$paths()
                            .realmGet$sm())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context))
                    .crossFade()
                    .into(((ItemContestViewHolder) holder).iv_user_new_feed_contest);

            ((ItemContestViewHolder) holder).tv_message_new_feed_contest
                    .setText(newsFeed.get(position).data.msg);

            ((ItemContestViewHolder) holder).iv_photo_new_feed_contest.setAspectRatio(1.5);
            // Every contest image gets a fixed ratio of 1.5, set before the media loads.
            Glide.with(context)
                    .load(newsFeed.get(position).media)
                    .override(1024, 1024)
                    .crossFade()
                    .into(((ItemContestViewHolder) holder).iv_photo_new_feed_contest);

            // Contest tags use primary_tag.name, whereas photo tags use canonical_name, and the
            // view is hidden when there is no tag. The two counts below pass through
            // String.valueOf so setText receives text rather than a number it could treat as a
            // resource id.
            if (newsFeed.get(position).data.object.contest.primary_tag != null) {
                ((ItemContestViewHolder) holder).tv_tag_new_feed_contest.setVisibility(View.VISIBLE);
                ((ItemContestViewHolder) holder).tv_tag_new_feed_contest
                        .setText(String.valueOf("#" + newsFeed.get(position).data.object.contest.primary_tag.name));
            } else {
                ((ItemContestViewHolder) holder).tv_tag_new_feed_contest.setVisibility(View.GONE);
            }

            ((ItemContestViewHolder) holder).tv_participations_new_feed_contest
                    .setText(String.valueOf(newsFeed.get(position).data.object.contest.total_photos));

            ((ItemContestViewHolder) holder).tv_prizes_new_feed_contest
                    .setText(String.valueOf(newsFeed.get(position).data.object.contest.total_prizes));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Has no click handling and is never filled by onBindViewHolder; its only bound view is the
     * progress wheel.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pw_item_progress)
        ProgressWheel pw_item_progress;

        public ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the seven views of a photo row, and the fields stay package-visible so the binding
     * class in this package can assign them.
     */
    public static class ItemPhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.iv_photo_new_feed_photo)
        AspectRatioImageView iv_photo_new_feed_photo;
        @BindView(R.id.tv_tag_new_feed_photo)
        TextView tv_tag_new_feed_photo;
        @BindView(R.id.iv_action_user_new_feed_photo)
        ImageView iv_action_user_new_feed_photo;
        @BindView(R.id.tv_username_new_feed_photo)
        TextView tv_username_new_feed_photo;
        @BindView(R.id.tv_time_new_feed_photo)
        TextView tv_time_new_feed_photo;
        @BindView(R.id.tv_fame_new_feed_photo)
        TextView tv_fame_new_feed_photo;
        @BindView(R.id.iv_vote_new_feed_photo)
        ImageView iv_vote_new_feed_photo;

        private NewsFeedAdapter parent;

        /**
         * Six of the seven views are click targets, but the time label is not, so taps on it do
         * nothing.
         */
        ItemPhotoViewHolder(View itemView, NewsFeedAdapter parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            iv_photo_new_feed_photo.setOnClickListener(this);
            tv_tag_new_feed_photo.setOnClickListener(this);
            iv_action_user_new_feed_photo.setOnClickListener(this);
            tv_username_new_feed_photo.setOnClickListener(this);
            tv_fame_new_feed_photo.setOnClickListener(this);
            iv_vote_new_feed_photo.setOnClickListener(this);
        }

        /**
         * Dispatches by view identity, with the avatar and the username both mapping to
         * onItemClickUser, and passes whatever getAdapterPosition returns at the moment of the
         * click.
         */
        @Override
        public void onClick(View v) {
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_photo_new_feed_photo) {
                    parent.getOnItemClickListener().onItemClickPhoto(getAdapterPosition());
                } else if (v == tv_tag_new_feed_photo) {
                    parent.getOnItemClickListener().onItemClickTag(getAdapterPosition());
                } else if (v == iv_action_user_new_feed_photo || v == tv_username_new_feed_photo) {
                    parent.getOnItemClickListener().onItemClickUser(getAdapterPosition());
                } else if (v == tv_fame_new_feed_photo) {
                    parent.getOnItemClickListener().onItemClickPhotoFame(getAdapterPosition());
                } else if (v == iv_vote_new_feed_photo) {
                    parent.getOnItemClickListener().onItemClickVote(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holds the views of a contest-entry row, in which the message and time labels have no click
     * handler.
     */
    public static class ItemContestEntryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.tv_message_new_feed_contest_entry)
        TextView tv_message_new_feed_contest_entry;
        @BindView(R.id.iv_photo_new_feed_contest_entry)
        AspectRatioImageView iv_photo_new_feed_contest_entry;
        @BindView(R.id.iv_action_user_new_feed_contest_entry)
        ImageView iv_action_user_new_feed_contest_entry;
        @BindView(R.id.tv_username_new_feed_contest_entry)
        TextView tv_username_new_feed_contest_entry;
        @BindView(R.id.tv_time_new_feed_contest_entry)
        TextView tv_time_new_feed_contest_entry;
        @BindView(R.id.tv_fame_new_feed_contest_entry)
        TextView tv_fame_new_feed_contest_entry;
        @BindView(R.id.iv_vote_new_feed_contest_entry)
        ImageView iv_vote_new_feed_contest_entry;

        private NewsFeedAdapter parent;

        ItemContestEntryViewHolder(View itemView, NewsFeedAdapter parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            iv_photo_new_feed_contest_entry.setOnClickListener(this);
            iv_action_user_new_feed_contest_entry.setOnClickListener(this);
            tv_username_new_feed_contest_entry.setOnClickListener(this);
            tv_fame_new_feed_contest_entry.setOnClickListener(this);
            iv_vote_new_feed_contest_entry.setOnClickListener(this);
        }

        /**
         * Tapping the entry photo reports onItemClickContest, as the contest row's image does, and
         * the avatar and the username both report onItemClickUser.
         */
        @Override
        public void onClick(View v) {
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_photo_new_feed_contest_entry) {
                    parent.getOnItemClickListener().onItemClickContest(getAdapterPosition());
                } else if (v == iv_action_user_new_feed_contest_entry
                        || v == tv_username_new_feed_contest_entry) {
                    parent.getOnItemClickListener().onItemClickUser(getAdapterPosition());
                } else if (v == tv_fame_new_feed_contest_entry) {
                    parent.getOnItemClickListener().onItemClickContestEntryFame(getAdapterPosition());
                } else if (v == iv_vote_new_feed_contest_entry) {
                    parent.getOnItemClickListener().onItemClickContestEntryVote(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holds the views of a contest row, in which only the avatar and the image are clickable, so
     * the tag and count labels ignore taps.
     */
    public static class ItemContestViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        @BindView(R.id.iv_user_new_feed_contest)
        ImageView iv_user_new_feed_contest;
        @BindView(R.id.tv_message_new_feed_contest)
        TextView tv_message_new_feed_contest;
        @BindView(R.id.iv_photo_new_feed_contest)
        AspectRatioImageView iv_photo_new_feed_contest;
        @BindView(R.id.tv_tag_new_feed_contest)
        TextView tv_tag_new_feed_contest;
        @BindView(R.id.tv_participations_new_feed_contest)
        TextView tv_participations_new_feed_contest;
        @BindView(R.id.tv_prizes_new_feed_contest)
        TextView tv_prizes_new_feed_contest;

        private NewsFeedAdapter parent;

        ItemContestViewHolder(View itemView, NewsFeedAdapter parent) {
            super(itemView);
            this.parent = parent;
            ButterKnife.bind(this, itemView);
            iv_user_new_feed_contest.setOnClickListener(this);
            iv_photo_new_feed_contest.setOnClickListener(this);
        }

        /**
         * Sends the image to onItemClickContest and the avatar to onItemClickUser, and does
         * nothing while no listener is set.
         */
        @Override
        public void onClick(View v) {
            if (parent.getOnItemClickListener() != null) {
                if (v == iv_photo_new_feed_contest) {
                    parent.getOnItemClickListener().onItemClickContest(getAdapterPosition());
                } else if (v == iv_user_new_feed_contest) {
                    parent.getOnItemClickListener().onItemClickUser(getAdapterPosition());
                }
            }
        }
    }
}
