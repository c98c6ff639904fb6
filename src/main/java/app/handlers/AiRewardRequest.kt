package app.handlers

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.ad.mediation.sdk.models.AdMediationAdInfo
import com.ad.mediation.sdk.models.AdType
import com.ad.mediation.sdk.models.NativeBannerEffect
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdNewMediumBanner2View
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.ad.mediation.sdk.ui.NativeBannerAdEffectView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier

import app.ads.AdLayouts
import app.ads.AdManager
import app.ads.AdViewIds
import app.ads3.AdEventReporter
import app.ads3.AnalyticsEvent
import app.callbacks2.UnitFunction
import app.callbacks3.UnlockTask
import app.coroutines.CoroutineLauncher
import debug.AdDebug
import app.dialogs.AdCallbackDelegate
import app.icon.IconItemViewHolder
import ads.listener.AdEventListener
import app.listeners.BannerBinding
import app.search.ControlUnlockCoroutine
import app.search.DiyControlFragment
import app.search.DiyUnlockAction
import app.search.LiveFlagCheckCoroutine
import app.search.ThemeInstallFragment
import app.search.ThemeInstallFragment2
import app.search.WallpaperFragment
import app.search.WallpaperUnlockCoroutine
import ads.AdUtils

/**
 * Reward-ad listener of a screen whose reaction is chosen by [kind]; [target] and [host] depend on
 * it. The ad layer's own kinds (banner fills, show reporting) are in the banner views and in
 * AdEventDispatcher.
 */
