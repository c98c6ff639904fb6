/*
 * Runs as a coroutine body for the widget install screen: the unlock is stored only after
 * AppSession.spendCoins succeeds, and the install flow then resumes through
 * WidgetInstallUnlockCoroutine on the main thread.
 */
package app.handlers

import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession

/** Coin unlock of the install screen's widget: takes the price, keeps the unlock, then goes on. */
class WidgetCoinUnlockJob(private val activity: WidgetInstallActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A false result from spendCoins ends the job with nothing stored or resumed.
        if (!AppSession.spendCoins(activity.requiredCoins())) return
        activity.resourceViewModel.insertStatus(ResourceUnlockStatusEntity(activity.widgetKey))
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, WidgetInstallUnlockCoroutine(false, activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
