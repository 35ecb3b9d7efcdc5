/*
 * Shows a user's photos in a three-column grid with pull-to-refresh and scroll-driven paging. The
 * user arrives as JSON arguments, and once the view exists the fragment builds a
 * PhotoAlbumPresenter over the remote photos repository and asks for the first page. Paging state
 * lives here: mNext holds the server's cursor for the next page, loading gates new requests, and a
 * null entry appended to the adapter's items serves as a footer row while a page loads. The
 * presenter answers through showPhotos, showDataNotAvailable or showMessageError. Tapping a photo
 * opens a vote screen, and the photo it returns replaces the tapped one.
 */
package com.alverex.app.profile.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.photo.PhotoVoteActivity;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class ProfileAlbumFragment extends Fragment implements ProfileAlbumContract.View, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ProfileAlbumFragment.class.getSimpleName();
    /**
     * Page size sent with every request. With three columns, a full page fills five rows.
     */
    private static final int LIMIT = 15;
    /**
     * Argument key under which newInstance stores the user JSON and onCreate reads it back.
     */
    private static final String USER = "USER";

    private User user;
    /**
     * Set in onAttach, which runs before onViewCreated, so view setup, toasts and intents all have
     * a context.
     */
    private Context context;
    /**
     * Index of the last tapped photo, kept so onActivityResult can write the returned photo back
     * into the same slot.
     */
    private int currentPosition;
    private GridLayoutManager gridLayoutManager;

    /**
     * True when another page may be requested; cleared while a page is in flight so one scroll
     * gesture cannot fire duplicate loads, and after the last page.
     */
    private boolean loading = true;
    /**
     * Cursor for the next page from the last showPhotos. A null value asks for the first page and
     * makes the presenter show the spinner.
     */
    private String mNext = null;
    /**
     * Scratch values the scroll listener refreshes on each downward scroll to decide whether the
     * end of the grid is in view.
     */
    public int pastVisibleItems, visibleItemCount, totalItemCount;

    @BindView(R.id.profile_album_refresh) SwipeRefreshLayout profile_album_refresh;
    @BindView(R.id.profile_album_no_data) TextView profile_album_no_data;
    @BindView(R.id.profile_album_list) RecyclerView profile_album_list;
    private PhotoAlbumAdapter photoAlbumAdapter;
    ProfileAlbumContract.Presenter mPresenter;

    PhotoAlbumAdapter.OnItemClickListener onItemClickListener = new PhotoAlbumAdapter.OnItemClickListener() {
        @Override
        public void onItemClickPhoto(int position) {
            currentPosition = position;
            Intent intent = new Intent(context, PhotoVoteActivity.class);
            intent.putExtra("photo", new Gson().toJson(photoAlbumAdapter.getItem(position)));
            // Request code 1 is the one onActivityResult checks before replacing the photo. The
            // photo travels both ways as JSON under the "photo" extra.
            startActivityForResult(intent, 1);
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls can reach the end, so upward motion never triggers a load.
            if (dy > 0) {
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // The end counts as reached when the first visible index plus the attached
                    // child count covers the total. For example, first visible 6 with 9 children
                    // and 15 items gives 15 ≥ 15, so it loads; first visible 3 gives 12 and waits.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Cleared before the request so later scroll events cannot add a second
                        // footer or send a duplicate request while this page is pending.
                        loading = false;
                        // A null item stands for the loading footer. removeLoadingRow looks for it
                        // as the last element when a page does not arrive.
                        photoAlbumAdapter.getItems().add(null);
                        photoAlbumAdapter.notifyItemInserted(photoAlbumAdapter.getItemCount() - 1);
                        mPresenter.loadPhotos(user.realmGet$id(), mNext, LIMIT);
                    }
                }
            }
        }
    };

    public ProfileAlbumFragment() {}

    public static Fragment newInstance(User user){
        ProfileAlbumFragment fragment = new ProfileAlbumFragment();
        // The user is kept as JSON in the arguments, so a fragment the system recreates has it
        // too.
        Bundle args = new Bundle();
        args.putString(USER, new Gson().toJson(user));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments that newInstance sets. The user read here supplies the id for
        // every load request.
        user = new Gson().fromJson(getArguments().getString(USER), User.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_album_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first, since every line below uses the bound views.
        ButterKnife.bind(this, view);

        profile_album_refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        profile_album_refresh.setOnRefreshListener(this);
        gridLayoutManager = new GridLayoutManager(context, 3);
        profile_album_list.setLayoutManager(gridLayoutManager);
        photoAlbumAdapter = new PhotoAlbumAdapter(context);
        profile_album_list.setAdapter(photoAlbumAdapter);
        profile_album_list.addOnScrollListener(onScrollListener);
        photoAlbumAdapter.setOnItemClickListener(onItemClickListener);

        // The presenter's constructor already calls setPresenter with itself, so this assignment
        // stores the same object again.
        mPresenter = new PhotoAlbumPresenter( PhotosRepository.getInstance(PhotosRemoteDataSource.getInstance(context)), this);
        mPresenter.start();

        // Only this first load checks for a user; refresh and scroll paging use it directly.
        if(user != null){
            mPresenter.loadPhotos(user.realmGet$id(), mNext, LIMIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the vote screen started in onItemClickPhoto changes the grid; any
        // other result leaves it as it was.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            Photo photo = new Gson().fromJson(data.getStringExtra("photo"), Photo.class);
            photoAlbumAdapter.setItem(currentPosition, photo);
            photoAlbumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes this a first-page request, so the presenter shows the spinner
        // and the listing starts from the beginning.
        mNext = null;
        mPresenter.loadPhotos(user.realmGet$id(), mNext, LIMIT);
    }

    @Override
    public void setPresenter(ProfileAlbumContract.Presenter presenter) { mPresenter = Preconditions.checkNotNull(presenter); }

    @Override
    public void setLoadingIndicator(boolean active) { profile_album_refresh.setRefreshing(active); }

    @Override
    public void showPhotos(List<Photo> photos, String newNext) {
        // Re-enables scroll paging now that the requested page has arrived, unless it was the
        // last one (no next cursor).
        loading = newNext != null;
        profile_album_no_data.setVisibility(View.GONE);
        photoAlbumAdapter.setItems(photos);
        photoAlbumAdapter.notifyDataSetChanged();
        // Stored after the list is updated, so the next scroll request asks for the page that
        // follows this one.
        mNext = newNext;
    }

    @Override
    public void showDataNotAvailable() {
        removeLoadingRow();
        // The placeholder goes first, then the empty-state text is made visible over whatever
        // items remain.
        profile_album_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageError(String message) {
        removeLoadingRow();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * After a page that did not arrive: takes away its footer placeholder and lets the next scroll
     * ask for it again.
     */
    private void removeLoadingRow() {
        loading = true;
        List<Photo> photos = photoAlbumAdapter.getItems();
        // Removes only a trailing null, so a list without a pending footer is left alone. For
        // example, with 16 entries and the footer at index 15, removal leaves 15 entries, and 15
        // is the removed position reported to the adapter.
        if (photos != null && !photos.isEmpty() && photos.get(photos.size() - 1) == null) {
            photos.remove(photos.size() - 1);
            photoAlbumAdapter.notifyItemRemoved(photos.size());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


}
