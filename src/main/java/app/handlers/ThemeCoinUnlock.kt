package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession

/**
 * The coin unlock of the theme install sheet (ThemeInstallClickListener 7): takes the theme's
 * price from the balance, keeps the unlock under the theme's key, then the sheet goes on
 * (ThemeInstallResumeAction). A balance that fell short meanwhile takes nothing.
 */
suspend fun errorCoroutine(activity: ThemeInstallActivity, view: View) {
    if (!AppSession.spendCoins(activity.price())) {
        withContext(Dispatchers.Main) { view.isEnabled = true }
        return
    }
    activity.resourceViewModel.insertStatus(ResourceUnlockStatusEntity(activity.theme.key ?: ""))
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.Main, ThemeInstallResumeAction(activity, view, null) as suspend CoroutineScope.() -> Unit)
}
