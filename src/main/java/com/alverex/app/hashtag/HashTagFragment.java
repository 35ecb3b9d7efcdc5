/*
 * Shows one hashtag's page: a header naming the user at the top of that tag's hall of fame, with
 * the tag's photo and fame totals and a follow or unfollow button, above a three-column grid of
 * the tag's photos. When the view is created, two requests start together: one for the tag
 * details, whose callback stores topTagDetails and redraws the header through updateUi, and one
 * for the first page of photos. Scrolling the outer NestedScrollView to its bottom asks for
 * further pages with the cursor mNext, guarded by the loading flag that the photo callback resets.
 * Follow and unfollow replies change the cached top user's follower count and can_follow flag,
 * then redraw the header. onDestroy cancels the pending calls and closes the Realm instance.
 */
package com.alverex.app.hashtag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alverex.app.R;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.custom.GlideCircleTransform;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.users.User;
import com.alverex.app.models.follow.FollowResponse;
import com.alverex.app.models.top_tag.TopTagDetails;
import com.alverex.app.models.top_tag.TopTagDetailsResponse;
import com.alverex.app.models.user_photos.UserPhotoResponse;
import com.alverex.app.photo.PhotoVoteActivity;
import com.alverex.app.profile.AdapterPhotos;
import com.alverex.app.profile.ProfileActivity;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HashTagFragment extends Fragment {
    private static final String TAG = HashTagFragment.class.getSimpleName();
    /**
     * Page size sent with every photo request, for the first page and for each later one.
     */
    private static final int LIMIT = 10;
    /**
     * Bundle key under which newInstance stores the tag and onCreate reads it back.
     */
    private static final String HASH_TAG = "hash_tag";

    @BindView(R.id.nsv_frag_hash_tag)
    NestedScrollView nsv_frag_hash_tag;
    @BindView(R.id.iv_profile_frag_hash_tag)
    ImageView iv_profile_frag_hash_tag;
    @BindView(R.id.tv_username_frag_hash_tag)
    TextView tv_username_frag_hash_tag;
    @BindView(R.id.tv_fullname_frag_hash_tag)
    TextView tv_fullname_frag_hash_tag;
    @BindView(R.id.acb_unfollow_frag_hash_tag)
    AppCompatButton acb_unfollow_frag_hash_tag;
    @BindView(R.id.acb_follow_frag_hash_tag)
    AppCompatButton acb_follow_frag_hash_tag;
    @BindView(R.id.tv_text_frag_hash_tag)
    TextView tv_text_frag_hash_tag;
    @BindView(R.id.ll_tag_name_frag_hash_tag)
    LinearLayout ll_tag_name_frag_hash_tag;
    @BindView(R.id.ll_total_photos_frag_hash_tag)
    LinearLayout ll_total_photos_frag_hash_tag;
    @BindView(R.id.ll_total_fame_frag_hash_tag)
    LinearLayout ll_total_fame_frag_hash_tag;
    @BindView(R.id.tv_tag_name_frag_hash_tag)
    TextView tv_tag_name_frag_hash_tag;
    @BindView(R.id.tv_num_total_photos_frag_hash_tag)
    TextView tv_num_total_photos_frag_hash_tag;
    @BindView(R.id.tv_num_total_fame_frag_hash_tag)
    TextView tv_num_total_fame_frag_hash_tag;
    @BindView(R.id.rv_photos_frag_hash_tag)
    RecyclerView rv_photos_frag_hash_tag;

    /**
     * Opened in onCreate and closed in onDestroy; here it is only read, to find the current user.
     */
    private Realm realm;
    /**
     * Set in onAttach, which runs before onCreate, so it is already set when onCreate builds the
     * API client.
     */
    private Context context;
    private User myUser;
    private GridLayoutManager gridLayoutManager;
    private UsersApi usersApi;
    private TopTagDetails topTagDetails;
    private String hashTag;
    private boolean isMyProfile;
    private ArrayList<Photo> photos = new ArrayList<>();
    private AdapterPhotos adapterPhotos;
    /**
     * True means a scroll to the bottom may start a new page request.
     */
    private boolean loading = true;
    /**
     * The scroll listener's page test reads these; at their initial value of 0 the test is 0 + 0
     * >= 0 and passes, so loading is what actually gates paging.
     */
    public int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Cursor for the next page, taken from the last photo response; null asks for the first page.
     */
    private String mNext = null;
    /**
     * Grid index of the photo opened for voting, so onActivityResult knows which item to replace.
     */
    private int currentPosition;
    /**
     * Each call field holds only the latest call of its kind, and that latest call is the one
     * onDestroy cancels.
     */
    private Call<TopTagDetailsResponse> topTagDetailsResponseCall;
    private Call<UserPhotoResponse> userPhotoResponseCall;
    private Call<FollowResponse> followResponseCall;

    /**
     * The tag is put in the arguments bundle, so a fragment the system recreates comes back with
     * it.
     */
    public static Fragment newInstance(String hashTag) {
        HashTagFragment fragment = new HashTagFragment();
        Bundle args = new Bundle();
        args.putString(HASH_TAG, hashTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to have been made through newInstance; otherwise getArguments()
        // returns null and this line throws.
        hashTag = getArguments().getString(HASH_TAG);

        // Uses the context stored by onAttach; the client is built once and reused for every
        // request this fragment makes.
        usersApi = UtilsApi.getClient(context).create(UsersApi.class);
        realm = Realm.getDefaultInstance();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hash_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // Three columns laid out top to bottom.
        gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        rv_photos_frag_hash_tag.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid scrolls as part of the outer NestedScrollView, which
        // is why paging listens to the scroll view and not to the RecyclerView.
        rv_photos_frag_hash_tag.setNestedScrollingEnabled(false);
        adapterPhotos = new AdapterPhotos(context);
        rv_photos_frag_hash_tag.setAdapter(adapterPhotos);

        nsv_frag_hash_tag.setOnScrollChangeListener(onScrollChangeListener);

        // The two requests run in parallel and may finish in either order; the header and the grid
        // fill in on their own.
        topTagDetailsResponseCall = usersApi.getTopTagDetails(hashTag, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
        topTagDetailsResponseCall.enqueue(topTagDetailsResponseCallback);

        // First page: the cursor argument is null, and LIMIT items are asked for.
        userPhotoResponseCall = usersApi.getUserPhotos(null, hashTag, null, LIMIT, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
        userPhotoResponseCall.enqueue(userPhotoResponseCallback);

        // The tag name is shown at once, without waiting for the details request.
        tv_tag_name_frag_hash_tag.setText(String.valueOf("#" + hashTag));

        adapterPhotos.setOnItemClickListener(onItemClickListener);
        iv_profile_frag_hash_tag.setOnClickListener(onClickListener);
        ll_tag_name_frag_hash_tag.setOnClickListener(onClickListener);
        ll_total_photos_frag_hash_tag.setOnClickListener(onClickListener);
        ll_total_fame_frag_hash_tag.setOnClickListener(onClickListener);
        acb_unfollow_frag_hash_tag.setOnClickListener(onClickListener);
        acb_follow_frag_hash_tag.setOnClickListener(onClickListener);
    }

    /**
     * Redraws the header from topTagDetails and does nothing while it is still null; it runs after
     * the details arrive and after each follow or unfollow reply.
     */
    private void updateUi() {
        if (topTagDetails != null) {
            // The first stored User is taken as the signed-in user.
            myUser = realm.where(User.class).findFirst();
            // Without a distinct top user, the tag is shown as topped by the current user
            if (topTagDetails.topUser != null && topTagDetails.topUser.realmGet$id() != myUser.realmGet$id()) {
                isMyProfile = false;
            } else {
                // Replacing topUser with the current user makes the header show the user's own
                // profile and, through isMyProfile, hides both follow buttons.
                topTagDetails.topUser = myUser;
                isMyProfile = true;
            }

            // The avatar URL joins the user's cdn, "users/sm/" and the avatar name; the default
            // image shows while it loads or when it fails.
            Glide.with(context.getApplicationContext())
                    .load(topTagDetails.topUser.realmGet$cdn() + "users/sm/" + topTagDetails.topUser.realmGet$avatar())
                    .override(512, 512)
                    .transform(new GlideCircleTransform(context.getApplicationContext()))
                    .placeholder(R.drawable.default_user)
                    .crossFade()
                    .into(iv_profile_frag_hash_tag);

            tv_username_frag_hash_tag.setText(topTagDetails.topUser.realmGet$username());

            // The full name is shown only when both parts are present; a first name with a null
            // last name hides the line.
            if (topTagDetails.topUser.realmGet$firstname() != null && topTagDetails.topUser.realmGet$lastname() != null) {
                tv_fullname_frag_hash_tag.setVisibility(View.VISIBLE);
                tv_fullname_frag_hash_tag.setText(topTagDetails.topUser.realmGet$firstname() + " " + topTagDetails.topUser.realmGet$lastname());
            } else {
                tv_fullname_frag_hash_tag.setVisibility(View.GONE);
            }

            // The formatted text takes two arguments: the top user's name and the tag with its
            // leading "#".
            tv_text_frag_hash_tag.setText(context.getString(R.string._is_on_the_top_of_the_hall_of_fame_for_this_tag_, topTagDetails.topUser.realmGet$username(), "#" + hashTag));
            tv_num_total_photos_frag_hash_tag.setText(String.valueOf(topTagDetails.totalPhotos));
            tv_num_total_fame_frag_hash_tag.setText(String.valueOf(topTagDetails.countTotalFame));

            // Button state: on the user's own profile, or when can_follow is null, neither button
            // shows; can_follow true shows Follow, and false shows Unfollow.
            if (isMyProfile) {
                acb_unfollow_frag_hash_tag.setVisibility(View.GONE);
                acb_follow_frag_hash_tag.setVisibility(View.GONE);
            } else {
                if (topTagDetails.topUser.realmGet$can_follow() == null) {
                    acb_unfollow_frag_hash_tag.setVisibility(View.GONE);
                    acb_follow_frag_hash_tag.setVisibility(View.GONE);
                } else {
                    if (topTagDetails.topUser.realmGet$can_follow()) {
                        acb_unfollow_frag_hash_tag.setVisibility(View.GONE);
                        acb_follow_frag_hash_tag.setVisibility(View.VISIBLE);
                    } else {
                        acb_unfollow_frag_hash_tag.setVisibility(View.VISIBLE);
                        acb_follow_frag_hash_tag.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The profile opens once the tag details have arrived.
            if (v == iv_profile_frag_hash_tag && topTagDetails != null) {
                Intent intent = new Intent(context, ProfileActivity.class);
                // The top user is passed to ProfileActivity as JSON under the "USER" key.
                intent.putExtra("USER", new Gson().toJson(topTagDetails.topUser));
                startActivity(intent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
            } else if (v == acb_unfollow_frag_hash_tag) {
                // Sends the unfollow request; the reply's callback, not this tap, updates the
                // buttons, so tapping again before the reply sends a second request.
                followResponseCall = usersApi.postUserFollow("unfollow", topTagDetails.topUser.realmGet$id(), UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                followResponseCall.enqueue(unFollowResponseCallback);
            } else if (v == acb_follow_frag_hash_tag) {
                // Sends the follow request; as with unfollow, the buttons change only when
                // followResponseCallback handles the reply.
                followResponseCall = usersApi.postUserFollow("follow", topTagDetails.topUser.realmGet$id(), UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                followResponseCall.enqueue(followResponseCallback);
            }
        }
    };

    AdapterPhotos.OnItemClickListener onItemClickListener = new AdapterPhotos.OnItemClickListener() {
        @Override
        public void onItemClickPhoto(int position) {
            // Saved before the vote screen opens, so the photo that comes back can be put back at
            // the same index.
            currentPosition = position;

            Intent intent = new Intent(context, PhotoVoteActivity.class);
            intent.putExtra("photo", new Gson().toJson(adapterPhotos.getItem(position)));
            // Request code 1 is the code onActivityResult checks for.
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply to request code 1 replaces the item; a cancelled vote screen
        // leaves the grid as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The returned "photo" extra is parsed from JSON and written at the saved index.
            adapterPhotos.setItem(currentPosition, (new Gson()).fromJson(data.getStringExtra("photo"), Photo.class));
            adapterPhotos.notifyDataSetChanged();
        }
    }

    NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // The last child is the scrolling content; getChildAt returns null when the scroll
            // view has no children, and then nothing is loaded.
            if (v.getChildAt(v.getChildCount() - 1) != null) {
                // Bottom test: content 3000 px tall in a 1800 px viewport fires once scrollY
                // reaches 1200, and only while scrolling down (scrollY > oldScrollY), so scrolling
                // back up at the bottom does not fire.
                if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) && (scrollY > oldScrollY)) {
                    if (loading
                            && (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Cleared here and set again when the request ends, unless the last page
                        // arrived with no cursor for a next one.
                        loading = false;

                        // A null item shows the loading row until the next page arrives
                        photos.add(null);
                        // The null sits at the end of the list, so its index is size - 1.
                        adapterPhotos.notifyItemInserted(photos.size() - 1);

                        // Asks for the page after the last one received, using the stored cursor.
                        userPhotoResponseCall = usersApi.getUserPhotos(null, hashTag, mNext, LIMIT, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                        userPhotoResponseCall.enqueue(userPhotoResponseCallback);
                    }
                }
            }
        }
    };

    Callback<TopTagDetailsResponse> topTagDetailsResponseCallback = new Callback<TopTagDetailsResponse>() {
        @Override
        public void onResponse(Call<TopTagDetailsResponse> call, Response<TopTagDetailsResponse> response) {
            if (response.isSuccessful()) {
                // The details object sits inside the body's response field; storing it before
                // updateUi is what lets the header draw.
                topTagDetails = response.body().response;
                updateUi();
            } else {
                // The error text comes from UtilsApi.parseError and is shown as a long toast.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<TopTagDetailsResponse> call, Throwable t) {

        }
    };

    Callback<UserPhotoResponse> userPhotoResponseCallback = new Callback<UserPhotoResponse>() {
        @Override
        public void onResponse(Call<UserPhotoResponse> call, Response<UserPhotoResponse> response) {
            // Lets the next bottom-of-scroll start another page, or ask again for one that failed.
            loading = true;

            // Removes the loading-row null before adding results or showing an error, so it never
            // stays inside the list.
            if (photos.size() > 0 && photos.get(photos.size() - 1) == null) {
                // The index is read before remove shrinks the list, so the notification and the
                // removal use the same position.
                adapterPhotos.notifyItemRemoved(photos.size() - 1);
                photos.remove(photos.size() - 1);
            }

            if (response.isSuccessful()) {
                // The new page is added to the list built up so far, then the adapter gets the
                // whole list and a full refresh.
                photos.addAll(response.body().response.results);
                adapterPhotos.setItems(photos);
                adapterPhotos.notifyDataSetChanged();

                // Stores the cursor for the next page. A null cursor marks the last page, after
                // which no more pages are asked for.
                mNext = response.body().response.after;
                // A cursor in after leaves loading true so the next bottom scroll asks for more; a
                // null after sets it false, and no further page is ever requested.
                loading = mNext != null;
            } else {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<UserPhotoResponse> call, Throwable t) {
            // A call cancelled in onDestroy is not an error to show.
            if (!call.isCanceled()) {
                // Unlike a reply, a network failure leaves mNext as it was, so the next bottom
                // scroll asks for the same page again.
                loading = true;
                if (photos.size() > 0 && photos.get(photos.size() - 1) == null) {
                    adapterPhotos.notifyItemRemoved(photos.size() - 1);
                    photos.remove(photos.size() - 1);
                }
                // Network failures show one fixed message, not a parsed server error.
                Toast.makeText(context, context.getString(R.string.Server_data_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    Callback<FollowResponse> followResponseCallback = new Callback<FollowResponse>() {
        @Override
        public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
            if (response.isSuccessful()) {
                // A true success flag counts one more follower and sets can_follow false, so
                // Unfollow shows; for example, 10 followers become 11. A false flag does the
                // opposite: 9, and Follow shows.
                if (response.body().response.success) {
                    topTagDetails.topUser.realmSet$followers(topTagDetails.topUser.realmGet$followers() + 1);
                    topTagDetails.topUser.realmSet$can_follow(false);
                } else {
                    topTagDetails.topUser.realmSet$followers(topTagDetails.topUser.realmGet$followers() - 1);
                    topTagDetails.topUser.realmSet$can_follow(true);
                }
                updateUi();
            } else {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<FollowResponse> call, Throwable t) {

        }
    };

    Callback<FollowResponse> unFollowResponseCallback = new Callback<FollowResponse>() {
        @Override
        public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
            if (response.isSuccessful()) {
                // Mirror of the follow reply: a true success flag drops the count by one and sets
                // can_follow true so Follow shows; a false flag adds one back and shows Unfollow.
                if (response.body().response.success) {
                    topTagDetails.topUser.realmSet$followers(topTagDetails.topUser.realmGet$followers() - 1);
                    topTagDetails.topUser.realmSet$can_follow(true);
                } else {
                    topTagDetails.topUser.realmSet$followers(topTagDetails.topUser.realmGet$followers() + 1);
                    topTagDetails.topUser.realmSet$can_follow(false);
                }
                updateUi();
            } else {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<FollowResponse> call, Throwable t) {

        }
    };

    /**
     * Cancelling makes Retrofit call onFailure with isCanceled() true, which the photo callback
     * checks for so it shows no error.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (topTagDetailsResponseCall != null) {
            topTagDetailsResponseCall.cancel();
        }

        if (userPhotoResponseCall != null) {
            userPhotoResponseCall.cancel();
        }

        if (followResponseCall != null) {
            followResponseCall.cancel();
        }

        // Closed last, after the calls are cancelled; once closed, this instance cannot be queried
        // again.
        realm.close();
    }

    /**
     * Stores the host context that is used for the API client, Glide, toasts, string lookups and
     * intents.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
