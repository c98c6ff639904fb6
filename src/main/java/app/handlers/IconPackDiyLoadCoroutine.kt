package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession

internal suspend fun iconPackDiyLoadCoroutine(
    activity: IconPackDiyActivity,
    view: View,
) {
    // The price is taken first (a balance spent meanwhile leaves the pack locked), then the unlock is kept.
    if (!AppSession.spendCoins(activity.unlockCost())) return withContext(Dispatchers.Main) { view.isEnabled = true }
    activity.model.unlockResource(activity.iconPackKey)
    // Loading runs on the caller's dispatcher. Enabling views has to happen on the main thread
    // afterwards.
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, IconPackDiyEnableTask(activity, view, null) as suspend CoroutineScope.() -> Unit)
}
