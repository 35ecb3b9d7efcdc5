/*
 * Shows a paged, vertically scrolling list of top photos and lets the user vote or unvote a photo,
 * or open the photo itself, its author's profile, its primary tag or its fame screen. When the
 * view is created, it enqueues the first page request and, while that runs, fills the adapter from
 * the locally cached list. Each successful page is appended to the photos list, handed to the
 * adapter and saved back to the cache. The scroll listener asks for the next page once the last
 * row is on screen, gated by the loading flag. Click handlers record the tapped row in
 * currentPosition, which the vote callbacks and onActivityResult read later.
 */
package com.alverex.app.top_lists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.api.PhotosApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.source.remote.PhotoVoteResponse;
import com.alverex.app.data.users.User;
import com.alverex.app.generic.activities.MenuBackActivity;
import com.alverex.app.models.top_photos.TopPhotosDataSource;
import com.alverex.app.models.top_photos.TopPhotosResponse;
import com.alverex.app.photo.PhotoVoteActivity;
import com.alverex.app.profile.ProfileActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopPhotosFragment extends Fragment
{
    private static final String TAG = TopPhotosFragment.class.getSimpleName();

    public static Fragment newInstance()
    {
        return new TopPhotosFragment();
    }

    private TopPhotosAdapter topPhotosAdapter;
    /**
     * The list of every page loaded so far, plus at most one trailing null footer while a page is
     * pending; each successful response gives this same list to the adapter and to the cache.
     */
    private ArrayList<Photo> photos = new ArrayList<>();

    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already use it to build the API
     * client.
     */
    private Context context;

    /**
     * True when a new page may be requested; it starts false while the first page is in flight,
     * the scroll listener sets it false and a successful page response sets it back, so only one
     * page request is in flight.
     */
    private boolean loading = false;

    /**
     * Start index of the next page request. It begins at 0 and grows by 10 each time the scroll
     * listener asks for more, so the second request starts at 10 and the third at 20.
     */
    private int OFFSET = 0;
    private int LIMIT  = 10;

    public int pastVisibleItems, visibleItemCount, totalItemCount;

    @BindView(R.id.rv_frag_top_photos) RecyclerView rv_frag_top_photos;

    private PhotosApi     photosApi;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Latest page request, kept so onDestroy can cancel it; each new page request overwrites it.
     */
    private Call<TopPhotosResponse> topPhotosResponseCall;
    /**
     * Latest vote or unvote request; only the most recent one is held and cancelled in onDestroy.
     */
    private Call<PhotoVoteResponse> voteResponseCall;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        photosApi = UtilsApi.getClient(context).create(PhotosApi.class);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_top_photos, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        ButterKnife.bind(this, view);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_frag_top_photos.setLayoutManager(linearLayoutManager);

        // The adapter must exist before the cached list is loaded below, because updateTopPhotos
        // writes to it.
        topPhotosAdapter = new TopPhotosAdapter(context);
        rv_frag_top_photos.setAdapter(topPhotosAdapter);
        rv_frag_top_photos.addOnScrollListener(onScrollListener);

        // The first page uses OFFSET 0 and LIMIT 10. Its callback runs after this method returns,
        // so the cached rows show first and are then replaced by the fragment's photos list.
        topPhotosResponseCall = photosApi.getTopPhotos(LIMIT, OFFSET, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
        topPhotosResponseCall.enqueue(topPhotosResponseCallback);

        updateTopPhotos(TopPhotosDataSource.getInstance(context).load());

        topPhotosAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Hands the list reference to the adapter and redraws every row; it is used both for the
     * cached list and for the fragment's own photos list.
     */
    private void updateTopPhotos(final ArrayList<Photo> photos)
    {
        topPhotosAdapter.setItems(photos);
        topPhotosAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the photo as a JSON string under the "photo" key and starts the vote screen with
     * request code 1, which onActivityResult checks before taking back the updated photo.
     */
    private void openPhotoScreen(final Photo photo)
    {
        final Intent intent = new Intent(context, PhotoVoteActivity.class);
        intent.putExtra("photo", new Gson().toJson(photo));
        startActivityForResult(intent, 1);
    }

    /**
     * Starts the profile through the host context and then casts that context to AppCompatActivity
     * for the slide animation, so the host must be an AppCompatActivity or a ClassCastException
     * follows.
     */
    private void openProfileScreen(final User user)
    {
        final Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("USER", new Gson().toJson(user));
        context.startActivity(intent);

        ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Opens the back-menu screen in hashtag mode with the tag's name; the transition is set right
     * after startActivity so it applies to this launch.
     */
    private void openTagScreen(final String tagName)
    {
        final Intent intent = new Intent(context, MenuBackActivity.class);
        intent.putExtra("mode", MenuBackActivity.Mode.HASHTAG);
        intent.putExtra("hash_tag", tagName);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the vote screen (request code 1) is applied; any other
        // return keeps the row as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // Replaces the row recorded by the last click with the photo the vote screen sent back
            // as JSON under "photo", so changes made there show in this list.
            topPhotosAdapter.setItem(currentPosition, new Gson().fromJson(data.getStringExtra("photo"), Photo.class));
            topPhotosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Index of the row last tapped. Every click handler writes it, and onActivityResult and both
     * vote callbacks read it, so a new tap before an answer arrives points them at the new row.
     */
    private int currentPosition;

    TopPhotosAdapter.OnItemClickListener onItemClickListener = new TopPhotosAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClickPhoto(int position)
        {
            currentPosition = position;
            openPhotoScreen(topPhotosAdapter.getItem(position));
        }

        @Override
        public void onItemClickProfile(int position)
        {
            currentPosition = position;
            openProfileScreen(topPhotosAdapter.getItem(position).user);
        }

        @Override
        public void onItemClickHashtag(int position)
        {
            currentPosition = position;

            if(topPhotosAdapter.getItem(position).primary_tag != null)
            {
                openTagScreen(topPhotosAdapter.getItem(position).primary_tag.canonical_name);
            }
        }

        @Override
        public void onItemClickFame(int position)
        {
            currentPosition = position;

            final Intent intent = new Intent(context, MenuBackActivity.class);
            intent.putExtra("mode", MenuBackActivity.Mode.FAME_PHOTO);
            intent.putExtra("photo_id", topPhotosAdapter.getItem(position).id);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        }

        @Override
        public void onItemClickVote(int position)
        {
            currentPosition = position;

            // can_vote decides the direction: a votable photo is voted, any other is unvoted. For
            // example, a photo with 5 votes and can_vote true goes to 6 votes and can_vote false
            // on success; tapping again unvotes it back to 5 votes and can_vote true.
            if(topPhotosAdapter.getItem(position).can_vote)
            {
                voteResponseCall = photosApi.postVote(topPhotosAdapter.getItem(position).id, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                voteResponseCall.enqueue(voteResponseCallback);
            }
            else
            {
                voteResponseCall = photosApi.postUnvote(topPhotosAdapter.getItem(position).id, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                voteResponseCall.enqueue(unvoteResponseCallback);
            }
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        boolean tpt = false;

        @Override
        public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
        {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls can reach the end of the list, so upward ones are ignored.
            if (dy > 0)
            {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (loading)
                {
                    // True once the last item is on screen: with 4 rows shown starting at position
                    // 6 out of 10 items, 4 + 6 = 10 >= 10, so the next page is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount)
                    {
                        loading = false;
                        // a null entry stands for the loading footer
                        photos.add(null);
                        topPhotosAdapter.notifyItemInserted(photos.size() - 1);
                        OFFSET += 10;

                        topPhotosResponseCall = photosApi.getTopPhotos(LIMIT, OFFSET, UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
                        topPhotosResponseCall.enqueue(topPhotosResponseCallback);
                    }
                }
            }
        }
    };

    Callback<TopPhotosResponse> topPhotosResponseCallback = new Callback<TopPhotosResponse>()
    {
        @Override
        public void onResponse(final Call<TopPhotosResponse> call, final Response<TopPhotosResponse> response)
        {
            if(response.isSuccessful())
            {
                loading = true;

                // drop the loading footer before appending the new page
                if (photos.size() > 0)
                {
                    if (photos.get(photos.size() - 1) == null)
                    {
                        topPhotosAdapter.notifyItemRemoved(photos.size() - 1);
                        photos.remove(photos.size() - 1);
                    }
                }

                // The new page goes after the rows already loaded, and the cache then stores the
                // whole list, so the next start shows every page loaded so far.
                photos.addAll(response.body().response);
                updateTopPhotos(photos);
                TopPhotosDataSource.getInstance(context).save(photos);
            }
            else
            {
                // An unsuccessful page leaves loading false, so scrolling sends no further page
                // request after it.
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(final Call<TopPhotosResponse> call, final Throwable t)
        {
            // A call cancelled in onDestroy also ends here, with nobody left to tell.
            if (!call.isCanceled())
            {
                Toast.makeText(context, context.getString(R.string.There_is_no_internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    };

    Callback<PhotoVoteResponse> voteResponseCallback = new Callback<PhotoVoteResponse>()
    {
        @Override
        public void onResponse(Call<PhotoVoteResponse> call, Response<PhotoVoteResponse> response)
        {
            if(response.isSuccessful())
            {
                topPhotosAdapter.getItem(currentPosition).can_vote = false;
                topPhotosAdapter.getItem(currentPosition).count_votes++;
                topPhotosAdapter.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<PhotoVoteResponse> call, Throwable t) {}
    };

    Callback<PhotoVoteResponse> unvoteResponseCallback = new Callback<PhotoVoteResponse>()
    {
        @Override
        public void onResponse(Call<PhotoVoteResponse> call, Response<PhotoVoteResponse> response)
        {
            if(response.isSuccessful())
            {
                topPhotosAdapter.getItem(currentPosition).can_vote = true;
                topPhotosAdapter.getItem(currentPosition).count_votes--;
                topPhotosAdapter.notifyDataSetChanged();
            }
            else
            {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<PhotoVoteResponse> call, Throwable t)
        {

        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Only the most recent page call and the most recent vote call are held, so those are the
        // ones cancelled.
        if(topPhotosResponseCall != null) topPhotosResponseCall.cancel();
        if(voteResponseCall != null) voteResponseCall.cancel();
    }
}
