/*
 * Activity extensions for placing fragments and wiring a toolbar as the action bar. Both fragment
 * helpers go through transact, which opens a transaction, applies the given edits and commits it.
 */
package com.alverex.app.utils

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, @IdRes frameId: Int) {
    supportFragmentManager.transact {
        replace(frameId, fragment)
    }
}

fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, tag: String) {
    supportFragmentManager.transact {
        // This overload adds the fragment under a tag without a container, so it is not attached
        // to any view.
        add(fragment, tag)
    }
}

fun AppCompatActivity.setupActionBar(@IdRes toolbarId: Int, action: ActionBar.() -> Unit) {
    setSupportActionBar(findViewById<Toolbar>(toolbarId))
    // The action runs only when an action bar exists after setting the toolbar.
    supportActionBar?.run {
        action()
    }
}

/**
 * commit schedules the transaction to run later rather than at once, and it throws if called after
 * the activity has saved its state.
 */
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    beginTransaction().apply {
        action()
    }.commit()
}
