/*
 * Drives a contests search screen with two cursor-paged lists inside a pull-to-refresh layout: a
 * horizontal row of suggested contests and a two-column grid of contests. The presenter set
 * through setPresenter is asked for pages and answers by calling back the show, hide,
 * setLoadingIndicator and showMessageError methods here. Each list keeps its own next cursor and a
 * flag that gates its scroll listener. A scroll near the end asks for one more page, and no
 * further request starts until the matching show method sets the flag again. Tapping an item opens
 * ContestActivity with that contest as JSON.
 */
package com.alverex.app.contests.contests_search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.contests.contest.ContestActivity;
import com.alverex.app.contests.contest_nearest.ContestsNearestActivity;
import com.alverex.app.data.contests.Contest;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

/**
 * Main UI for the contests search screen.
 */
public class ContestsSearchFragment extends Fragment implements ContestsSearchContract.View, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned by ButterKnife.bind in onViewCreated; these view fields are null before that call.
     */
    @BindView(R.id.srl_fr_contests_search)
    SwipeRefreshLayout srl_fr_contests_search;

    //Contents
    @BindView(R.id.tv_contests_search)
    TextView tv_contests_search;
    @BindView(R.id.rv_fr_contests_search)
    RecyclerView rv_fr_contests_search;

    //Suggests
    @BindView(R.id.tv_contests_search_rv_suggest)
    TextView tv_contests_search_rv_suggest;
    @BindView(R.id.fr_contests_search_rv_suggest)
    RecyclerView fr_contests_search_rv_suggest;

    @BindView(R.id.fr_contests_search_no_data)
    TextView fr_contests_search_no_data;

    private static final String TAG = ContestsSearchFragment.class.getSimpleName();

    /**
     * Set only through setPresenter. onStart and onViewCreated check it for null before loading,
     * but the start call in onViewCreated and onRefresh use it directly.
     */
    private ContestsSearchContract.Presenter mPresenter;

    /**
     * Captured in onAttach, which runs before onCreate, so the asset lookup in onCreate and the
     * adapters and toasts built later can use it.
     */
    private Context context;

    private Typeface typeface;

    /**Suggest*/
    private static final int LIMIT_SUGGEST = 10;
    private ContestsNewAdapter contestsAdapterSuggest;
    private LinearLayoutManager linearLayoutManagerSuggest;
    /**
     * Gate for onScrollListenerSuggest. True lets the next rightward scroll near the end request a
     * page; it is cleared when a request starts and set back to true by showContestsSuggest.
     */
    private boolean loadingSuggest = true;
    /**
     * Cursor for the next suggestion page. Null asks for the first page, which also makes the
     * presenter show the refresh spinner.
     */
    private String mNextSuggest = null;

    /**Contest Search*/
    private static final int LIMIT = 10;
    /**
     * Search text passed to loadContests on pull-to-refresh; nothing in this class assigns it
     * after its declaration.
     */
    private String query = "";
    private ContestsNewAdapter contestsAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Gate for onScrollListener, with the same role for the grid that loadingSuggest has for the
     * suggestion row.
     */
    private boolean loading = true;
    /**
     * Cursor returned with the last grid page by showContests; null asks for the first page.
     */
    private String mNext = null;

    public ContestsSearchFragment() {
        // Requires empty public constructor
    }

    public static ContestsSearchFragment newInstance() {
        return new ContestsSearchFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the grid from its first page, with a null query, each time the fragment starts
        // and a presenter is set.
        if (mPresenter != null) {
            mNext = null;
            mPresenter.loadContests(null, mNext, LIMIT);
        }
    }
    

/*********************************************************CICLO VIDA********************************************************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on context from onAttach; the font is read from the app's assets.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontastic.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contests_search,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Hides both section headers before any data arrives. setPresenter must already have been
        // called, because start is called on mPresenter directly.
        mPresenter.start();

        // The spinner uses the app's primary colour, and each pull calls onRefresh below.
        srl_fr_contests_search.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        srl_fr_contests_search.setOnRefreshListener(this);

        /**Suggests*/
        linearLayoutManagerSuggest = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The horizontal suggestion list uses the FEATURED adapter type, and its scroll listener
        // loads pages to the right.
        fr_contests_search_rv_suggest.setLayoutManager(linearLayoutManagerSuggest);
        contestsAdapterSuggest = new ContestsNewAdapter(context, ContestsNewAdapter.Type.FEATURED);
        fr_contests_search_rv_suggest.setAdapter(contestsAdapterSuggest);
        contestsAdapterSuggest.setOnItemClickListener(onItemClickListenerSuggest);
        fr_contests_search_rv_suggest.addOnScrollListener(onScrollListenerSuggest);

        /**Contents*/
        gridLayoutManager = new GridLayoutManager(context, 2);
        // The two-column result grid uses the OTHERS adapter type, and its scroll listener loads
        // pages downward.
        rv_fr_contests_search.setLayoutManager(gridLayoutManager);
        contestsAdapter = new ContestsNewAdapter(context, ContestsNewAdapter.Type.OTHERS);
        rv_fr_contests_search.setAdapter(contestsAdapter);
        rv_fr_contests_search.addOnScrollListener(onScrollListener);
        contestsAdapter.setOnItemClickListener(onItemClickListener);

        // Loads the first suggestion page here; the grid's first page comes from onStart, which
        // runs after this method.
        if (mPresenter != null) {
            mNextSuggest = null;
            mPresenter.loadContestsSuggest(mNextSuggest, LIMIT_SUGGEST);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the nearby-contests item, which opens ContestsNearestActivity; any
        // other id returns false.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.nearby_contests:
                result = true;
                Intent intent = new Intent(getActivity(), ContestsNearestActivity.class);
                startActivity(intent);
                break;
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_contests, menu);
    }

