/*
 * Loads a user's badges from the repository and pushes each outcome to the view. The init block
 * registers this presenter on the view, so it has to be constructed before the fragment builds its
 * view.
 */
package com.alverex.app.profile.badges

import android.content.Context
import com.alverex.app.data.users.Badge
import com.alverex.app.data.users.source.UsersDataSource
import com.alverex.app.data.users.source.UsersRepository

class BadgesPresenter(
        private val context: Context,
        private val usersRepository: UsersRepository,
        private val badgesView: BadgesContract.ViewKt) : BadgesContract.PresenterKt {

    init {
        badgesView.presenter = this
    }

    override fun start() {

    }

    /**
     * The spinner is switched on here, and each of the three callback outcomes updates the view
     * and then switches it off again.
     */
    override fun loadBadges(userId: Int) {
        badgesView.setLoadingIndicator(true)
        usersRepository.getUserBadges(userId, object : UsersDataSource.LoadBadgesCallback {
            override fun onBadgesLoaded(badges: List<Badge>?) {
                badgesView.showBadges(badges!!)
                badgesView.setLoadingIndicator(false)
            }

            override fun onServerError(error: String?) {
                badgesView.showMessageError(error!!)
                badgesView.setLoadingIndicator(false)
            }

            override fun onDataNotAvailable() {
                badgesView.showDataNotAvailable()
                badgesView.setLoadingIndicator(false)
            }
        })
    }

    override fun openBadge(badge: Badge) {

    }
}
