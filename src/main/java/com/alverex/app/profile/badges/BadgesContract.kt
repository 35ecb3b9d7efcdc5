/*
 * Pairs the badges screen's view and presenter: the presenter loads badges by user id and handles
 * a chosen badge, while the view shows the list, a no-data state, a loading indicator or an error
 * text.
 */
package com.alverex.app.profile.badges

import com.alverex.app.BasePresenterKt
import com.alverex.app.BaseViewKt
import com.alverex.app.data.users.Badge

/**
 * This specifies the contract between the view and the presenter.
 */
interface BadgesContract {

    interface ViewKt : BaseViewKt<PresenterKt> {

        fun showDataNotAvailable()

        fun showBadges(badges: List<Badge>)

        fun setLoadingIndicator(active: Boolean)

        fun showMessageError(error: String)
    }

    interface PresenterKt : BasePresenterKt {

        fun loadBadges(userId: Int)

        fun openBadge(badge: Badge)
    }
}
