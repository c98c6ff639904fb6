/*
 * Hosts WidgetListFragment for one placed widget: start puts the widget id and size into the
 * intent, and onCreate hands the whole extras bundle to the fragment as its arguments.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks2.CallbackDispatcher
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.search.WidgetListFragment
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.live.wallpaper.theme.background.launcher.free.R
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The user's widgets of one size (WidgetListFragment), opened by a tap on an empty placed widget:
 * the one picked goes on that widget.
 */
class MyWidgetsActivity : BaseActivity() {

    /** b is the screen's banner. */
    class Binding(val root: View, val b: AdSmallBannerView)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_my_widgets, null, false)
        binding = Binding(root, ViewCompat.requireViewById(root, R.id.my_widgets_banner))
        setContentView(root)
        ViewCompat.requireViewById<View>(root, R.id.my_widgets_back).setOnClickListener { finish() }
        // Remote config can switch this banner's ads off.
        if (!FirebaseRemoteConfigManager.getInstance().getBannerAdConfig().myWidgetEnable) binding.b.setAdEnabled(false)
        // Every premium state change is forwarded to the dispatcher.
        val premiumObserver = CallbackDispatcher(this, 29)
        BillingState.vipState.observe(this) { premiumObserver(it) }
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.my_widgets_content, WidgetListFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    companion object {
        const val EXTRA_WIDGET_SIZE = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.widget.size"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity; the id
         * travels under the standard AppWidgetManager key.
         */
        fun start(context: Context, appWidgetId: Int, size: Int) {
            context.startActivity(
                Intent(context, MyWidgetsActivity::class.java)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(EXTRA_WIDGET_SIZE, size)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