/**********************************************************VIEW********************************************************************/

    @Override
    public void setPresenter(ContestsSearchContract.Presenter presenter) {
        // Throws NullPointerException for a null presenter. ContestsSearchPresenter calls this
        // from its own constructor.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        // The presenter reaches this through a Handler post, so it runs after the call that asked
        // for it has returned.
        srl_fr_contests_search.setRefreshing(active);
    }

    @Override
    public void showContestsSuggest(List<Contest> contests, String after) {
        tv_contests_search_rv_suggest.setVisibility(View.VISIBLE);
        fr_contests_search_no_data.setVisibility(View.GONE);
        // Re-arms the suggestion scroll listener so a later scroll near the end can request
        // another page.
        loadingSuggest = true;
        contestsAdapterSuggest.setItems(contests);
        contestsAdapterSuggest.notifyDataSetChanged();
        // The next scroll-triggered suggestion request sends this cursor.
        mNextSuggest = after;
    }

    @Override
    public void hideContestsSuggest() {
        tv_contests_search_rv_suggest.setVisibility(View.GONE);
    }

    @Override
    public void showContests(List<Contest> contests, String after) {
        tv_contests_search.setVisibility(View.VISIBLE);
        fr_contests_search_no_data.setVisibility(View.GONE);
        // Allows onScrollListener to request the next page again, unless this was the last page
        // (no next cursor).
        loading = after != null;
        contestsAdapter.setItems(contests);
        contestsAdapter.notifyDataSetChanged();
        // The next scroll-triggered grid request sends this cursor to loadContests.
        mNext = after;
    }

    @Override
    public void hideContests() {
        tv_contests_search.setVisibility(View.GONE);
    }

    @Override
    public void showDataNotAvailable() {
        fr_contests_search_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

/**********************************************************LISTENERS********************************************************************/

    @Override
    public void onRefresh() {
        // Clearing both cursors reloads each list from its first page. A null cursor also makes
        // the presenter show the spinner for each of the two requests.
        mNext = null;
        mNextSuggest = null;
        mPresenter.loadContests(query, mNext, LIMIT);
        mPresenter.loadContestsSuggest(mNextSuggest, LIMIT_SUGGEST);
    }

    ContestsNewAdapter.OnItemClickListener onItemClickListenerSuggest = new ContestsNewAdapter.OnItemClickListener() {
        @Override
        public void onItemClickContest(int position) {
            Intent intent = new Intent(getActivity(), ContestActivity.class);
            // The tapped contest is serialised with Gson and passed as the EXTRA_CONTEST string
            // extra.
            intent.putExtra("EXTRA_CONTEST", new Gson().toJson(contestsAdapterSuggest.getItem(position)));
            startActivity(intent);
        }

        @Override
        public void onItemClickUser(int position) {

        }
    };

    ContestsNewAdapter.OnItemClickListener onItemClickListener = new ContestsNewAdapter.OnItemClickListener() {
        @Override
        public void onItemClickContest(int position) {
            Intent intent = new Intent(getActivity(), ContestActivity.class);
            intent.putExtra("EXTRA_CONTEST", new Gson().toJson(contestsAdapter.getItem(position)));
            startActivity(intent);
        }

        @Override
        public void onItemClickUser(int position) {

        }
    };

    /**
     * Scroll recyclerView
     * Listener para controlar el scroll horizontal del recyclerView y cargar mas datos a medida que
     * nos desplazamos hacia la derecha.
     */
    RecyclerView.OnScrollListener onScrollListenerSuggest = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx > 0 && loadingSuggest) {
                Log.v(TAG, "scroll");
                // Fires when the visible child count plus the first visible index reaches the item
                // total. For example, 4 visible items starting at index 6 in a list of 10 give 4 +
                // 6 = 10 >= 10.
                if (linearLayoutManagerSuggest.getChildCount() + linearLayoutManagerSuggest.findFirstVisibleItemPosition() >= linearLayoutManagerSuggest.getItemCount()) {
                    loadingSuggest = false;
                    // A null item is appended and its insertion announced at the last index before
                    // the request. The list then ends with this entry until showContestsSuggest
                    // hands the adapter new items.
                    contestsAdapterSuggest.getItems().add(null);
                    contestsAdapterSuggest.notifyItemInserted(contestsAdapterSuggest.getItemCount() - 1);
                    // Requests the page after mNextSuggest with the suggestion page size of 10.
                    mPresenter.loadContestsSuggest(mNextSuggest, LIMIT_SUGGEST);
                }
            }
        }
    };

    /**
     * Scroll recyclerView
     * Listener para controlar el scroll del recyclerView y cargar mas datos a medida que
     * nos desplazamos mas abajo.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0 && loading) {
                Log.v(TAG, "scroll");
                // Uses the same end-of-list test as the suggestion row, applied to the grid's
                // layout manager on downward scrolls.
                if (gridLayoutManager.getChildCount() + gridLayoutManager.findFirstVisibleItemPosition() >= gridLayoutManager.getItemCount()) {
                    // Cleared before the request so further scroll events do not start a second
                    // page load; showContests sets it back to true while there is a next page.
                    loading = false;
                    // Appends a null placeholder at the end, as the suggestion row does.
                    contestsAdapter.getItems().add(null);
                    contestsAdapter.notifyItemInserted(contestsAdapter.getItemCount() - 1);
                    // Asks for the page after mNext, with a null query and a page size of LIMIT.
                    mPresenter.loadContests(null, mNext, LIMIT);
                }
            }
        }
    };
}
