/*
 * Handles a tap on an icon row's button, with the action code fixed at construction. Codes 0 and 1
 * log an add or edit event and pass the position to the holder's callback. Any other code needs a
 * network connection and a passing p_2.i check. It then picks one of four paths: a free first-icon
 * trial, an ad-gated unlock for locked icons, an ad before a free install, or a direct install
 * through the holder.
 */
package app.icon

import android.view.View
import android.widget.Toast
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import app.search.IconInstallConfig
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.R
import remoteconfig.FirebaseRemoteConfigManager
import app.ads.AdManager
import app.utils.MathUtils

class InstallButtonListener(val host: IconItemViewHolder, val position: Int, val action: Int) : View.OnClickListener {
    override  fun onClick(v: View) {
        val holder = host
        val index = position
        when (action) {
            0 -> {
                AdEventReporter.logAdEvent("A_T_Install_I_Add")
                holder.callback?.onItemAction(index)
                return
            }
            1 -> {
                AdEventReporter.logAdEvent("A_T_Install_I_Edit")
                holder.callback?.onItemAction(index)
                return
            }
            else -> {
                if (!MathUtils.isNetworkConnected(v.context)) {
                    Toast.makeText(v.context, R.string.all_needs_internet, Toast.LENGTH_LONG).show()
                } else if (!com.facebook.appevents.p_2.i(v.context)) {
                    com.facebook.appevents.p_2.C(v.context)
                    Toast.makeText(v.context, R.string.go_to_settings, Toast.LENGTH_LONG).show()
                } else {
                    holder.currentIcon?.let { model ->
                        if (!holder.allowFreeTrial && index == 0) {
                            if (FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).firstFree) {
                                model.getIconFile(holder.activity, holder.storageKey)?.let { file ->
                                    Try2InstallIconActivity.start(holder.activity, model.copy(isSelected = false, isLock = holder.adapter.isLocked(model, holder.position)), file, holder.storageKey)
                                }
                                AdEventReporter.logAdEvent(IconInstallConfig.eventPrefix + "_Free_onClick")
                                return
                            }
                        }
                        if (model.isLock && !holder.installing && !BillingState.isPremium()) {
                            holder.installIconWithAd(model, index, true)
                            AdEventReporter.logAdEvent(IconInstallConfig.eventPrefix + "_Unlock")
                            return
                        }
                        if (!holder.installing && !BillingState.isPremium() && !model.isLock) {
                            AdManager.runWithAd(holder.activity, "ad_icon_click", IconInstallConfig.adScene + "_install_icon", IconInstallAction(holder, model, 1))
                            return
                        }
                        // Reached only by premium users or while holder.installing is set, so both
                        // ad branches are skipped.
                        holder.installIcon(model)
                    }
                }
                return
            }
        }
    }
}
