package com.live.wallpaper.theme.background.launcher.free.activity

import android.view.View
import android.widget.TextView
import app.search.BaseDownloadFragment

/**
 * A screen of the user's own resources with an edit button: edit puts the shown page
 * ([editController]) in its delete mode and shows cancel, cancel leaves it
 * (app.handlers.EditModeClickListener: 0 back, 1 cancel, 2 edit, else the page closed itself).
 */
abstract class BaseMyActivity : BaseActivity() {

    class Binding(val back: View, val edit: TextView, val cancel: TextView)

    abstract fun binding(): Binding

    /** The page the edit and cancel buttons act on. */
    abstract fun editController(): BaseDownloadFragment?

    /** The prefix of the screen's events. */
    abstract fun eventPrefix(): String

    /** A page tells how many items it lists: with none there is nothing to edit. */
    fun onItemCountChanged(count: Int) {
        binding().edit.visibility = if (count > 0) View.VISIBLE else View.GONE
    }
}
