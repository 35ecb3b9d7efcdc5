/*
 * Shows the photos of the first User stored in Realm in a three-column grid, loads them page by
 * page, and returns the photo the user confirms to the activity that started this one. onCreate
 * wires the grid, scroll and click listeners and asks the presenter for the first page. The
 * presenter answers through showPhotos and setLoadingIndicator. The scroll listener and showPhotos
 * share paging state through the loading flag and the mNext cursor. A tapped photo opens
 * SelectedPhotoActivity with request code 1, and a RESULT_OK from it makes this activity return
 * that photo as JSON and close.
 */
package com.alverex.app.contests.select_photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.contests.selected_photo.SelectedPhotoActivity;
import com.alverex.app.data.photos.Photo;
import com.alverex.app.data.photos.source.PhotosRepository;
import com.alverex.app.data.photos.source.remote.PhotosRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.profile.album.PhotoAlbumAdapter;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.List;

public class SelectPhotoActivity extends AppCompatActivity
        implements SelectPhotoContract.View, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SelectPhotoActivity.class.getSimpleName();
    //extras
    public static final String PHOTO = "PHOTO";
    //constants
    private static final int LIMIT = 10;
    //vars
    private boolean loading = true;
    /**
     * Paging cursor. Null means the first page; it is replaced by the "after" value from each
     * loaded page, which is null after the last one.
     */
    private String mNext = null;
    /**
     * Position of the last tapped photo. It is kept across the SelectedPhotoActivity round trip so
     * onActivityResult can return the same item.
     */
    private int currentPosition;
    private GridLayoutManager gridLayoutManager;
    public int visibleItemCount;
    public int totalItemCount;
    public int pastVisibleItems;
    //Realm
    private User myUser;
    private Realm realm;
    //Adapters
    private PhotoAlbumAdapter photoAlbumAdapter;
    //View Partial Binding
    @BindView(R.id.act_select_photo_toolbar)
    Toolbar act_select_photo_toolbar;
    @BindView(R.id.act_select_photo_refresh)
    SwipeRefreshLayout act_select_photo_refresh;
    @BindView(R.id.act_select_photo_no_data)
    TextView act_select_photo_no_data;
    @BindView(R.id.act_select_photo_list)
    RecyclerView act_select_photo_list;
    //Presenter
    SelectPhotoContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // VIEW
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_photo);

        ButterKnife.bind(this);
        // REALM
        realm = Realm.getDefaultInstance();

        // myUser is a Realm-managed object, so reading myUser.id is valid only while realm stays
        // open, which is until onDestroy.
        myUser = realm.where(User.class).findFirst();

        // TOOLBAR
        setSupportActionBar(act_select_photo_toolbar);

        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(getString(R.string.Select_photo));

        act_select_photo_refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        act_select_photo_refresh.setOnRefreshListener(this);

        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        act_select_photo_list.setLayoutManager(gridLayoutManager);

        photoAlbumAdapter = new PhotoAlbumAdapter(this);

        act_select_photo_list.setAdapter(photoAlbumAdapter);

        act_select_photo_list.addOnScrollListener(onScrollListener);

        photoAlbumAdapter.setOnItemClickListener(onItemClickListener);

        mPresenter = new SelectPhotoPresenter(
                PhotosRepository.getInstance(PhotosRemoteDataSource.getInstance(this)), this);

        // A null cursor asks for the first page. The presenter shows the swipe-refresh spinner
        // only for these first-page loads.
        mPresenter.loadPhotos(myUser.id, mNext, LIMIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code used when a photo is tapped, so this branch handles the
        // confirmation screen's answer. Any other result code leaves this activity open.
        if (requestCode == 1)   // SelectedPhotoActivity
            if (resultCode == RESULT_OK) {

                // The intent that started this activity is reused as the result, with the chosen
                // photo added as JSON under PHOTO.
                Intent returnIntent = getIntent();

                returnIntent.putExtra(PHOTO, new Gson().toJson(photoAlbumAdapter.getItem(currentPosition)));

                setResult(RESULT_OK, returnIntent);

                finish();
            }
    }

    @Override
    public void onRefresh() {

        mNext = null;

        mPresenter.loadPhotos(myUser.id, mNext, LIMIT);
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return true;
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        realm.close();
    }

    /**
     * The presenter's constructor calls this method, but onCreate already takes the reference from
     * the constructor, so nothing is stored here.
     */
    @Override
    public void setPresenter(SelectPhotoContract.Presenter presenter) {
    }

    @Override
    public void setLoadingIndicator(final boolean active) {

        act_select_photo_refresh.setRefreshing(active);
    }

    @Override
    public void showPhotos(List<Photo> photos, String after) {

        // Allows the scroll listener to request the next page again, unless this was the last page
        // (no next cursor).
        loading = after != null;

        // The delivered list is handed to the adapter and every row is redrawn. Then the cursor
        // for the next request is saved.
        photoAlbumAdapter.setItems(photos);

        photoAlbumAdapter.notifyDataSetChanged();

        mNext = after;
    }

    @Override
    public void showDataNotAvailable() {

    }

    @Override
    public void showMessageError(String message) {

    }

    //region Other Operations Implementations
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ADAPTER OPERATIONS

    PhotoAlbumAdapter.OnItemClickListener onItemClickListener = new PhotoAlbumAdapter.OnItemClickListener() {
        @Override
        public void onItemClickPhoto(int position) {

            currentPosition = position;

            Intent intent = new Intent(SelectPhotoActivity.this, SelectedPhotoActivity.class);

            intent.putExtra("EXTRA_PHOTO", new Gson().toJson(photoAlbumAdapter.getItem(currentPosition)));

            startActivityForResult(intent, 1);
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolls can reach the end of the list. Upward scrolls and layout
            // passes report a dy of zero or less and are ignored.
            if (dy > 0) // check for scroll down
            {
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();

                // Cleared while a page is loading; showPhotos sets it back to true while there is a
                // next page.
                if (loading)

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                        // This branch triggers once the last item is on screen. For example, with
                        // 10 photos, first visible position 1 and 9 children laid out, 9 + 1 = 10
                        // reaches the total of 10. Clearing loading first stops later scroll
                        // events from requesting the same page again.
                        loading = false;

                        // A null entry is appended so the adapter shows a progress row at the end
                        // while the next page loads. notifyItemInserted gets the new last index,
                        // for example 10 for an 11-item list.
                        photoAlbumAdapter.getItems().add(null);

                        photoAlbumAdapter.notifyItemInserted(photoAlbumAdapter.getItemCount() - 1);

                        // Requests the page after mNext. When it arrives, showPhotos hands the new
                        // list to the adapter and sets loading again only if another page exists.
                        mPresenter.loadPhotos(myUser.id, mNext, LIMIT);
                    }
            }
        }
    };
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //endregion
}
