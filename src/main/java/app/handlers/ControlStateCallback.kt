/*
 * Routes each value given to one callback into ControlActivity state. The mode set in the
 * constructor decides how the value is read: unlock flags, the favorite record, banner visibility,
 * or a pending index. The unlock and banner branches end with refreshUi, and the favorite branch
 * may start a background refresh.
 */
package app.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import kotlinx.coroutines.launch

class ControlStateCallback(
    private val activity: ControlActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (mode) {
            0 -> {
                // The cast binds before the comparison, so a null value gives false and any
                // non-null entity gives true. A non-null value of another type throws.
                activity.unlockStatusA = p as ResourceUnlockStatusEntity? != null
                activity.refreshUi()
            }
            1 -> {
                activity.unlockStatusB = p as ResourceUnlockStatusEntity? != null
                activity.refreshUi()
            }
            2 -> {
                val entity = p as FavoriteResEntity?
                activity.favoriteEntity = entity
                val flag = entity != null
                activity.isFavorite = flag
                activity.binding.favoriteButton.isSelected = flag
                // A favorite whose storage key differs from the current control's key starts
                // FavoriteRefreshCoroutine. A null entity never gets this far, because isFavorite
                // is then false.
                if (activity.isFavorite && entity?.storageKey != activity.control.storageKey) {
                    activity.lifecycleScope.launch(block = FavoriteRefreshCoroutine(activity))
                }
            }
            3 -> {
                val hidden = p as Boolean
                activity.bannerHidden = hidden
                // 0 and 8 are View.VISIBLE and View.GONE.
                activity.binding.bannerContainer.visibility = if (!hidden) 0 else 8
                if (hidden) {
                    activity.binding.mediumBanner.setAdEnabled(false)
                }
                activity.refreshUi()
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    activity.pipAdDelegate.refreshSubscriptionState()
                }
            }
            else -> {
                // Any mode outside 0 to 3 lands here, and a null index falls back to 0.
                val index = p as Int?
                activity.pendingIndex = index ?: 0
            }
        }
    }
}
