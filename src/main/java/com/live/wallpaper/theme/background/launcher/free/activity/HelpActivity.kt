package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks2.CallbackDispatcher
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.handlers.HelpActivityClickListener
import billing.BillingState
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The "how to use" page: entries to the theme, widget and control-center guides, the control
 * center's permissions and the FAQ (HelpActivityClickListener), above a medium banner ad.
 */
class HelpActivity : BaseActivity() {

    /** a is the page's banner. */
    class Binding(val root: View, val a: AdNewBigMediumBannerView)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_help, null, false)
        binding = Binding(root, ViewCompat.requireViewById(root, R.id.help_banner))
        setContentView(root)
        // The position in this list is the mode of HelpActivityClickListener.
        listOf(R.id.help_back, R.id.help_theme, R.id.help_widget, R.id.help_control, R.id.help_control_permissions, R.id.help_faq)
            .forEachIndexed { mode, id -> ViewCompat.requireViewById<View>(root, id).setOnClickListener(HelpActivityClickListener(this, mode)) }
        val premiumObserver = CallbackDispatcher(this, 27)
        BillingState.vipState.observe(this) { premiumObserver(it) }
    }
}
