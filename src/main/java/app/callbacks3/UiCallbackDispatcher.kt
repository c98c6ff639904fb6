/*
 * Applies a premium-status boolean to one of five activities, chosen by caseId. Depending on the
 * case, it hides or disables ad banners and toggles premium-related views. target is the activity,
 * cast per case, and p1 carries the new status. Cases 1, 2 and 4 disable the banner view and store
 * isPremium; case 5 hides and releases the small banner and also stores isPremium. Case 3 hides
 * and releases the small banner but never stores isPremium or calls refreshPremiumViews.
 */
package app.callbacks3

import android.view.View
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import functions.Transform

/**
 * Cases 1 to 5 use flag to decide whether the coin view is updated.
 */
class UiCallbackDispatcher(
    val target: Any?,
    val flag: Boolean,
    val caseId: Int,
) : Transform {

    /**
     * For cases 1 to 5, p1 must be a Boolean or the cast throws. Every branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            1 -> {
                // This local flag shadows the constructor field, so the coin gate below has to
                // read this.flag.
                @Suppress("NAME_SHADOWING") val flag = p1 as Boolean
                target as IconInstallActivity
                // The banner is only disabled when the status is true; a false status leaves it as
                // it was rather than enabling it.
                if (flag) target.binding.bannerView.setAdEnabled(false)
                if (this.flag) {
                    // When the gate is on, a true status hides the coin container and false shows
                    // it.
                    target.binding.coinContainer.visibility = if (flag) View.GONE else View.VISIBLE
                }
                target.isPremium = flag
                target.refreshPremiumViews()
                Unit
            }

            2 -> {
                @Suppress("NAME_SHADOWING") val flag = p1 as Boolean
                target as IconPackDiyActivity
                if (flag) target.binding.bannerView.setAdEnabled(false)
                if (this.flag) {
                    target.binding.coinContainer.visibility = if (flag) View.GONE else View.VISIBLE
                }
                target.isPremium = flag
                target.refreshPremiumViews()
                Unit
            }

            3 -> {
                @Suppress("NAME_SHADOWING") val flag = p1 as Boolean
                target as SourceListActivity
                if (flag) {
                    // The binding's smallBannerView is cast to AdSmallBannerView, then hidden and
                    // released. A later false status does not bring it back.
                    val banner = target.binding.smallBannerView as AdSmallBannerView
                    banner.visibility = android.view.View.GONE
                    banner.release()
                }
                if (this.flag) {
                    target.binding.coinFrame.visibility = if (flag) View.GONE else View.VISIBLE
                }
                Unit
            }

            4 -> {
                @Suppress("NAME_SHADOWING") val flag = p1 as Boolean
                target as ThemeInstallActivity
                if (flag) target.binding.bannerView.setAdEnabled(false)
                if (this.flag) {
                    target.binding.coinContainer.visibility = if (flag) View.GONE else View.VISIBLE
                }
                target.isPremium = flag
                // This runs after isPremium is set, so it sees the new status. For example, with
                // isUnlocked false and a true status the container becomes GONE; with both false
                // it is VISIBLE.
                target.binding.unlockContainer.visibility =
                    if (target.isUnlocked || target.isPremium) View.GONE else View.VISIBLE
                target.refreshPremiumViews()
                Unit
            }

            5 -> {
                @Suppress("NAME_SHADOWING") val flag = p1 as Boolean
                target as WidgetDiyActivity
                if (flag) {
                    val banner = target.binding.smallBannerView as AdSmallBannerView
                    banner.visibility = android.view.View.GONE
                    banner.release()
                }
                // These two views follow the status directly and are not gated by this.flag.
                target.binding.nonPremiumText.visibility = if (flag) View.GONE else View.VISIBLE
                target.binding.nonPremiumBadge.visibility = if (flag) View.GONE else View.VISIBLE
                target.isPremium = flag
                target.refreshPremiumViews()
                // Unlike the other cases, the coin gate here runs after refreshPremiumViews.
                if (this.flag) {
                    target.binding.coinFrame.visibility = if (flag) View.GONE else View.VISIBLE
                }
                Unit
            }

            else -> Unit
        }
    }
}
