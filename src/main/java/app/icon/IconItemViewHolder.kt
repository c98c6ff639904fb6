package app.icon

import actions.ActionHandler
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.adcallbacks.InstallIconCallback
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.callbacks2.UnitFunction
import app.callbacks3.DispatchClickListener
import app.dialogs.LoadingDialogFragment
import app.handlers.AdEventDispatcher
import app.handlers.AiRewardRequest
import app.handlers.IconToggleListener
import app.handlers.TaskRouter
import app.search.TrackingSource
import billing.BillingState
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import databinding.BannerBinding
import debug.AdDebug
import iconpack.IconPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.DismissListener
import remoteconfig.FirebaseRemoteConfigManager
import utils.DimenUtils
import v4.CropTransformation
import v4.RoundedCornersTransformation
import viewholders.BaseViewBinder
import views.ViewFinder

class IconItemViewHolder(
    private val activity: FragmentActivity,
    private val storageKey: String,
    val iconPackName: String?,
    private val allowFreeTrial: Boolean,
    private val viewLifecycleOwner: LifecycleOwner,
    private val adapter: IconAdapter,
    private val callback: AiUnlockCoroutine?,
    private val actionHandler: ActionHandler?
) : BaseViewBinder<IconPack>(1) {

    /**
     * Corner radius for the rounded icon previews.
     */
    private val iconSize = DimenUtils.applyDimension(activity, 1, 12).toInt()
    private var position: Int = 0
    private var views: BannerBinding? = null
    private var currentIcon: IconPack? = null
    var adShown = false
    /**
     * While true, the badge, locked style and unlock checks are all suppressed.
     */
    var installing = false

    override fun layoutRes(): Int = 2131624400

    // Looks up every required child; the first one missing is reported by its id.
    override fun bindViews() {
        val root = view ?: return
        // Always holds the id about to be looked up, so the throw below names the first child that
        // is absent.
        var missingId = 2131427462
        val ivIcon = ViewFinder.findChildViewById(2131427462, root) as ImageView?
        if (ivIcon != null) {
            missingId = 2131427525
            // This child is only checked for presence and is not kept in the binding.
            if (ViewFinder.findChildViewById(2131427525, root) as ImageView? != null) {
                missingId = 2131427944
                val btnUnlockWatermark = ViewFinder.findChildViewById(2131427944, root) as ImageView?
                if (btnUnlockWatermark != null) {
                    missingId = 2131428224
                    val btnInstall = ViewFinder.findChildViewById(2131428224, root) as TextView?
                    if (btnInstall != null) {
                        missingId = 2131428234
                        val cbSelect = ViewFinder.findChildViewById(2131428234, root) as CheckBox?
                        if (cbSelect != null) {
                            missingId = 2131429504
                            val ivLock = ViewFinder.findChildViewById(2131429504, root) as ImageView?
                            if (ivLock != null) {
                                missingId = 2131429619
                                val tvInstall = ViewFinder.findChildViewById(2131429619, root) as TextView?
                                if (tvInstall != null) {
                                    missingId = 2131429737
                                    val ivChange = ViewFinder.findChildViewById(2131429737, root) as ImageView?
                                    if (ivChange != null) {
                                        missingId = 2131429738
                                        val ivFavorite = ViewFinder.findChildViewById(2131429738, root) as ImageView?
                                        if (ivFavorite != null) {
                                            missingId = 2131429739
                                            val clActions = ViewFinder.findChildViewById(2131429739, root) as ConstraintLayout?
                                            if (clActions != null) {
                                                views = BannerBinding(
                                                    ivIcon, btnUnlockWatermark, btnInstall, cbSelect, ivLock,
                                                    tvInstall, ivChange, ivFavorite, clActions
                                                )
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun bind(position: Int, data: IconPack) {
        this.currentIcon = data
        this.position = position
        // Item and position are stored before this check, so later calls such as
        // updateInstallButtons see the latest item even if the activity is closing.
        if (activity.isDestroyed || activity.isFinishing) return

        val binding = views ?: return
        // The badge shows only if config enables it, the icon is locked, no install is running,
        // the user is not premium and no watermark unlock is pending.
        binding.tvInstall.visibility = if (FirebaseRemoteConfigManager.getInstance().getAdBadgeController(false).installBadge && data.isLock && !installing) {
            if (!BillingState.isPremium() && !needsUnlock(data, position)) View.VISIBLE else View.GONE
        } else View.GONE

        binding.cbSelect.setChecked(data.isSelected)
        binding.cbSelect.setOnCheckedChangeListener(IconToggleListener(this, data, position))

        binding.btnUnlockWatermark.let {
            val iconFile = data.getIconFile(activity, storageKey)
            if (iconFile != null) {
                Glide.with(it).load(iconFile)
                    .transform(CropTransformation(), RoundedCornersTransformation(iconSize)).into(it)
            } else {
                // A missing file is expected for keys starting with "diy_", so only other keys are
                // logged, and only when AdDebug.debugEnabled is set.
                if (!storageKey.startsWith("diy_")) {
                    val msg = "gName not find ${data.icon} key: $storageKey"
                    if (AdDebug.debugEnabled) {
                        Log.e("Icon Error:", msg)
                    }
                }
                // Placeholder drawable; the click listener below is still attached, with a null
                // file.
                Glide.with(it).load(2131231663).into(it)
            }
            it.setOnClickListener(AdLoader2(iconFile, this, position, 2))
        }

        val portraitView = binding.ivIcon
        portraitView.setTag(2131427498, data.pkgName)
        // A null or empty package name shows the fallback at once; otherwise the package icon is
        // loaded on Dispatchers.IO.
        if (data.pkgName.isNullOrEmpty()) {
            showFallbackIcon(position)
        } else {
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
                block = LoadPackageIconJob(portraitView, data, this, position)
            )
        }

        binding.ivIcon.setOnClickListener(InstallButtonListener(this, position, 0))
        binding.ivChange.setOnClickListener(InstallButtonListener(this, position, 1))

        binding.btnInstall.let { btn ->
            btn.setTextColor(ContextCompat.getColor(context(), 2131100794))
            btn.setBackgroundResource(2131231019)

            // The first item is free when free trial is off and firstFree is set;
            // needsWatermarkUnlock uses the same test and must stay in step with it.
            if (!allowFreeTrial && position == 0 && FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).firstFree) {
                btn.setTextColor(ContextCompat.getColor(context(), 2131099788))
                btn.setBackgroundResource(2131230940)
                btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                btn.setText(2132017663)
                views?.tvInstall?.visibility = View.GONE
                // Endless pulse on the free first item.
                val anim = ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    // Scales between 0.9 and 1.1 about the center, reversing every 400 ms.
                    duration = 400; repeatCount = Animation.INFINITE; repeatMode = Animation.REVERSE
                    interpolator = AccelerateDecelerateInterpolator()
                }
                btn.startAnimation(anim)
            } else {
                // Locked icons for non-premium users get the locked style unless an install is
                // running.
                if (!installing && data.isLock && !BillingState.isPremium()) {
                    btn.setCompoundDrawablesWithIntrinsicBounds(2131231658, 0, 0, 0)
                    btn.setText(2132018708)
                } else {
                    btn.setBackgroundResource(0)
                    btn.setTextColor(ContextCompat.getColorStateList(context(), 2131100795))
                    btn.setCompoundDrawablesWithIntrinsicBounds(2131231771, 0, 0, 0)
                    btn.setText(2132017737)
                }
            }
        }
    }

    fun showFallbackIcon(position: Int) {
        views?.ivIcon?.setImageResource(2131231663)
        views?.ivChange?.visibility = View.GONE
        updateInstallButtons(position, true)
    }

    fun needsWatermarkUnlock(position: Int): Boolean {
        // Premium users, or a state without a watermark tier, never need an unlock.
        if (BillingState.isPremium() || !hasWatermarkTier(com.facebook.appevents.p_2.x())) return false
        if (!allowFreeTrial && position == 0 && FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).firstFree) return false
        // Once an ad has been shown for this holder, no unlock is asked.
        return if (installing) !adShown else !adShown
    }

    fun installIcon(icon: IconPack) {
        // With no icon file nothing is started, but the install event is still logged.
        icon.getIconFile(activity, storageKey)?.let {
            Try2InstallIconActivity.start(
                activity,
                icon.copy(isSelected = false, applyWatermarkOnInstall = adapter.shouldApplyWatermark(icon, position)),
                it,
                storageKey
            )
        }
        AdEventReporter.logAdEvent(TrackingSource.eventSource + "_Install")
    }

    fun updateInstallButtons(position: Int, defaultSelected: Boolean) {
        val iconPack = currentIcon ?: return
        val needsUnlock = needsUnlock(iconPack, position)
        // When true, the action row with the favorite and lock buttons replaces the install
        // button.
        val isNotDefault = needsUnlock && !defaultSelected
        views?.apply {
            clActions.visibility = if (isNotDefault) View.VISIBLE else View.GONE
            btnInstall.visibility = if (isNotDefault) View.GONE else View.VISIBLE
            if (isNotDefault) {
                tvInstall.visibility = View.GONE
                ivFavorite.setOnClickListener(DispatchClickListener(17, this@IconItemViewHolder, iconPack))
                ivLock.setOnClickListener(AdLoader2(this@IconItemViewHolder, iconPack, position, 3))
            } else {
                // A default-selected item gets a dismiss listener instead of starting an install.
                val install = if (defaultSelected) DismissListener(4) else InstallButtonListener(this@IconItemViewHolder, position, 2)
                btnInstall.setOnClickListener(install)
                btnInstall.setSelected(defaultSelected)
            }
        }
    }

    /**
     * Applies only to icons that are not locked and not already in adapter.unlockedIconNames.
     */
    fun needsUnlock(iconPack: IconPack, position: Int): Boolean =
        !installing && needsWatermarkUnlock(position) && !iconPack.isLock &&
                iconPack.icon !in adapter.unlockedIconNames

    fun unlockWatermarkIcon(icon: IconPack, position: Int, forceAd: Boolean) {
        val activity = activity
        if (activity.isDestroyed || activity.isFinishing) return
        val capturedIcon = icon
        // Disabled to stop repeated taps; the two branches without an ad re-enable it right away.
        views?.ivLock?.isEnabled = false
        val dismissAndSelect = UnitFunction(7, this, capturedIcon)
        val adManager = AdManager.Companion
        // Ad order: rewarded first, then interstitial, then a loading dialog only when forceAd is
        // set, else a toast.
        if (adManager.getInstance(activity).rewardedAd.isReady()) {
            val dispatch = AiRewardRequest(7, dismissAndSelect, this)
            val prefix = TrackingSource.pageSource + "_icon_watermark"
            val bundle = Bundle()
            bundle.putString("from", prefix)
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            adManager.getInstance(activity).rewardedAd.show(activity, AdEventDispatcher(17, dispatch, prefix))
        } else if (adManager.getInstance(activity).interstitialAd.isReady()) {
            AdManager.showInterstitial(
                activity,
                null,
                TrackingSource.pageSource + "_icon_watermark",
                TaskRouter(dismissAndSelect, 5),
            )
        } else if (forceAd) {
            val callback = UnlockCallback(this, capturedIcon, position, 0)
            LoadingDialogFragment().apply {
                listener = callback
                // Not cancelable, so the user waits until the dialog's listener runs.
                setCancelable(false)
                show(activity.supportFragmentManager, "AdLoading")
            }
            views?.ivLock?.isEnabled = true
        } else {
            Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
            views?.ivLock?.isEnabled = true
        }
    }

    fun installIconWithAd(icon: IconPack, position: Int, forceAd: Boolean) {
        val activity = activity
        if (activity.isDestroyed || activity.isFinishing) return
        val capturedIcon = icon
        views?.btnInstall?.isEnabled = false
        // Evaluated before any ad is shown, so the completion task gets the watermark state from
        // the moment of the tap.
        val requiresWatermark = needsWatermarkUnlock(position)
        // The tag depends on the page source being exactly "icon".
        val logTag = if (TrackingSource.pageSource == "icon") "A_I_InstallA" else "A_T_InstallA"
        val onInstallComplete = WatermarkUnlockTask(capturedIcon, requiresWatermark, this, position)
        val adManager = AdManager.Companion
        if (adManager.getInstance(activity).rewardedAd.isReady()) {
            val dispatch = InstallAdCallback(this, logTag, onInstallComplete, capturedIcon)
            val prefix = TrackingSource.pageSource + "_install_icon"
            val bundle = Bundle()
            bundle.putString("from", prefix)
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            adManager.getInstance(activity).rewardedAd.show(activity, AdEventDispatcher(17, dispatch, prefix))
        } else if (adManager.getInstance(activity).interstitialAd.isReady()) {
            AdManager.showInterstitial(
                activity,
                null,
                TrackingSource.pageSource + "_install_icon",
                InstallIconCallback(this, logTag, onInstallComplete, capturedIcon, 2),
            )
        } else if (forceAd) {
            val callback = UnlockCallback(this, capturedIcon, position, 1)
            LoadingDialogFragment().apply {
                listener = callback
                setCancelable(false)
                show(activity.supportFragmentManager, "AdLoading")
            }
            views?.btnInstall?.isEnabled = true
        } else {
            Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
            views?.btnInstall?.isEnabled = true
        }
    }
}
