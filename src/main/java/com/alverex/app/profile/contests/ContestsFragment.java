/*
 * Shows a user's contests in a vertical list with pull-to-refresh and scroll-driven paging,
 * working like the profile album grid. The user arrives as JSON arguments, and once the view
 * exists the fragment builds a ContestsPresenter over a repository with remote and local contest
 * sources, then asks for the first page. mNext holds the next-page cursor, loading gates new
 * requests, and a null entry appended to the adapter's items acts as a footer row while a page
 * loads. Tapping a contest opens the contest screen with that contest as JSON.
 */
package com.alverex.app.profile.contests;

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
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

public class ContestsFragment extends Fragment implements ContestsContract.View, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ContestsFragment.class.getSimpleName();
    /**
     * Page size sent with each request: ten contests per page.
     */
    private static final int LIMIT = 10;
    /**
     * Argument key shared by newInstance and onCreate for the user JSON.
     */
    private static final String USER = "USER";

    private User user;
    /**
     * Set in onAttach, before onViewCreated uses it for colours, the layout manager, the adapter
     * and the data sources.
     */
    private Context context;
    private int currentPosition;
    private LinearLayoutManager linearLayoutManager;

    /**
     * True when another page may be requested; cleared while a page is in flight so one scroll
     * gesture cannot fire duplicate loads, and after the last page.
     */
    private boolean loading = true;
    private String mNext = null;
    /**
     * Scratch values refreshed on each downward scroll to tell whether the end of the list is in
     * view.
     */
    public int pastVisibleItems, visibleItemCount, totalItemCount;

    @BindView(R.id.profile_contests_refresh) SwipeRefreshLayout profile_contests_refresh;
    @BindView(R.id.profile_contests_no_data) TextView profile_contests_no_data;
    @BindView(R.id.profile_contests_list) RecyclerView profile_contests_list;
    private ContestsAdapter contestsAdapter;
    ContestsContract.Presenter mPresenter;

    public ContestsFragment() { }

    public static Fragment newInstance(User user){
        ContestsFragment fragment = new ContestsFragment();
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
        // Needs the arguments that newInstance sets. This user supplies the id for every load.
        user = new Gson().fromJson(getArguments().getString(USER), User.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_contests_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must come before the lines below, which all use the bound views.
        ButterKnife.bind(this, view);

        profile_contests_refresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
        profile_contests_refresh.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(context);
        profile_contests_list.setLayoutManager(linearLayoutManager);
        contestsAdapter = new ContestsAdapter(context);
        profile_contests_list.setAdapter(contestsAdapter);
        profile_contests_list.addOnScrollListener(onScrollListener);
        contestsAdapter.setOnItemClickListener(onItemClickListener);

        // ContestsPresenter's constructor already registers itself through setPresenter, so this
        // stores the same object a second time.
        mPresenter = new ContestsPresenter( ContestsRepository.getInstance(ContestsRemoteDataSource.getInstance(context), ContestsLocalDataSource.getInstance(context)), this);
        mPresenter.start();

        // Only this first load checks for a user; refresh and paging use it directly.
        if(user != null){
            mPresenter.loadContests(user.realmGet$id(), mNext, LIMIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Contest screens are started without a result, so nothing here updates the list.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // A null cursor restarts from the first page and makes the presenter show the spinner.
        mNext = null;
        mPresenter.loadContests(user.realmGet$id(), mNext, LIMIT);
    }

    ContestsAdapter.OnItemClickListener onItemClickListener = new ContestsAdapter.OnItemClickListener() {
        @Override
        public void onItemClickUser(int position) {}

        @Override
        public void onItemClickContest(int position) {
            Intent intent = new Intent(getActivity(), ContestActivity.class);
            // The contest is passed as JSON under EXTRA_CONTEST, and startActivity expects nothing
            // back.
            intent.putExtra("EXTRA_CONTEST", new Gson().toJson(contestsAdapter.getItem(position)));
            startActivity(intent);
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dy > 0) //check for scroll down
            {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // Same end test as the album grid. For example, first visible 4 with 6
                    // attached rows and 10 items gives 10 ≥ 10, so the next page loads; first
                    // visible 2 gives 8 and waits.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Cleared first so further scroll events cannot add a second footer or
                        // repeat the request while the page is pending.
                        loading = false;
                        // A null item is the loading footer, which showMessageError removes if the
                        // page does not arrive.
                        contestsAdapter.getItems().add(null);
                        contestsAdapter.notifyItemInserted(contestsAdapter.getItemCount()-1);
                        mPresenter.loadContests(user.realmGet$id(), mNext, LIMIT);
                    }
                }
            }
        }
    };

    @Override
    public void setPresenter(ContestsContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        profile_contests_refresh.setRefreshing(active);
    }

    @Override
    public void showContests(List<Contest> contests, String newNext) {
        // Re-enables scroll paging now that the requested page has arrived, unless it was the
        // last one (no next cursor).
        loading = newNext != null;
        profile_contests_no_data.setVisibility(View.GONE);
        contestsAdapter.setItems(contests);
        contestsAdapter.notifyDataSetChanged();
        // Kept for the next scroll request, which asks for the page after this one.
        mNext = newNext;
    }

    @Override
    public void showDataNotAvailable() {
        // Only the empty-state text changes here; loading and the item list keep their current
        // values.
        profile_contests_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageError(String message) {
        // A page that did not arrive takes its footer placeholder away and may be asked for again.
        loading = true;
        List<Contest> contests = contestsAdapter.getItems();
        // Removes only a trailing null. For example, with 11 entries and the footer at index 10,
        // removal leaves 10 and reports position 10 as removed.
        if (contests != null && !contests.isEmpty() && contests.get(contests.size() - 1) == null) {
            contests.remove(contests.size() - 1);
            contestsAdapter.notifyItemRemoved(contests.size());
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for onViewCreated and the error toasts, which both need the host context.
        this.context = context;
    }


}
