/*
 * One callback handles two observed values on the control download screen, and the mode picks how
 * the value is cast and applied. Mode 0 takes a Boolean ad-removed flag, then shows or hides the
 * ad area and turns off the banner. Any other mode takes a nullable favorite entity, then stores
 * it and updates the favorite flag and button.
 */
package app.handlers

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import kotlinx.coroutines.launch

class ControlDownloadObserver(
    private val activity: ControlDownloadActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // This cast throws if mode 0 receives null or any non-Boolean value.
                val adRemoved = value as Boolean
                activity.adRemoved = adRemoved
                (activity.binding.adLayout as RelativeLayout).visibility = if (!adRemoved) RelativeLayout.VISIBLE else RelativeLayout.GONE
                if (adRemoved) {
                    (activity.binding.bannerAd as AdNewMediumBannerView).setAdEnabled(false)
                }
                // The subscription state is refreshed only when the activity is at least RESUMED.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    activity.pipAdDelegate.refreshSubscriptionState()
                }
            }
            else -> {
                val entity = value as FavoriteResEntity?
                activity.favoriteEntity = entity
                activity.isFavorite = entity != null
                (activity.binding.favoriteButton as ImageView).isSelected = activity.isFavorite
                // A null entity skips this because isFavorite is false. The update runs only when
                // the stored favorite's storage key differs from the current control's.
                if (activity.isFavorite && entity?.storageKey != activity.control.storageKey) {
                    activity.lifecycleScope.launch {
                        updateFavoriteState(activity)
                    }
                }
            }
        }
    }
}