class AiRewardRequest(val kind: Int, val target: Any?, val host: Any?) :
    AdEventListener() {

    /**
     * Kinds 0 to 11 re-enable the control that started the ad on the host.
     */
    override fun onEnableButtons() {
        when (kind) {
            0 -> ((host as ControlActivity).binding.unlockButton as Button).isEnabled = true
            1 -> (host as DiyControlPreviewActivity).setClickEnable(true)
            2 -> (host as IconInstallActivity).setClickEnable(true)
            3 -> (host as IconPackDiyActivity).setClickEnable(true)
            4 -> ((host as LiveActivity).binding.primaryButton as Button).isEnabled = true
            5 -> ((host as WallpaperActivity).binding.unlockButton as Button).isEnabled = true
            6 -> (host as WidgetInstallActivity).setClickEnable(true)
            // The holder's binding may be null, and then nothing is enabled.
            7 -> ((host as IconItemViewHolder).binding?.panelView as ImageView?)?.isEnabled = true
            8 -> (((host as ThemeInstallFragment).binding.unlockLayout as BannerBinding).actionView as MaterialCardView).isEnabled = true
            9 -> (host as DiyControlFragment).binding.unlockButton.isEnabled = true
            10 -> (((host as ThemeInstallFragment2).binding.unlockLayout as BannerBinding).actionView as MaterialCardView).isEnabled = true
            11 -> (((host as WallpaperFragment).binding.unlockLayout as BannerBinding).actionView as MaterialCardView).isEnabled = true
        }
    }

    /**
     * Kinds 0 to 11 show the same short Toast and re-enable the host's control, except 1 and 9,
     * which only re-enable.
     */
    override fun onAdFailed(error: String?) {
        when (kind) {
            0 -> {
                Toast.makeText(host as ControlActivity, 2132018317, Toast.LENGTH_SHORT).show()
                ((host as ControlActivity).binding.unlockButton as Button).isEnabled = true
            }

            1 -> (host as DiyControlPreviewActivity).setClickEnable(true)
            2 -> {
                Toast.makeText(host as IconInstallActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as IconInstallActivity).setClickEnable(true)
            }

            3 -> {
                Toast.makeText(host as IconPackDiyActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as IconPackDiyActivity).setClickEnable(true)
            }

            4 -> {
                Toast.makeText(host as LiveActivity, 2132018317, Toast.LENGTH_SHORT).show()
                ((host as LiveActivity).binding.primaryButton as Button).isEnabled = true
            }

            5 -> {
                Toast.makeText(host as WallpaperActivity, 2132018317, Toast.LENGTH_SHORT).show()
                ((host as WallpaperActivity).binding.unlockButton as Button).isEnabled = true
            }

            6 -> {
                Toast.makeText(host as WidgetInstallActivity, 2132018317, Toast.LENGTH_SHORT).show()
                (host as WidgetInstallActivity).setClickEnable(true)
            }

            7 -> {
                val holder = host as IconItemViewHolder
                // The view holder and the fragments are not Contexts, so the Toast is shown
                // through their activity.
                Toast.makeText(holder.activity, 2132018317, Toast.LENGTH_SHORT).show()
                (holder.binding?.panelView as ImageView?)?.isEnabled = true
            }

            8 -> {
                val fragment = host as ThemeInstallFragment
                Toast.makeText(fragment.activity, 2132018317, Toast.LENGTH_SHORT).show()
                ((fragment.binding.unlockLayout as BannerBinding).actionView as MaterialCardView).isEnabled = true
            }

            9 -> (host as DiyControlFragment).binding.unlockButton.isEnabled = true
            10 -> {
                val fragment = host as ThemeInstallFragment2
                Toast.makeText(fragment.activity, 2132018317, Toast.LENGTH_SHORT).show()
                ((fragment.binding.unlockLayout as BannerBinding).actionView as MaterialCardView).isEnabled = true
            }

            11 -> {
                val fragment = host as WallpaperFragment
                Toast.makeText(fragment.activity, 2132018317, Toast.LENGTH_SHORT).show()
                ((fragment.binding.unlockLayout as BannerBinding).actionView as MaterialCardView).isEnabled = true
            }
        }
    }

    /**
     * For kinds 0 to 7 and 9, target is the unlock action that is run directly.
     */
    override fun onReward(amount: Int, type: String?) {
        when (kind) {
            0 -> (target as UnlockTask).invoke()
            1 -> (target as LoadViewModel).invoke()
            2 -> (target as UnlockTask).invoke()
            3 -> (target as UnlockTask).invoke()
            4 -> (target as UnlockTask).invoke()
            5 -> (target as UnlockTask).invoke()
            6 -> (target as UnlockTask).invoke()
            7 -> (target as UnitFunction).invoke()
            8 -> {
                val fragment = host as ThemeInstallFragment
                // For kinds 8, 10 and 11, target is the FragmentActivity whose lifecycleScope runs
                // the unlock coroutine, so the coroutine is cancelled when that Activity is
                // destroyed, and host is the fragment. The code after the launch does not wait for
                // the coroutine.
                CoroutineLauncher.launch(
                    (target as FragmentActivity).lifecycleScope,
                    null,
                    null,
                    ControlUnlockCoroutine(fragment, null),
                    3
                )
                AdEventReporter.logEvent(
                    Bundle().apply {
                        putString("key", fragment.key)
                        putString("type", "control")
                    },
                    "A_T_InstallA_Unlock"
                )
            }

            9 -> (target as DiyUnlockAction).invoke()
            10 -> {
                val fragment = host as ThemeInstallFragment2
                CoroutineLauncher.launch(
                    (target as FragmentActivity).lifecycleScope,
                    null,
                    null,
                    LiveFlagCheckCoroutine(fragment, null),
                    3
                )
                AdEventReporter.logEvent(
                    Bundle().apply {
                        putString("key", fragment.key)
                        putString("type", "live")
                    },
                    "A_T_InstallA_Unlock"
                )
                // The unlock UI is refreshed right away, after the event is logged, without
                // waiting for the coroutine started above.
                fragment.updateUnlockUi()
            }

            11 -> {
                val fragment = host as WallpaperFragment
                CoroutineLauncher.launch(
                    (target as FragmentActivity).lifecycleScope,
                    null,
                    null,
                    WallpaperUnlockCoroutine(fragment, null),
                    3
                )
                // The watermark step runs only when the tier check passes and the fragment has
                // neither checked nor removed the watermark. Otherwise the unlock completes
                // directly.
                if (hasWatermarkTier(com.facebook.appevents.p_2.x()) && !fragment.watermarkChecked && !fragment.watermarkRemoved) {
                    fragment.handleWatermark()
                } else {
                    fragment.completeUnlock()
                }
                AdEventReporter.logEvent(
                    Bundle().apply {
                        putString("key", fragment.key)
                        putString("type", "wallpaper")
                    },
                    "A_T_InstallA_Unlock"
                )
            }
        }
    }
}
