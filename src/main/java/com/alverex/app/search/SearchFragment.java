/*
 * Shows a search box above a paged list of users, tags and contests. Each text change clears the
 * page cursor and asks the presenter for the first page of the new query. Scrolling to the end
 * appends a null row and asks for the next page with the stored cursor. The presenter answers
 * through showSearchItems or showMessageError, and each of these sets the loading flag again after
 * the scroll listener cleared it, so scrolling sends one page request at a time. Tapping a row
 * hides the keyboard and opens a screen chosen by the item's runtime type.
 */
package com.alverex.app.search;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.data.contests.Contest;
import com.alverex.app.data.search.source.SearchRepository;
import com.alverex.app.data.search.source.local.SearchLocalDataSource;
import com.alverex.app.data.search.source.remote.SearchRemoteDataSource;
import com.alverex.app.data.users.User;
import com.alverex.app.models.tags.Tag;
import com.google.common.base.Preconditions;

import java.util.List;

public class SearchFragment extends Fragment implements SearchContract.View, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SearchFragment.class.getSimpleName();

    @BindView(R.id.srl_fr_search) SwipeRefreshLayout srl_fr_search;
    @BindView(R.id.rv_fr_search) RecyclerView rv_fr_search;
    @BindView(R.id.tv_search_fr_search) TextView tv_search_fr_search;
    @BindView(R.id.aet_fr_search) AppCompatEditText aet_fr_search;
    @BindView(R.id.tv_delete_fr_search) TextView tv_delete_fr_search;

    /**
     * Page size sent with every load request.
     */
    private static final int LIMIT = 10;
    /**
     * Last text typed in the field; scroll-triggered page loads reuse it, so later pages belong to
     * the same query as the first.
     */
    private String query = "";
    /**
     * Gate for scroll paging: true means another page may be requested. It starts true and is
     * cleared when the scroll listener asks for a page. showSearchItems sets it again only when a
     * next cursor came back, and showMessageError always sets it again.
     */
    private boolean loading = true;
    /**
     * These three are refreshed from the layout manager on every downward scroll.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int pastVisibleItems;
    /**
     * Cursor returned with the last page; null asks for the first page, which is the only case
     * where the presenter shows the spinner.
     */
    private String mNext = null;
    private SearchAdapter searchAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Context context;
    private SearchContract.Presenter mPresenter;
    private Typeface typeface;

    public SearchFragment() {
        // Requires empty public constructor
    }

    public static Fragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so context is already set here; the typeface is kept for
        // the two icon labels styled in onViewCreated.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontastic.ttf");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        tv_search_fr_search.setTypeface(typeface);
        tv_delete_fr_search.setTypeface(typeface);

        srl_fr_search.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // Swipe-to-refresh starts disabled; setLoadingIndicator enables it only while a spinner is
        // shown, and onRefresh does nothing.
        srl_fr_search.setEnabled(false);
        srl_fr_search.setRefreshing(false);

        // The scroll listener reads child count, item count and first visible position from this
        // same manager.
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_fr_search.setLayoutManager(linearLayoutManager);
        searchAdapter = new SearchAdapter(context);
        rv_fr_search.setAdapter(searchAdapter);
        rv_fr_search.addOnScrollListener(onScrollListener);

        aet_fr_search.addTextChangedListener(textWatcher);
        tv_delete_fr_search.setOnClickListener(onClickListener);

        searchAdapter.setOnItemClickListener(onItemClickListener);

        // Create the presenter
        mPresenter = new SearchPresenter(
                SearchRepository.getInstance(SearchRemoteDataSource.getInstance(context),
                        SearchLocalDataSource.getInstance(context)), this);

        // The presenter's constructor already called setPresenter with itself, so mPresenter holds
        // that same instance here; the shown start does nothing.
        mPresenter.start();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Enabled and refreshing are switched together, so the refresh gesture is only available
        // while a load is showing.
        srl_fr_search.setEnabled(active);
        srl_fr_search.setRefreshing(active);
    }

    @Override
    public void showSearchItems(List<Object> searchItems, String after) {
        // Re-arms the scroll listener, which cleared the flag when it requested this page, unless
        // this was the last page (no next cursor).
        loading = after != null;
        searchAdapter.setItems(searchItems);
        searchAdapter.notifyDataSetChanged();
        // The next scroll request continues from this cursor; when after is null, loading stays
        // false above, so scrolling sends nothing more.
        mNext = after;
        Log.v(TAG, "notifications Size: " + searchItems.size());
    }

    @Override
    public void showDataNotAvailable() {

    }

    @Override
    public void showMessageError(String message) {
        // A page that did not arrive takes its footer row away and may be asked for again.
        loading = true;
        List<Object> searchItems = searchAdapter.getItems();
        // Only a trailing null, the row the scroll listener appended, is removed; a list ending in
        // a real item is left as it is.
        if (searchItems != null && !searchItems.isEmpty() && searchItems.get(searchItems.size() - 1) == null) {
            searchItems.remove(searchItems.size() - 1);
            // After removal, size() equals the footer's old index; for example, 11 entries with
            // the null at 10 become 10, and position 10 is reported as removed.
            searchAdapter.notifyItemRemoved(searchItems.size());
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Every edit, including clearing the field, drops the cursor and reloads the first page for
     * the whole current text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The clear button shows while the field holds any text.
            if (charSequence.length() == 0) {
                tv_delete_fr_search.setVisibility(View.GONE);
            } else {
                tv_delete_fr_search.setVisibility(View.VISIBLE);
            }
            // Stored before loading so that scroll paging later continues this query.
            query = String.valueOf(charSequence);
            // All three branches do the same thing: clear the cursor and request the first page,
            // whatever the values of count and before.
            if (count > 0) {
                if (before > count) {
                    mNext = null;
                    mPresenter.loadSearchItems(query, mNext, LIMIT);
                } else {
                    mNext = null;
                    mPresenter.loadSearchItems(query, mNext, LIMIT);
                }
            } else {
                mNext = null;
                mPresenter.loadSearchItems(query, mNext, LIMIT);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Only the clear button is handled; emptying the field fires onTextChanged, which hides the
     * button and reloads with an empty query.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        boolean tpt;

        @Override
        public void onClick(View v) {
            if (v == tv_delete_fr_search) {
                aet_fr_search.setText("");
            }
        }
    };

    SearchAdapter.OnItemClickListener onItemClickListener = new SearchAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(aet_fr_search.getWindowToken(), 0);
            // The runtime type picks the target screen, and a tag passes only its name; an item of
            // any other type, or null, opens nothing.
            if (searchAdapter.getItem(pos) instanceof User) {
                mPresenter.openProfileScreen(context, (User) searchAdapter.getItem(pos));
            } else if (searchAdapter.getItem(pos) instanceof Tag) {
                mPresenter.openTagScreen(context, ((Tag) searchAdapter.getItem(pos)).name);
            } else if (searchAdapter.getItem(pos) instanceof Contest) {
                mPresenter.openContestScreen(context, (Contest) searchAdapter.getItem(pos));
            }
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only downward scrolls can reach the end of the list, so upward scrolls are ignored.
            if (dy > 0) {
                visibleItemCount = linearLayoutManager.getChildCount();
                totalItemCount = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    Log.v(TAG, "scroll");
                    // The last row is on screen when the first visible position plus the visible
                    // rows reaches the item count; for example, first visible 7 with 3 rows
                    // showing and 10 items gives 10 >= 10.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Blocks further requests until showSearchItems or showMessageError sets
                        // loading back to true.
                        loading = false;
                        // The null row goes in before the request is sent, so showMessageError can
                        // find and remove it if the page fails.
                        searchAdapter.getItems().add(null);
                        searchAdapter.notifyItemInserted(searchAdapter.getItemCount() - 1);
                        // Uses the stored query and cursor; because the cursor is non-null here,
                        // the presenter shows no spinner for this request.
                        mPresenter.loadSearchItems(query, mNext, LIMIT);
                    }
                }
            }
        }
    };
}
