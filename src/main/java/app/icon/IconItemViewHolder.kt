/*
 * Binds one IconPack row of an icon list: bindViews collects the child views into a BannerBinding,
 * and bindData fills them, loads the pack image with Glide, loads the app icon on a background job
 * and picks the install button's look. currentIcon, position and installing are shared state that
 * bindData sets and the later click, install and unlock paths read, so bindData must run before
 * them. Installing and removing a watermark both try a rewarded ad, then an interstitial, then,
 * with forceAd, a loading dialog that retries once without forcing, and finally a toast.
 */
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
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.callbacks3.DispatchClickListener
import app.dialogs.DialogListener
import app.dialogs.LoadingDialogFragment
import app.handlers.AiRewardRequest
import app.search.IconInstallConfig
import billing.BillingState
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import databinding.BannerBinding
import debug.AdDebug
import iconpack.IconPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import android.util.TypedValue
import app.dialogs.ThemePreviewDialogFragment
import app.result.PreviewType
import ads.listener.AdEventListener
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import viewholders.BaseViewBinder
import app.views.ViewLookup as ViewFinder

class IconItemViewHolder(
    val activity: FragmentActivity,
    val storageKey: String,
    val iconPackName: String?,
    val allowFreeTrial: Boolean,
    val viewLifecycleOwner: LifecycleOwner,
    val adapter: IconAdapter,
    val callback: AiUnlockCoroutine?,
    private val actionHandler: ActionHandler?
) : BaseViewBinder(1) {

    /**
     * 12 dp turned into pixels with the screen density (unit 1 is TypedValue.COMPLEX_UNIT_DIP) and
     * used as the corner radius of the pack image, e.g. 36 px at density 3.
     */
    private val iconSize = TypedValue.applyDimension(1, 12f, activity.resources.displayMetrics).toInt()
    /**
     * Set by bindData; installIcon reads this stored value, while the other methods take position
     * as an argument.
     */
    var position: Int = 0
    /**
     * Stays null until bindViews finds every child; each use goes through ?. or returns early.
     */
    var views: BannerBinding? = null
    var currentIcon: IconPack? = null
    /**
     * Once true, needsWatermarkUnlock returns false and the row stops asking for a watermark
     * unlock.
     */
    var adShown = false
    /**
     * While true, bindData hides the badge and the locked button look, and needsUnlock returns
     * false.
     */
    var installing = false

    override fun getLayoutId(): Int = 2131624400

    // Looks up every required child; the first one missing is reported by its id.
    override fun bindViews() {
        val root = itemView ?: return
        // missingId is advanced just before each lookup, so when one returns null the exception
        // below names that id; the second child is only checked for presence and is not kept in
        // the binding.
        var missingId = 2131427462
        val ivIcon = ViewFinder.findChildViewById(2131427462, root) as ImageView?
        if (ivIcon != null) {
            missingId = 2131427525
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
        // Reached only when some lookup returned null, so binding stops here instead of leaving
        // views null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun bindData(position: Int, data: Any?) {
        // Any other type, null included, throws a ClassCastException here.
        data as IconPack
        this.currentIcon = data
        this.position = position
        // Checked after currentIcon and position are stored, so a closing activity still records
        // the item but touches no views.
        if (activity.isDestroyed || activity.isFinishing) return

        val binding = views ?: return
        // needsUnlock is false for a locked pack, so the badge in effect needs the remote flag, a
        // locked pack, no install in progress and a non-premium user.
        binding.tvInstall.visibility = if (FirebaseRemoteConfigManager.getInstance().getAdBadgeController(false).installBadge && data.isLock && !installing) {
            if (!BillingState.isPremium() && !needsUnlock(data, position)) View.VISIBLE else View.GONE
        } else View.GONE

        // The previous bind's listener is still attached here; it sees currentIcon already set to
        // this pack, whose isSelected equals the new state, so it does nothing.
        binding.cbSelect.setChecked(data.isSelected)
        // kind 1 of app.handlers.IconToggleListener: only the icon of an installed app can be selected
        binding.cbSelect.setOnCheckedChangeListener { _, isChecked ->
            if (!activity.isDestroyed && !activity.isFinishing && currentIcon?.isSelected != isChecked) {
                if (isChecked && (data.pkgName.isEmpty() || !data.isInstalled)) {
                    // Unchecking re-enters this listener with false, which equals the unchanged
                    // isSelected, so only the toast follows.
                    views?.cbSelect?.isChecked = false
                    Toast.makeText(activity, 2132018002, Toast.LENGTH_SHORT).show()
                } else {
                    // The flag is changed on the pack object itself, then the callback refreshes.
                    currentIcon?.isSelected = isChecked
                    callback?.refresh()
                }
            }
        }

        binding.btnUnlockWatermark.let {
            val iconFile = data.getIconFile(activity, storageKey)
            if (iconFile != null) {
                Glide.with(it).load(iconFile)
                    .transform(CenterCrop(), RoundedCorners(iconSize)).into(it)
            } else {
                // A missing file is expected for keys starting with "diy_", so only other keys are
                // logged, and only when AdDebug.debugEnabled is set.
                if (!storageKey.startsWith("diy_")) {
                    val msg = "gName not find ${data.icon} key: $storageKey"
                    if (AdDebug.debugEnabled) {
                        Log.e("Icon Error:", msg)
                    }
                }
                // With no file the placeholder is shown and the click listener below does nothing,
                // as iconFile is null.
                Glide.with(it).load(2131231663).into(it)
            }
            // kind 2 of app.icon.AdLoader2: the pack's icon opens larger in the preview dialog
            it.setOnClickListener { iconFile?.let { file -> ThemePreviewDialogFragment().apply { themeData = data; imageUrl = file.path; type = PreviewType.ICON_SINGLE }.show(activity.supportFragmentManager, "IconPreview") } }
        }

        val portraitView = binding.ivIcon
        // The package name is stored on the view before the background load starts, so the view
        // carries the package it was last bound to even if it is reused before the load ends.
        portraitView.setTag(2131427498, data.pkgName)
        if (data.pkgName.isNullOrEmpty()) {
            // No package means no app icon to load: the placeholder shows, the change button hides
            // and the buttons are laid out as default-selected.
            showFallbackIcon(position)
        } else {
            // Runs on the IO dispatcher in the view lifecycle's scope, so the job is cancelled
            // when that lifecycle is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { LoadPackageIconJob(portraitView, data, this@IconItemViewHolder, position).run() }
        }

        // Both listeners share the holder and position and differ only in the third argument.
        binding.ivIcon.setOnClickListener(InstallButtonListener(this, position, 0))
        binding.ivChange.setOnClickListener(InstallButtonListener(this, position, 1))

        binding.btnInstall.let { btn ->
            btn.setTextColor(ContextCompat.getColor(getContext(), 2131100794))
            btn.setBackgroundResource(2131231019)

            // The same condition makes needsWatermarkUnlock return false; e.g. with firstFree on
            // and no free trial, position 0 gets this style while position 1 takes the else
            // branch.
            if (!allowFreeTrial && position == 0 && FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).firstFree) {
                btn.setTextColor(ContextCompat.getColor(getContext(), 2131099788))
                btn.setBackgroundResource(2131230940)
                btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                btn.setText(2132017663)
                views?.tvInstall?.visibility = View.GONE
                // Endless pulse on the free first item.
                val anim = ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                    duration = 400; repeatCount = Animation.INFINITE; repeatMode = Animation.REVERSE
                    interpolator = AccelerateDecelerateInterpolator()
                }
                btn.startAnimation(anim)
            } else {
                // Locked look only for non-premium users with no install running; otherwise the
                // background is removed and another icon and text are used.
                if (!installing && data.isLock && !BillingState.isPremium()) {
                    btn.setCompoundDrawablesWithIntrinsicBounds(2131231658, 0, 0, 0)
                    btn.setText(2132018708)
                } else {
                    btn.setBackgroundResource(0)
                    btn.setTextColor(ContextCompat.getColorStateList(getContext(), 2131100795))
                    btn.setCompoundDrawablesWithIntrinsicBounds(2131231771, 0, 0, 0)
                    btn.setText(2132017737)
                }
            }
        }
    }

    /**
     * Passing true makes updateInstallButtons hide the unlock actions and leave the install button
     * selected and without a click listener.
     */
    fun showFallbackIcon(position: Int) {
        views?.ivIcon?.setImageResource(2131231663)
        views?.ivChange?.visibility = View.GONE
        updateInstallButtons(position, true)
    }

    /**
     * No unlock for premium users, when the watermark tier does not apply, or for the first row
     * under the same firstFree condition as bindData; otherwise the answer depends on adShown.
     */
    fun needsWatermarkUnlock(position: Int): Boolean {
        if (BillingState.isPremium() || !hasWatermarkTier(com.facebook.appevents.p_2.x())) return false
        if (!allowFreeTrial && position == 0 && FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).firstFree) return false
        return if (installing) !adShown else !adShown
    }

    /**
     * Starts the install screen with a copy of the pack marked unselected, and the watermark
     * choice uses the stored position; with no icon file nothing starts, yet the install event is
     * still logged.
     */
    fun installIcon(icon: IconPack) {
        icon.getIconFile(activity, storageKey)?.let {
            Try2InstallIconActivity.start(
                activity,
                icon.copy(isSelected = false, applyWatermarkOnInstall = adapter.shouldApplyWatermark(icon, position)),
                it,
                storageKey
            )
        }
        AdEventReporter.logAdEvent(IconInstallConfig.eventPrefix + "_Install")
    }

    /**
     * Does nothing until bindData has set currentIcon. Example: needsUnlock true and
     * defaultSelected false show clActions and hide btnInstall; any other pair shows btnInstall
     * instead.
     */
    fun updateInstallButtons(position: Int, defaultSelected: Boolean) {
        val iconPack = currentIcon ?: return
        val needsUnlock = needsUnlock(iconPack, position)
        val isNotDefault = needsUnlock && !defaultSelected
        views?.apply {
            clActions.visibility = if (isNotDefault) View.VISIBLE else View.GONE
            btnInstall.visibility = if (isNotDefault) View.GONE else View.VISIBLE
            if (isNotDefault) {
                tvInstall.visibility = View.GONE
                ivFavorite.setOnClickListener(DispatchClickListener(17, this@IconItemViewHolder, iconPack))
                // kind 3 of app.icon.AdLoader2: the lock removes the watermark by an ad
                ivLock.setOnClickListener { unlockWatermarkIcon(iconPack, position, true) }
            } else {
                // A default-selected item gets a dismiss listener instead of starting an install.
                // kind 4 of listeners.DismissListener: a row without the app installs nothing
                btnInstall.setOnClickListener(if (defaultSelected) null else InstallButtonListener(this@IconItemViewHolder, position, 2))
                // Set on every call in this branch, so a reused button does not keep the previous
                // row's selected state.
                btnInstall.setSelected(defaultSelected)
            }
        }
    }

    /**
     * A locked pack always gives false, and so does an icon name already in
     * adapter.unlockedIconNames, even when the watermark rule applies.
     */
    fun needsUnlock(iconPack: IconPack, position: Int): Boolean =
        !installing && needsWatermarkUnlock(position) && !iconPack.isLock &&
                iconPack.icon !in adapter.unlockedIconNames

    /**
     * ivLock is disabled against repeat taps; the ad paths hand dismissAndSelect to the ad, which
     * saves the unlock status on IO, and only the dialog and toast paths re-enable the lock here.
     */
    fun unlockWatermarkIcon(icon: IconPack, position: Int, forceAd: Boolean) {
        val activity = activity
        if (activity.isDestroyed || activity.isFinishing) return
        val capturedIcon = icon
        views?.ivLock?.isEnabled = false
        // kind 7 of app.callbacks2.UnitFunction: the icon's watermark unlock is stored
        val dismissAndSelect = { viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { SaveUnlockStatusJob(this@IconItemViewHolder, capturedIcon).run() }; Unit }
        val adManager = AdManager.Companion
        if (adManager.getInstance(activity).rewardedAd.isReady()) {
            val dispatch = AiRewardRequest(7, dismissAndSelect, this)
            val prefix = IconInstallConfig.adScene + "_icon_watermark"
            val bundle = Bundle()
            bundle.putString("from", prefix)
            // The "should show" event is logged before showing, with "from" built from the scene,
            // e.g. adScene "icon" gives icon_icon_watermark.
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            adManager.getInstance(activity).rewardedAd.show(activity, AiRewardRequest(17, dispatch, prefix))
        } else if (adManager.getInstance(activity).interstitialAd.isReady()) {
            AdManager.showInterstitial(
                activity,
                null,
                IconInstallConfig.adScene + "_icon_watermark",
                app.handlers.TaskRouter(dismissAndSelect, 5)::onAdFinished,
            )
        } else if (forceAd) {
            // kind 0 of app.icon.UnlockCallback: the unlock again once an ad is ready
            val callback = DialogListener { unlockWatermarkIcon(capturedIcon, position, false) }
            // Not cancelable, so the dialog stays until its listener runs; the retry passes
            // forceAd false, so a second miss ends in the toast rather than another dialog.
            LoadingDialogFragment().apply {
                listener = callback
                setCancelable(false)
                show(activity.supportFragmentManager, "AdLoading")
            }
            // Enabled again at once; the retry disables it itself when it runs.
            views?.ivLock?.isEnabled = true
        } else {
            Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
            views?.ivLock?.isEnabled = true
        }
    }

    /**
     * Same ad order as unlockWatermarkIcon, but guarding btnInstall; requiresWatermark is worked
     * out before any ad shows and handed to WatermarkUnlockTask, which runs once the ad succeeds.
     */
    fun installIconWithAd(icon: IconPack, position: Int, forceAd: Boolean) {
        val activity = activity
        if (activity.isDestroyed || activity.isFinishing) return
        val capturedIcon = icon
        views?.btnInstall?.isEnabled = false
        val requiresWatermark = needsWatermarkUnlock(position)
        // Scene "icon" gives A_I_InstallA and any other scene A_T_InstallA; success appends
        // "_Unlock".
        val logTag = if (IconInstallConfig.adScene == "icon") "A_I_InstallA" else "A_T_InstallA"
        val onInstallComplete = WatermarkUnlockTask(capturedIcon, requiresWatermark, this, position)
        val adManager = AdManager.Companion
        if (adManager.getInstance(activity).rewardedAd.isReady()) {
            // app.icon.InstallAdCallback: the reward installs the icon
            val dispatch = object : AdEventListener() {
                // Only onReward installs; onEnableButtons and onAdFailed just re-enable the
                // button, and failure also shows the toast.
                override fun onReward(amount: Int, type: String?) {
                    AdEventReporter.logAdEvent(logTag + "_Unlock")
                    onInstallComplete()
                }
                override fun onEnableButtons() { views?.btnInstall?.isEnabled = true }
                override fun onAdFailed(error: String?) {
                    Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
                    views?.btnInstall?.isEnabled = true
                }
            }
            val prefix = IconInstallConfig.adScene + "_install_icon"
            val bundle = Bundle()
            bundle.putString("from", prefix)
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            adManager.getInstance(activity).rewardedAd.show(activity, AiRewardRequest(17, dispatch, prefix))
        } else if (adManager.getInstance(activity).interstitialAd.isReady()) {
            // The interstitial path needs no reward: its finish callback logs the same unlock
            // event and installs.
            AdManager.showInterstitial(
                activity,
                null,
                IconInstallConfig.adScene + "_install_icon",
                { AdEventReporter.logAdEvent(logTag + "_Unlock"); onInstallComplete() }, // kind 2 of app.adcallbacks.InstallIconCallback
            )
        } else if (forceAd) {
            // kind 1 of app.icon.UnlockCallback: the install again once an ad is ready
            val callback = DialogListener { installIconWithAd(capturedIcon, position, false) }
            // Same retry dialog as for the watermark: the retry passes forceAd false and the
            // button is enabled again right away.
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
