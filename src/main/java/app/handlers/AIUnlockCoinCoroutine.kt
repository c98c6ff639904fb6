/*
 * Deducts the configured unlock coin cost through AppSession, then switches to the main thread to
 * run AIActivityUnlockCoroutine for the given view. The coins are spent before that unlock step
 * runs.
 */
package app.handlers

import android.view.View
import session.AppSession
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AIUnlockCoinCoroutine(view: View, activity: AIActivity) {
    val coins = activity.aiConfig().unlockCoinNumber
    AppSession.spendCoins(coins)
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, AIActivityUnlockCoroutine(view, activity, null) as suspend CoroutineScope.() -> Unit)
}
