/*
 * Shows one contest entry and forwards the user's actions to the presenter; the entry's photo,
 * author, primary tag, tag list and vote count are all displayed. The entry arrives as JSON in the
 * arguments or the saved state and is drawn at once. The presenter is then asked to reload it by
 * id and to load its photo's tags. Presenter callbacks redraw the views and keep mContestEntry
 * current, and vote callbacks adjust can_vote and count_votes locally. A popup menu leads to
 * sharing through a Firebase short dynamic link, or to delete or report dialogs that call back
 * into this fragment. The host activity calls finish() to return the current entry as its result.
 */
package com.alverex.app.contests.contest_entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alverex.app.Config;
import com.alverex.app.R;
import com.alverex.app.custom.AnimatedPathView;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.custom.ZoomableImageView;
import com.alverex.app.data.contests.ContestEntry;
import com.alverex.app.data.photos.PhotoTag;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.dialogs.DeletePhotoDialogFragment;
import com.alverex.app.generic.dialogs.ReportPhotoDialogFragment;
import com.alverex.app.photo.AdapterTags;
import com.alverex.app.tools.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Preconditions;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.List;

/**
 * Displays a contest entry and its details.
 */
public class ContestEntryFragment extends Fragment
        implements ContestEntryContract.View, PopupMenu.OnMenuItemClickListener, ReportPhotoDialogFragment.ReportPhotoDialogListener, DeletePhotoDialogFragment.DeletePhotoDialogListener {
    /**
     * Key for the entry JSON in the arguments, the saved state and the result intent. It has the
     * same value as the activity's key, so the caller reads the returned entry under the name it
     * used to send it.
     */
    public static final String CONTEST_ENTRY = "contest_entry";
    private static String TAG = ContestEntryFragment.class.getSimpleName();

    /**
     * Set through setPresenter. onViewCreated and onResume both call it, so it must be set before
     * the view is created.
     */
    private ContestEntryContract.Presenter mPresenter;

    /**
     * Assigned in onAttach, which runs before onViewCreated; Glide, the toasts and the string
     * lookups use it.
     */
    private Context mContext;

    /**
     * Opened in onViewCreated and closed in onDestroyView, so it is only valid while the view
     * exists.
     */
    private Realm realm;

    /**
     * First User row found in Realm. showPopup compares the photo owner's id with it to choose
     * between the two menu items.
     */
    private User myUser;
    /**
     * Current entry. showContestEntry replaces it, the vote callbacks change it and photoDeleted
     * clears it. onSaveInstanceState and finish serialize it.
     */
    private ContestEntry mContestEntry;

    @BindView(R.id.srf_act_photo_vote) SwipeRefreshLayout srf_act_photo_vote;

    @BindView(R.id.iv_action_user_act_photo_vote) ImageView iv_action_user_act_photo_vote;
    @BindView(R.id.iv_vote_act_photo_vote) ImageView iv_vote_act_photo_vote;
    @BindView(R.id.show_popup) ImageButton showPopup;

    @BindView(R.id.tv_username_act_photo_vote) TextView tv_username_act_photo_vote;
    @BindView(R.id.tv_fullname_act_photo_vote) TextView tv_fullname_act_photo_vote;
    @BindView(R.id.tv_fame_act_photo_vote) TextView tv_fame_act_photo_vote;
    @BindView(R.id.tv_tag_act_photo_vote) TextView tv_tag_act_photo_vote;

    @BindView(R.id.tiv_act_photo_vote) ZoomableImageView tiv_act_photo_vote;

    @BindView(R.id.star_container) AnimatedPathView starContainer;

    @BindView(R.id.tv_no_tags_act_photo_vote) TextView tv_no_tags_act_photo_vote;
    @BindView(R.id.rv_tags_act_photo_vote) RecyclerView rv_tags_act_photo_vote;

    private AdapterTags adapterTags;

    /**
     * The entry is stored as a JSON string because Bundle cannot hold the object directly. A null
     * entry becomes the JSON literal null and reads back as null.
     */
    public static ContestEntryFragment newInstance(ContestEntry contestEntry) {
        ContestEntryFragment fragment = new ContestEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONTEST_ENTRY, new Gson().toJson(contestEntry));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the presenter is restarted each time the
        // screen comes back.
        mPresenter.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contest_entry_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before any @BindView field is touched below.
        ButterKnife.bind(this, view);

        realm = Realm.getDefaultInstance();
        myUser = realm.where(User.class).findFirst();

        srf_act_photo_vote.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorPrimary));
        // Besides stopping the spinner, this disables the swipe layout, because
        // setLoadingIndicator ties enabled to active.
        setLoadingIndicator(false);

        rv_tags_act_photo_vote.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapterTags = new AdapterTags(mContext);
        rv_tags_act_photo_vote.setAdapter(adapterTags);

        // This mirrors the activity's lookup. Arguments are used on first creation and the state
        // saved in onSaveInstanceState afterwards.
        if (savedInstanceState == null) {
            Bundle extras = getArguments();
            if(extras == null) {
                mContestEntry = null;
            } else {
                mContestEntry = new Gson().fromJson(extras.getString(CONTEST_ENTRY), ContestEntry.class);
            }
        } else {
            mContestEntry = new Gson().fromJson(savedInstanceState.getString(CONTEST_ENTRY), ContestEntry.class);
        }

        iv_vote_act_photo_vote.setOnClickListener(onClickListener);
        tv_tag_act_photo_vote.setOnClickListener(onClickListener);
        tv_fame_act_photo_vote.setOnClickListener(onClickListener);
        iv_action_user_act_photo_vote.setOnClickListener(onClickListener);

        showPopup.setOnClickListener(onClickListener);
        adapterTags.setOnItemClickListener(onItemClickListener);

        // The cached entry is drawn immediately, then reloaded by id. Tags are requested only when
        // a photo is present, since they are keyed by photo id.
        if (mContestEntry != null) {
            showContestEntry(mContestEntry);
            mPresenter.loadContestEntry(mContestEntry.id);
            if (mContestEntry.photo != null) {
                mPresenter.loadTags(mContestEntry.photo.id);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest entry, including local vote changes, so that a recreated view restores
        // it through the savedInstanceState branch above.
        outState.putString(CONTEST_ENTRY, new Gson().toJson(mContestEntry));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the getDefaultInstance in onViewCreated.
        realm.close();
    }

    /**
     * One listener serves all the clickable views and dispatches on the clicked view's identity.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        boolean tpt;

        @Override
        public void onClick(View v) {
            if (v == iv_vote_act_photo_vote) {
                // can_vote true means the user has not voted yet, so a click votes; false means a
                // click withdraws the vote. When can_vote is null, showContestEntry hides this
                // button.
                if(mContestEntry.can_vote) {
                    mPresenter.voteContestEntry(mContestEntry.id);
                } else {
                    mPresenter.unVoteContestEntry(mContestEntry.id);
                }
            } else if (v == iv_action_user_act_photo_vote) {
                mPresenter.openProfileScreen(mContext,mContestEntry.photo.user);
            } else if (v == tv_fame_act_photo_vote) {
                mPresenter.openFameUsers(mContext, mContestEntry.id);
            } else if (v == tv_tag_act_photo_vote) {
                // The tag text is GONE when primary_tag is null, so this click only comes when a
                // tag is shown.
                mPresenter.openTagScreen(mContext, mContestEntry.photo.primary_tag.name);
            } else if (v == showPopup) {
                showPopup(v);
            }
        }
    };

    AdapterTags.OnItemClickListener onItemClickListener = new AdapterTags.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Opens the tag by its canonicalName rather than its display text.
            mPresenter.openTagScreen(mContext, adapterTags.getItem(position).canonicalName);
        }
    };

    public void showPopup(View v) {
        // The menu is shown only when the photo's owner is known, because the owner decides which
        // item is visible.
        if (mContestEntry != null && mContestEntry.photo != null && mContestEntry.photo.user != null) {
            PopupMenu popup = new PopupMenu(mContext, v);
            popup.setOnMenuItemClickListener(this);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.photo_menu, popup.getMenu());
            // Items are chosen by index 0 and 1, so reordering the photo_menu resource changes
            // which action each case shows.
            if (mContestEntry.photo.user.realmGet$id() == myUser.realmGet$id()) {
                // My Photo
                popup.getMenu().getItem(0).setVisible(false);
                popup.getMenu().getItem(1).setVisible(true);
            } else {
                // Someone else's Photo
                popup.getMenu().getItem(0).setVisible(true);
                popup.getMenu().getItem(1).setVisible(false);
            }
            popup.show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Unknown item ids return false so that they are left unhandled.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.photo_share:
                createDynamicLink();
                break;
            case R.id.photo_delete:
                showDeletePhotoDialog();
                break;
            case R.id.photo_report:
                showReportPhotoDialog();
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onDialogDeletePhotoClick(DialogFragment dialog) {
        // Called by DeletePhotoDialogFragment on confirmation. The deletion is keyed by the photo
        // id, not the contest entry id.
        mPresenter.deleteContestEntry(mContestEntry.photo.id);
    }

    public void showDeletePhotoDialog() {
        DeletePhotoDialogFragment dialog = new DeletePhotoDialogFragment();
        // This fragment implements both dialog listener interfaces, so each dialog reports its
        // positive button back here.
        dialog.setOnPositiveClickListener(this);
        dialog.show(getFragmentManager(), "DeletePhotoDialogFragment");
    }

    @Override
    public void onDialogReportPhotoClick(DialogFragment dialog, String reportMessage) {
        mPresenter.reportContestEntry(mContestEntry.photo.id, reportMessage);
    }

    public void showReportPhotoDialog() {
        ReportPhotoDialogFragment dialog = new ReportPhotoDialogFragment();
        dialog.setOnPositiveClickListener(this);
        dialog.show(getFragmentManager(), "ReportPhotoDialogFragment");
    }

    /**
     * Builds a short dynamic link to Config.url + "ce/" + the entry id; for id 42 the long link is
     * Config.url followed by "ce/42". The social preview uses the author's username, the contest's
     * name and description, and the photo's md image. The loading indicator stays on until the
     * request completes.
     */
    private void createDynamicLink() {
        if (mContestEntry != null && mContestEntry.photo != null && mContestEntry.photo.user != null) {
            setLoadingIndicator(true);

            // Here "Snapvote - " + R.string.x_participated_in_your_contest_x filled with the
            // author's username and the contest name becomes the preview title.
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(Config.url + "ce/" + mContestEntry.id))
                    .setDynamicLinkDomain("dynamiclinks.example")
                    // Open links with this app on Android
                    .setAndroidParameters(
                            new DynamicLink.AndroidParameters
                                    .Builder()
                                    .build())
                    // Open links with com.example.ios on iOS
                    .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios").build())
                    .setSocialMetaTagParameters(
                            new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle("Snapvote - " + mContext.getString(R.string.x_participated_in_your_contest_x, mContestEntry.photo.user.realmGet$username(), mContestEntry.contest.name))
                                    .setDescription(mContestEntry.contest.description)
                                    .setImageUrl(Uri.parse(mContestEntry.photo.paths.md)).build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<ShortDynamicLink>() {
                        // The listener is scoped to the host activity, so the Tasks API drops it
                        // when that activity stops.
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            // A failed request only hides the indicator, with no message. On
                            // success the short link is passed to Utils.shareLink.
                            if (task.isSuccessful()) {
                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();
                                Utils.shareLink(mContext, shortLink.toString());
                            }
                            setLoadingIndicator(false);
                        }
                    });
        }
    }

    @Override
    public void setPresenter(ContestEntryContract.Presenter presenter) {
        // Throws NullPointerException for a null presenter, so a missing presenter fails at
        // injection rather than at first use.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Both refreshing and enabled follow active, so the user can pull to refresh only while a
        // load is already showing.
        srf_act_photo_vote.setRefreshing(active);
        srf_act_photo_vote.setEnabled(active);
    }

    @Override
    public void showContestEntry(ContestEntry contestEntry) {
        // A null entry, or one without a photo, is ignored and the previous entry and views stay
        // as they were.
        if (contestEntry != null && contestEntry.photo != null) {
            mContestEntry = contestEntry;

            // The photo loads progressively: first the sm path at 512x512, and once that is ready,
            // the xl path at 1024x1024 into the same view. The listener returns false, so Glide
            // still places each image itself.
            Glide.with(mContext)
                    .load(mContestEntry.photo.paths.sm)
                    .override(512, 512)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Posted to the handler so that the zoom reset runs after Glide has
                            // set the small image in the view.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    tiv_act_photo_vote.setZoom(1f);
                                }
                            });
                            Glide.with(mContext)
                                    .load(mContestEntry.photo.paths.xl)
                                    .override(1024, 1024)
                                    .into(tiv_act_photo_vote);
                            return false;
                        }
                    })
                    .into(tiv_act_photo_vote);

            // The author's avatar is circle-cropped, with default_user shown while loading.
            Glide.with(mContext)
                    .load(mContestEntry.photo.user.realmGet$paths().realmGet$sm())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(mContext))
                    .placeholder(R.drawable.default_user)
                    .crossFade()
                    .into(iv_action_user_act_photo_vote);

            tv_username_act_photo_vote.setText(mContestEntry.photo.user.realmGet$username());

            // The full name is shown only when both parts are non-null; otherwise the view is
            // removed from the layout.
            if (mContestEntry.photo.user.realmGet$firstname() != null && mContestEntry.photo.user.realmGet$lastname() != null) {
                tv_fullname_act_photo_vote.setVisibility(View.VISIBLE);
                tv_fullname_act_photo_vote.setText(
                        mContestEntry.photo.user.realmGet$firstname() + " " + mContestEntry.photo.user.realmGet$lastname());
            } else {
                tv_fullname_act_photo_vote.setVisibility(View.GONE);
            }

            if (mContestEntry.photo.primary_tag != null) {
                tv_tag_act_photo_vote.setVisibility(View.VISIBLE);
                tv_tag_act_photo_vote.setText(String.valueOf("#" + mContestEntry.photo.primary_tag.name));
            } else {
                tv_tag_act_photo_vote.setVisibility(View.GONE);
            }

            // With count_votes 7, this reads "7 " followed by the fame string.
            tv_fame_act_photo_vote.setText(mContestEntry.count_votes + " " + getString(R.string.fame));

            // The vote button is hidden when can_vote is null or the contest status is "finish".
            // Otherwise an outline star means the user can vote, and a filled star means the user
            // has already voted.
            if (mContestEntry.can_vote == null || mContestEntry.contest.status.equals("finish")) {
                iv_vote_act_photo_vote.setVisibility(View.GONE);
            } else {
                if (mContestEntry.can_vote) {
                    iv_vote_act_photo_vote.setVisibility(View.VISIBLE);
                    iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star_outline);
                } else {
                    iv_vote_act_photo_vote.setVisibility(View.VISIBLE);
                    iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star);
                }
            }
        }
    }

    /**
     * Intentionally empty: a missing entry leaves the current display unchanged.
     */
    @Override
    public void showNoContestEntry() {

    }

    @Override
    public void showTags(List<PhotoTag> photoTags) {
        rv_tags_act_photo_vote.setVisibility(View.VISIBLE);
        tv_no_tags_act_photo_vote.setVisibility(View.GONE);
        // The whole list is redrawn after the items are replaced.
        adapterTags.setItems(photoTags);
        adapterTags.notifyDataSetChanged();
    }

    @Override
    public void showNoTags() {
        rv_tags_act_photo_vote.setVisibility(View.GONE);
        tv_no_tags_act_photo_vote.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVoted() {
        // The guard makes repeated calls harmless. From 7 votes with can_vote true, one call gives
        // 8 votes and can_vote false, and a second call leaves it at 8.
        if (mContestEntry.can_vote) {
            startStarView();
            mContestEntry.can_vote = false;
            mContestEntry.count_votes++;
            tv_fame_act_photo_vote.setText(
                    mContestEntry.count_votes + " " + mContext.getString(R.string.fame));
            iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star);
            // The star flashes from 40% to full opacity over 400 ms.
            iv_vote_act_photo_vote.setAlpha(0.4f);
            iv_vote_act_photo_vote.animate()
                    .setDuration(400).alpha(1.0f);
        }
    }

    @Override
    public void showUnVoted() {
        // Mirrors showVoted. From 8 votes with can_vote false, one call gives 7 votes and can_vote
        // true, and further calls change nothing.
        if (!mContestEntry.can_vote) {
            mContestEntry.can_vote = true;
            mContestEntry.count_votes--;
            tv_fame_act_photo_vote.setText(
                    mContestEntry.count_votes + " " + mContext.getString(R.string.fame));
            iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star_outline);
            iv_vote_act_photo_vote.setAlpha(0.4f);
            iv_vote_act_photo_vote.animate()
                    .setDuration(400).alpha(1.0f);
        }
    }

    @Override
    public void showMessageServer(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void photoDeleted() {
        // Finishing the activity calls ContestEntryActivity.finish, which calls this fragment's
        // finish. With mContestEntry null, the caller gets RESULT_OK with the JSON literal null as
        // the entry.
        mContestEntry.photo = null;
        mContestEntry = null;
        getActivity().finish();
    }

    private void startStarView() {
        // The overlay is reset to full opacity first, because the previous run left it at alpha 0.
        // After 800 ms it fades out over 400 ms but stays VISIBLE.
        starContainer.setAlpha(1.0f);
        starContainer.setVisibility(View.VISIBLE);
        starContainer.reveal();
        starContainer.animate().setStartDelay(800).setDuration(400).alpha(0.0f);
    }

    /**
     * Does not close anything itself. It writes the current entry into the activity's own launch
     * intent and sets RESULT_OK, so the caller sees the local vote changes.
     */
    public void finish() {
        Intent returnIntent = getActivity().getIntent();
        returnIntent.putExtra(CONTEST_ENTRY, new Gson().toJson(mContestEntry));
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onViewCreated and the listeners need a Context before and apart from
        // getActivity.
        mContext = context;
    }
}
