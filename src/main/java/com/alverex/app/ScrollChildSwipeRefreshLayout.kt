package com.alverex.app

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.View

/**
 * Lets the SwipeRefreshLayout keep its pull down to refresh support when the
 * scrolling content is not its direct child, by checking the given [scrollUpChild].
 */
class ScrollChildSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    // The view that the SwipeRefreshLayout will consider as the content view
    var scrollUpChild: View? = null

    /**
     * Indicate whether the child view can scroll up
     *
     * @return true if the child view can scroll up
     */
    override fun canChildScrollUp(): Boolean {
        // With no scrollUpChild set, this falls back to the stock check on the direct child.
        // Direction -1 asks whether content can still scroll toward the top, which blocks the
        // refresh gesture.
        return scrollUpChild?.canScrollVertically(-1) ?: super.canChildScrollUp()
    }

}
