package app.search

import android.view.View

/**
 * Swaps the loading spinner for the empty view and reports state 0 to the activity, if there is
 * one.
 */
fun showEmptyState(owner: ListLoader3) {
    owner.binding.apply {
        loading.visibility = View.GONE
        empty.visibility = View.VISIBLE
    }
    owner.activityRef?.updateState(0)
}
