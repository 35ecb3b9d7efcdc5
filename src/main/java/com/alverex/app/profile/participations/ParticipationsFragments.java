/*
 * Shows a user's contest participations in a swipe-to-refresh list that fetches more pages as the
 * user scrolls to its end. The user is read from the arguments in onCreate. onViewCreated binds
 * the views, builds the presenter and requests the first page, and the presenter answers through
 * the View callbacks. The scroll listener and those callbacks share the paging state: loading
 * gates new requests, mNext holds the cursor, and a null item appended to the adapter stands for
 * the progress footer until the page arrives or fails.
 */
package com.alverex.app.profile.participations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.contests.generic.ContestsAdapter;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.contests.source.ContestsRepository;
import com.alverex.app.data.contests.source.local.ContestsLocalDataSource;
import com.alverex.app.data.contests.source.remote.ContestsRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.profile.contests.ContestsFragment;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class ParticipationsFragments extends Fragment implements ParticipationsContract.View, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = ContestsFragment.class.getSimpleName();
    /**
     * Page size passed to every loadParticipations call in this class.
     */
    private static final int LIMIT = 10;
    /**
     * Argument key under which newInstance stores the user JSON and onCreate reads it back.
     */
    private static final String USER = "USER";

    /**
     * Assigned in onViewCreated. The presenter's constructor also calls setPresenter with itself,
     * so both assignments hold the same object.
     */
    ParticipationsContract.Presenter mPresenter;

    @BindView(R.id.profile_participations_refresh)
    SwipeRefreshLayout profile_participations_refresh;
    @BindView(R.id.profile_participations_list)
    RecyclerView profile_participations_list;
    @BindView(R.id.profile_participations_no_data)
    TextView profile_participations_no_data;

    private Context context;
    private User user;

    private ContestsAdapter contestsAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * True only while another page may be requested; it is cleared when a fetch starts and set
     * again once results arrive with a cursor for a next page, or the fetch fails.
     */
    private boolean loading = true;
    /**
     * Scroll metrics refreshed by onScrolled before it tests whether the end of the list is on
     * screen.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int pastVisibleItems;

    /**
     * Cursor returned with the last page. Null asks for the first page, which is why onRefresh
     * resets it.
     */
    private String mNext = null;

    private int currentPosition;


    /**
     * Opens the contest screen and passes the clicked contest as JSON under EXTRA_CONTEST.
     */
    ContestsAdapter.OnItemClickListener onItemClickListener = new ContestsAdapter.OnItemClickListener() {
        @Override
        public void onItemClickContest(int position) {
            Intent mIntent = new Intent(getActivity(), ContestActivity.class);
            mIntent.putExtra("EXTRA_CONTEST", new Gson().toJson(contestsAdapter.getItem(position)));
            startActivity(mIntent);
        }

        @Override
        public void onItemClickUser(int position) {

        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only a downward scroll can bring the end of the list into view, so upward scrolls
            // are ignored.
            if(dy > 0){ //Check for scroll down
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (loading) {
                    // Example: with 10 items loaded, the first visible index at 6 and 4 rows on
                    // screen, 6 + 4 >= 10 triggers the next page.
                    if ( (visibleItemCount + pastVisibleItems) >= totalItemCount ) {
                        // Clearing the flag before the request means scroll events that arrive
                        // during the fetch cannot start a duplicate request.
                        loading = false;
                        // Reached the end: show the progress row and fetch the next page
                        contestsAdapter.getItems().add(null);
                        // The appended null sits at the last index, so that is the position
                        // reported as inserted.
                        contestsAdapter.notifyItemInserted(contestsAdapter.getItemCount() - 1);
                        // The user comes back from the arguments, so it is set here too.
                        mPresenter.loadParticipations(user.realmGet$id(), mNext, LIMIT);
                    }
                }
            }
        }
    };

    /**
     * The user is kept as JSON in the arguments, so a fragment the system recreates has it too.
     */
    public static Fragment newInstance(User user) {
        ParticipationsFragments fragment = new ParticipationsFragments();
        Bundle args = new Bundle();
        args.putString(USER, new Gson().toJson(user));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments built by newInstance. Gson parses the JSON into a new User for this
        // fragment.
        user = new Gson().fromJson(getArguments().getString(USER), User.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.profile_participations_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Binding must come before any of the bound view fields below are used.
        ButterKnife.bind(this, view);

        // context is set in onAttach, which runs before onViewCreated, so it is available here and
        // for the layout manager, adapter and data sources.
        profile_participations_refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        profile_participations_refresh.setOnRefreshListener(this);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        profile_participations_list.setLayoutManager(linearLayoutManager);
        contestsAdapter = new ContestsAdapter(context);
        profile_participations_list.setAdapter(contestsAdapter);

        profile_participations_list.addOnScrollListener(onScrollListener);

        contestsAdapter.setOnItemClickListener(onItemClickListener);

        // The presenter constructor registers itself back through setPresenter.
        mPresenter = new ParticipationsPresenter(
                ContestsRepository.getInstance(ContestsRemoteDataSource.getInstance(context), ContestsLocalDataSource.getInstance(context)),
                this
        );

        mPresenter.start();

        // mNext is still null here, so this requests the first page and the presenter shows the
        // refresh spinner.
        if (user != null) mPresenter.loadParticipations(user.realmGet$id(), mNext, LIMIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onRefresh() {
        // With the cursor cleared, the presenter shows the spinner and fetches from the start, and
        // showParticipations then replaces the whole list with that page.
        mNext = null;
        mPresenter.loadParticipations(user.realmGet$id(), mNext, LIMIT);
    }

    @Override
    public void setPresenter(ParticipationsContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // Reached through the Handler post in the presenter, not directly from the repository
        // callback.
        profile_participations_refresh.setRefreshing(active);
    }

    @Override
    public void showParticipations(List<Contest> contests, String next) {
        // Re-arms endless scrolling unless this was the last page (no next cursor); the whole list
        // is swapped, which also drops any progress row.
        loading = next != null;
        profile_participations_no_data.setVisibility(View.GONE);
        contestsAdapter.setItems(contests);
        contestsAdapter.notifyDataSetChanged();
        // The cursor is saved so that the next scroll-triggered load continues after this page.
        mNext = next;
    }

    @Override
    public void showDataNotAvailable() {
        // Only the empty-state text changes here; the list contents are left as they are.
        profile_participations_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageError(String message) {
        // A page that did not arrive takes its footer placeholder away and may be asked for again.
        loading = true;
        List<Contest> contests = contestsAdapter.getItems();
        // Only a trailing null is the progress row. The checks cover a list that was never set or
        // is empty.
        if (contests != null && !contests.isEmpty() && contests.get(contests.size() - 1) == null) {
            contests.remove(contests.size() - 1);
            // After the removal, size equals the footer's former index. Example: 11 entries with
            // the footer at index 10 leave size 10, which is the position reported.
            contestsAdapter.notifyItemRemoved(contests.size());
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the calls that need a Context: colors, layout manager, adapter, data sources
        // and the error toast.
        this.context = context;
    }
}
