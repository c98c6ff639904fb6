package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.AdManager
import app.callbacks2.CallbackDispatcher
import app.handlers.AppLifecycleObserver
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import consent.ConsentInfoCallback
import screenstate.ScreenStateRegistry

/**
 * Base of the app's screens: edge-to-edge drawing, the loading dialog, the consent flow and the
 * banner's observer.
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
        requestConsent()
        // The banner follows this screen: shown on resume while ads may show, released on pause.
        val bannerObserver = AppLifecycleObserver(this) { AdManager.adsEnabled }
        synchronized(ScreenStateRegistry.listeners) {
            ScreenStateRegistry.listeners[this] = ScreenStateRegistry.Listener(bannerObserver)
        }
    }

    /**
     * The first screen of a run asks for consent (UMP): the form shows when consent is required,
     * and the answer reaches the ad layer and analytics.
     */
    private fun requestConsent() {
        if (consentAskedBy === application) return
        consentAskedBy = application
        consentPending = true
        val listener = ConsentInfoCallback(this, CallbackDispatcher(this, 25))
        UserMessagingPlatform.getConsentInformation(this)
            .requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(), listener, listener)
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
        synchronized(ScreenStateRegistry.listeners) { ScreenStateRegistry.listeners.remove(this) }
        super.onDestroy()
    }

    companion object {
        /** The application whose run has asked for consent. */
        private var consentAskedBy: Any? = null
    }
}
