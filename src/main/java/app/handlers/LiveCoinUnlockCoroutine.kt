package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession

/** Coin unlock of the live wallpaper: takes the price, keeps the unlock, then enables [view] again. */
suspend fun liveCoinUnlockCoroutine(activity: LiveActivity, view: View) {
    val paid = AppSession.spendCoins(activity.price())
    if (paid) activity.resourceViewModel.insertStatus(ResourceUnlockStatusEntity(activity.brief.key ?: ""))
    withContext(Dispatchers.Main) {
        view.isEnabled = true
        if (paid) activity.handleWatermarkUnlock()
    }
}
