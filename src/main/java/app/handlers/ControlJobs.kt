package app.handlers

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.dialog.InfoDialog
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession
import theme.NotificationPermission

/** Coin unlock of the control center: takes the price, keeps the unlock, then shows it. */
class ControlCoinUnlockJob(private val activity: ControlActivity, private val view: View) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val paid = AppSession.spendCoins(activity.requiredCoins())
        if (paid) activity.resourceViewModel.insertStatus(ResourceUnlockStatusEntity(activity.control.key ?: ""))
        withContext(Dispatchers.Main) {
            view.isEnabled = true
            if (!paid) {
                Toast.makeText(activity, R.string.cc_coins_short, Toast.LENGTH_SHORT).show()
                return@withContext
            }
            activity.unlockStatusA = true
            activity.unlocked = true
            Toast.makeText(activity, R.string.cc_unlock_success, Toast.LENGTH_LONG).show()
            activity.refreshUi()
        }
    }
}

/** Mode 0: the enable dialog's confirm opens the permissions screen. */
class ControlEnableCallback(private val activity: Activity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, ControlPermissionsActivity::class.java))
    }
}

/** Mode 0: the info dialog closed, the info button works again. */
class ControlDismissListener(private val activity: ControlActivity, private val mode: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.binding.downloadButton.isEnabled = true
    }
}

/** The detail screen's switch: turns the applied control center off. */
class ControlToggleOffJob(private val activity: ControlActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NotificationPermission.enable(activity, "", false).join()
        activity.isToggled = false
        activity.refreshUi()
    }
}

/** The detail screen's switch: turns this control center on (it is applied first where it is not). */
class ControlToggleOnJob(private val activity: ControlActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NotificationPermission.enable(activity, activity.control.storageKey, true).join()
        activity.isToggled = true
        activity.refreshUi()
    }
}

/** A favourite kept under an older storage key is saved again under the current one. */
class FavoriteRefreshCoroutine(private val activity: ControlActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val entity = activity.favoriteEntity ?: return
        withContext(Dispatchers.IO) {
            activity.favoriteModel.removeFavorite(entity)
            activity.favoriteModel.addFavorite(activity, activity.control)
        }
    }
}
