/*
 * Runs one of several actions on a held object, with the integer kind choosing which one, so a
 * single Runnable type can be posted for many callers. The caller fixes both target and kind at
 * construction, and run() reads them each time it is called. Most kinds refresh an activity's
 * views or show a toast. Kind 17 reconnects a billing data source, and kind 22 reloads a medium
 * banner.
 */
package app.dispatch4

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import ads.banner.AdManagerMediumBanner
import billing.BillingDataSource
import debug.AdDebug
import app.handlers.AIResultCoroutine
import kotlinx.coroutines.launch

/**
 * Each kind casts target to its own type, so a mismatched target throws ClassCastException. Other
 * kinds do nothing.
 */
class RunnableDispatcher(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> {
                val b = target as AIActivity
                // The coroutine is launched in the activity's lifecycleScope, so it is cancelled
                // when the activity is destroyed.
                b.lifecycleScope.launch { AIResultCoroutine(b) }
            }
            5 -> {
                val b = target as FeedbackSubmitActivity
                // The loading layout is hidden first, then a short toast shows a string looked up
                // by its resource id.
                b.binding.loadingLayout.visibility = View.GONE
                Toast.makeText(b, b.getString(2132018728), Toast.LENGTH_SHORT).show()
            }
            6 -> (target as IconInstallActivity).refreshInstallState()
            7 -> (target as IconPackDiyActivity).refreshPremiumViews()
            8 -> (target as SourceListActivity).reloadSources()
            10 -> (target as ThemeInstallActivity).refreshInstallState()
            11 -> {
                val b: Activity = target as WidgetInstallActivity
                Toast.makeText(b, R.string.source_method_unavailable, Toast.LENGTH_LONG).show()
                // A run that comes after teardown only shows the toast, because finish() is
                // skipped when the activity is already destroyed or finishing.
                if (!b.isDestroyed && !b.isFinishing) b.finish()
            }
            17 -> {
                val b = target as BillingDataSource
                // The data source passes itself as the connection listener. Any exception from
                // startConnection is printed and swallowed, so run() does not throw on this path.
                try { b.billingClient.startConnection(b) } catch (e: Exception) { e.printStackTrace() }
            }
            22 -> {
                val b = target as AdManagerMediumBanner
                // The log line is written only when the debug flag is on, but the reload runs
                // either way.
                if (AdDebug.debugEnabled) Log.d(b.getTag(), "onLoadFailed reload")
                b.load()
            }
            else -> Unit
        }
    }
}
