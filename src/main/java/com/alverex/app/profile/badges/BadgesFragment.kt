/*
 * Shows a user's badges in a two-column grid inside a swipe-to-refresh layout, acting as the view
 * side of the badges contract. The presenter must be assigned before onCreateView runs, because
 * that method calls loadBadges straight away, and pulling to refresh issues the same call. Results
 * come back through showBadges, which hands the list to the adapter, while setLoadingIndicator
 * switches the refresh spinner on and off.
 */
package com.alverex.app.profile.badges

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alverex.app.R
import com.alverex.app.ScrollChildSwipeRefreshLayout
import com.alverex.app.data.users.Badge

class BadgesFragment : Fragment(), BadgesContract.ViewKt {

    /**
     * Reading this before BadgesPresenter's init block assigns it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var presenter: BadgesContract.PresenterKt

    private lateinit var recyclerView: RecyclerView
    private lateinit var refresh_layout: ScrollChildSwipeRefreshLayout
    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var adapter: BadgesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         val view = inflater.inflate(R.layout.fragment_badges, container, false)

        setHasOptionsMenu(true)

        recyclerView = view.findViewById(R.id.badges_list)
        refresh_layout = view.findViewById(R.id.badges_refresh)

        // Span count 2 places two badges per row.
        gridLayoutManager = GridLayoutManager(view.context, 2)
        recyclerView.layoutManager = gridLayoutManager

        // Every item click from the adapter is routed to partItemClicked with the tapped badge.
        adapter = BadgesAdapter { partItemClicked(it) }

        recyclerView.adapter = adapter

        refresh_layout.setColorSchemeColors(
                ContextCompat.getColor(refresh_layout.context, R.color.badges_refresh_1),
                ContextCompat.getColor(refresh_layout.context, R.color.badges_refresh_2),
                ContextCompat.getColor(refresh_layout.context, R.color.badges_refresh_3)
        )
        refresh_layout.scrollUpChild = recyclerView
        refresh_layout.setOnRefreshListener {
            presenter.loadBadges(0)
        }

        presenter.loadBadges(0)

        return view
    }

    private fun partItemClicked(badge: Badge){

    }

    override fun showDataNotAvailable() {

    }

    override fun showBadges(badges: List<Badge>) {
        adapter.setItems(badges)
        Log.v("APP", "wrhwrhwrhwrhwrhhwr "+badges.size)
    }

    override fun setLoadingIndicator(active: Boolean) {
        // Posting defers the change to the view's message queue, so a call made inside
        // onCreateView, before the layout is attached, still applies.
        refresh_layout.post {
            refresh_layout.isRefreshing = active
        }
    }

    override fun showMessageError(error: String) {
    }


    companion object {

        fun newInstance() = BadgesFragment().apply {

        }
    }
}
