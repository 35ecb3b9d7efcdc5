/*
 * Shows one photo with its owner, primary tag, vote count and tag list, and lets the user vote or
 * unvote, open related screens, share, report or delete it. The photo arrives as JSON in the
 * launching intent or in saved state. It is drawn at once from that copy and then refreshed
 * through the presenter, which calls back into the show methods of this view. The photo field is
 * the shared state: showPhoto replaces it, the vote callbacks edit it in place, and finish hands
 * its JSON back to the caller as the result.
 */
package com.alverex.app.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.PhotoTag;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.dialogs.DeletePhotoDialogFragment;
import com.alverex.app.generic.dialogs.ReportPhotoDialogFragment;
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

public class PhotoVoteActivity extends AppCompatActivity implements PhotoContract.View,
        PopupMenu.OnMenuItemClickListener,
        ReportPhotoDialogFragment.ReportPhotoDialogListener,
        DeletePhotoDialogFragment.DeletePhotoDialogListener {
    private static String TAG = PhotoVoteActivity.class.getSimpleName();

    @BindView(R.id.srf_act_photo_vote) SwipeRefreshLayout srf_act_photo_vote;
    @BindView(R.id.tiv_act_photo_vote) ZoomableImageView tiv_act_photo_vote;
    @BindView(R.id.iv_action_user_act_photo_vote) ImageView iv_action_user_act_photo_vote;
    @BindView(R.id.tv_username_act_photo_vote) TextView tv_username_act_photo_vote;
    @BindView(R.id.tv_fullname_act_photo_vote) TextView tv_fullname_act_photo_vote;
    @BindView(R.id.tv_tag_act_photo_vote) TextView tv_tag_act_photo_vote;
    @BindView(R.id.tv_fame_act_photo_vote) TextView tv_fame_act_photo_vote;
    @BindView(R.id.iv_vote_act_photo_vote) ImageView iv_vote_act_photo_vote;
    @BindView(R.id.rv_tags_act_photo_vote) RecyclerView rv_tags_act_photo_vote;
    @BindView(R.id.tv_no_tags_act_photo_vote) TextView tv_no_tags_act_photo_vote;

    /**
     * Key for the photo JSON, used for the launching extra, the saved instance state and the
     * result extra set in finish.
     */
    public static final String PHOTO = "photo";// for extra
    public static final String CONTEST_ENTRY = "contest_entry";// for extra

    private PhotoContract.Presenter mPresenter;
    private AdapterTags adapterTags;

    /**
     * Current photo; null until an extra or saved state supplies one, and null again after
     * deletion.
     */
    private Photo photo = null;
    /**
     * The first User stored in Realm; showPopup compares its id with the photo owner's id to
     * choose which menu entry to show.
     */
    private User myUser;

    /**
     * Default Realm instance kept open for the activity's lifetime so myUser stays readable; it is
     * released in onDestroy.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_vote);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        myUser = realm.where(User.class).findFirst();

        srf_act_photo_vote.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // Starts with the indicator off, which also disables the swipe gesture (see
        // setLoadingIndicator).
        setLoadingIndicator(false);

        rv_tags_act_photo_vote.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapterTags = new AdapterTags(this);
        rv_tags_act_photo_vote.setAdapter(adapterTags);

        // A fresh launch reads the photo from the intent extra, while a recreated activity reads
        // the copy written by onSaveInstanceState, so vote changes made here survive recreation.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                photo = null;
            } else {
                photo = new Gson().fromJson(extras.getString(PHOTO), Photo.class);
            }
        } else {
            photo = new Gson().fromJson(savedInstanceState.getString(PHOTO), Photo.class);
        }

        iv_vote_act_photo_vote.setOnClickListener(onClickListener);
        tv_tag_act_photo_vote.setOnClickListener(onClickListener);
        tv_fame_act_photo_vote.setOnClickListener(onClickListener);
        iv_action_user_act_photo_vote.setOnClickListener(onClickListener);
        adapterTags.setOnItemClickListener(onItemClickListener);

        // The presenter gets the shared repository over the remote source and this activity as its
        // view; it must exist before start and the loads below.
        mPresenter = new PhotoPresenter(PhotosRepository.getInstance(PhotosRemoteDataSource.getInstance(this)), this);

        mPresenter.start();

        // Draws the passed copy immediately, then asks the presenter for fresh photo data and
        // tags, which arrive later through showPhoto and showTags or showNoTags.
        if (photo != null) {
            showPhoto(photo);
            mPresenter.loadPhoto(photo.id);
            mPresenter.loadTags(photo.id);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes a null photo as the text null, which reads back as null in onCreate, so
        // nothing is shown or loaded.
        outState.putString(PHOTO, new Gson().toJson(photo));
    }

    /**
     * Shared click handler for the vote star, the owner avatar, the vote count and the primary
     * tag; it branches on which view was tapped.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        boolean tpt;

        @Override
        public void onClick(View v) {
            if (v == iv_vote_act_photo_vote) {
                // can_vote true means the user has not voted yet, so a tap votes; false means a
                // tap takes the vote back. The screen changes only when the presenter answers
                // through showVoted or showUnVoted.
                if (photo.can_vote) {
                    mPresenter.votePhoto(photo.id);
                } else {
                    mPresenter.unVotePhoto(photo.id);
                }
            } else if (v == iv_action_user_act_photo_vote) {
                mPresenter.openProfileScreen(PhotoVoteActivity.this, photo.user);
            } else if (v == tv_fame_act_photo_vote) {
                mPresenter.openFameUsers(PhotoVoteActivity.this, photo.id);
            } else if (v == tv_tag_act_photo_vote) {
                // Passes the primary tag's display name, while the tag list below passes
                // canonicalName.
                mPresenter.openTagScreen(PhotoVoteActivity.this, photo.primary_tag.name);
            }
        }
    };

    AdapterTags.OnItemClickListener onItemClickListener = new AdapterTags.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            mPresenter.openTagScreen(PhotoVoteActivity.this, adapterTags.getItem(position).canonicalName);
        }
    };

    /******************************************************************
     * REPORT AND DELETE
     ******************************************************************/

    public void showPopup(View v) {
        // The menu is built only once a photo with an owner has been loaded.
        if (photo != null && photo.user != null) {
            PopupMenu popup = new PopupMenu(this, v);
            popup.setOnMenuItemClickListener(this);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.photo_menu, popup.getMenu());

            // The owner sees the second menu entry and not the first, and everyone else sees the
            // reverse. Entries past index 1 keep the visibility set in the menu file.
            if (photo.user.realmGet$id() == myUser.realmGet$id()) {
                popup.getMenu().getItem(0).setVisible(false);
                popup.getMenu().getItem(1).setVisible(true);
            } else {
                popup.getMenu().getItem(0).setVisible(true);
                popup.getMenu().getItem(1).setVisible(false);
            }

            popup.show();
        }
    }

    /**
     * Returns true for the three handled ids so the menu treats the click as consumed; any other
     * id returns false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.photo_share:
                createDynamicLink();
                return true;
            case R.id.photo_report:
                showReportPhotoDialog();
                return true;
            case R.id.photo_delete:
                showDeletePhotoDialog();
                return true;
            default:
                return false;
        }
    }

    /**
     * On confirm, the dialog calls onDialogReportPhotoClick with the entered message.
     */
    public void showReportPhotoDialog() {
        ReportPhotoDialogFragment dialog = new ReportPhotoDialogFragment();
        dialog.setOnPositiveClickListener(this);
        dialog.show(getSupportFragmentManager(), "ReportPhotoDialogFragment");
    }

    @Override
    public void onDialogReportPhotoClick(DialogFragment dialog, String reportMessage) {
        mPresenter.reportPhoto(photo.id, reportMessage);
    }

    /**
     * Deletion is requested only after the dialog confirms, through onDialogDeletePhotoClick.
     */
    public void showDeletePhotoDialog() {
        DeletePhotoDialogFragment dialog = new DeletePhotoDialogFragment();
        dialog.setOnPositiveClickListener(this);
        dialog.show(getSupportFragmentManager(), "DeletePhotoDialogFragment");
    }

    @Override
    public void onDialogDeletePhotoClick(DialogFragment dialog) {
        mPresenter.deletePhoto(photo.id);
    }

    /**
     * Builds a short dynamic link to the photo's web path and opens the share sheet with it. For
     * photo id 42 the deep link is Config.url followed by p/42. The preview uses the owner's
     * username in the title and the medium image as its picture.
     */
    private void createDynamicLink() {
        if (photo != null) {
            setLoadingIndicator(true);
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(Config.url + "p/" + photo.id))
                    .setDynamicLinkDomain("YOUR_DYNAMIC_LINK_DOMAIN")
                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                    .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID").build())
                    .setSocialMetaTagParameters(
                            new DynamicLink.SocialMetaTagParameters.Builder()
                                    .setTitle("Starsnap - " + photo.user.realmGet$username())
                                    .setImageUrl(Uri.parse(photo.paths.md))
                                    .build())
                    .buildShortDynamicLink()
                    .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                        // Passing the activity to addOnCompleteListener scopes the listener to it,
                        // so the listener is dropped when the activity stops.
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            // On failure nothing is shared and no message is shown; the indicator
                            // is cleared either way.
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                Utils.shareLink(PhotoVoteActivity.this, shortLink.toString());
                            }
                            setLoadingIndicator(false);
                        }
                    });
        }
    }

    /******************************************************************
     * PRESENTER
     ******************************************************************/

    @Override
    public void setPresenter(PhotoContract.Presenter presenter) {
        // Throws NullPointerException on a null presenter instead of storing it.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Enabled follows active, so the pull-to-refresh gesture works only while loading is
        // shown. The layout acts as a busy indicator rather than a refresh control.
        srf_act_photo_vote.setRefreshing(active);
        srf_act_photo_vote.setEnabled(active);
    }

    @Override
    public void showPhoto(Photo photo) {
        // Data without a filename is ignored, which leaves the current photo and views untouched.
        if (photo != null && photo.filename != null) {
            this.photo = photo;

            // Two-stage load: the small image, at up to 512 px, appears first. When it is ready,
            // the extra-large image, at up to 1024 px, is requested into the same view.
            Glide.with(this)
                    .load(photo.paths.sm)
                    .override(512, 512)
                    .crossFade()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Posted so that the zoom reset runs after this callback returns and
                            // Glide has set the small image; returning false lets Glide apply it
                            // as usual.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    tiv_act_photo_vote.setZoom(1);
                                }
                            });
                            Glide.with(PhotoVoteActivity.this)
                                    .load(photo.paths.xl)
                                    .override(1024, 1024)
                                    .into(tiv_act_photo_vote);
                            return false;
                        }
                    })
                    .into(tiv_act_photo_vote);

            Glide.with(this)
                    .load(photo.user.realmGet$paths().realmGet$sm())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(this))
                    .placeholder(R.drawable.default_user)
                    .crossFade()
                    .into(iv_action_user_act_photo_vote);

            tv_username_act_photo_vote.setText(photo.user.realmGet$username());

            // The full name shows only when both parts are present, joined by a space; otherwise
            // the view is removed from the layout.
            if (photo.user.realmGet$firstname() != null && photo.user.realmGet$lastname() != null) {
                tv_fullname_act_photo_vote.setVisibility(View.VISIBLE);
                tv_fullname_act_photo_vote.setText(photo.user.realmGet$firstname() + " " + photo.user.realmGet$lastname());
            } else {
                tv_fullname_act_photo_vote.setVisibility(View.GONE);
            }

            if (photo.primary_tag != null) {
                tv_tag_act_photo_vote.setVisibility(View.VISIBLE);
                // Prefixed with # for display; the click handler passes the bare name.
                tv_tag_act_photo_vote.setText(String.valueOf("#" + photo.primary_tag.name));
            } else {
                tv_tag_act_photo_vote.setVisibility(View.GONE);
            }

            tv_fame_act_photo_vote.setText(photo.count_votes + " " + getString(R.string.fame));

            // can_vote is a nullable Boolean: null hides the star, true shows an outline (not yet
            // voted), and false shows a filled star (already voted).
            if (photo.can_vote == null) {
                iv_vote_act_photo_vote.setVisibility(View.GONE);
            } else if (photo.can_vote) {
                iv_vote_act_photo_vote.setVisibility(View.VISIBLE);
                iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star_outline);
            } else {
                iv_vote_act_photo_vote.setVisibility(View.VISIBLE);
                iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star);
            }
        }
    }

    @Override
    public void showNoPhoto() {

    }

    @Override
    public void showTags(List<PhotoTag> photoTags) {
        rv_tags_act_photo_vote.setVisibility(View.VISIBLE);
        tv_no_tags_act_photo_vote.setVisibility(View.GONE);
        // Calling setItems and then notifyDataSetChanged redraws the whole list with the new tags.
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
        // Applied only while can_vote is true, so a repeated callback cannot count the vote twice.
        // Example: 5 votes become 6, and the star fills and fades in from 40% to full opacity over
        // 400 ms.
        if (photo.can_vote) {
            startStarView();

            photo.can_vote = false;
            photo.count_votes++;
            tv_fame_act_photo_vote.setText(photo.count_votes + " " + getString(R.string.fame));
            iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star);

            iv_vote_act_photo_vote.setAlpha(0.4f);
            iv_vote_act_photo_vote.animate().setDuration(400).alpha(1);
        }
    }

    @Override
    public void showUnVoted() {
        // Mirrors showVoted and runs only while can_vote is false, so 6 votes drop to 5 once and
        // the star returns to the outline.
        if (!photo.can_vote) {
            photo.can_vote = true;
            photo.count_votes--;
            tv_fame_act_photo_vote.setText(photo.count_votes + " " + getString(R.string.fame));
            iv_vote_act_photo_vote.setImageResource(R.drawable.icon_star_outline);

            iv_vote_act_photo_vote.setAlpha(0.4f);
            iv_vote_act_photo_vote.animate().setDuration(400).alpha(1);
        }
    }

    @Override
    public void showMessageServer(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void photoDeleted() {
        // Cleared before finish so the result extra holds the JSON text null instead of the
        // deleted photo.
        photo = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate.
        realm.close();
    }

    @Override
    public void finish() {
        // Prepare data intent
        Intent returnIntent = getIntent();
        // Reuses the launching intent, so its other extras travel back unchanged while the PHOTO
        // extra is overwritten with the current state, including local vote changes.
        returnIntent.putExtra(PHOTO, new Gson().toJson(photo));

        // Every exit through finish, deletion included, returns RESULT_OK.
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    /**
     * Alpha is reset to 1 before the reveal because the previous run faded the star to 0. It then
     * fades out, starting 800 ms later and lasting 400 ms, and the view stays visible but
     * transparent.
     */
    private void startStarView(){
        AnimatedPathView starContainer = (AnimatedPathView) findViewById(R.id.star_container);
        starContainer.setAlpha(1f);
        starContainer.setVisibility(View.VISIBLE);
        starContainer.reveal();
        starContainer.animate()
                .setStartDelay(800)
                .setDuration(400)
                .alpha(0f);
    }

}
