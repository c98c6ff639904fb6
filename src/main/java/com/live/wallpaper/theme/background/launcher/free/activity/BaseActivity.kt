package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Base of the app's screens: edge-to-edge drawing, the loading dialog and the consent state.
 */
open class BaseActivity : AppCompatActivity() {

    /** True while the consent form has not been answered; the consent callback clears it. */
    var consentPending = false

    /** When drawing edge to edge, also keep the content clear of a navigation bar on the left. */
    open val showLeftNavUI: Boolean = false

    private var loadingDialog: Dialog? = null

    /** Screens that draw behind the status and navigation bars return true. */
    open fun isEdgeToEdge(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isEdgeToEdge()) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        if (!isEdgeToEdge()) return
        val content = findViewById<View>(android.R.id.content) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(if (showLeftNavUI) bars.left else 0, 0, bars.right, bars.bottom)
            insets
        }
    }

    /** Shows a modal spinner until [dismissLoading]. */
    fun showLoading() {
        if (loadingDialog?.isShowing == true || isFinishing) return
        loadingDialog = Dialog(this).apply {
            setContentView(ProgressBar(this@BaseActivity))
            setCancelable(false)
            show()
        }
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
