package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.SeekBarLongClickListener
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.callbacks3.DispatchClickListener
import app.callbacks3.UiCallbackDispatcher
import app.handlers.IconPackDiyClickListener
import app.handlers.IconPackDiyUnlockCallback
import app.handlers.iconPackDiyLoadTask
import app.handlers.waterMaskUnlockTask
import app.search.DiyTaskHandle
import billing.BillingState
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import viewmodel.ResourceViewModel

/**
 * The icon-pack DIY screen of the DIY pack in the extra "key" (a diyIconPack row, opened from the
 * my-icon-packs list): the pack's icons in the icon panel ([taskHandle]), where the icons to use
 * are picked, and "Apply", which adds the picked icons to the home screen (pinned shortcuts, after
 * a confirm). A non-premium user applies after unlocking the pack: a rewarded ad, or the DIY-icon
 * price in coins in the coin tier (too few coins open the coins page and take none); the unlock
 * is kept in the resource-unlock table under the pack's key. In the watermark tier a locked pack
 * also applies with its watermark.
 */
class IconPackDiyActivity : BaseActivity() {

    class Binding(root: View) {
        val backButton: View = root.findViewById(R.id.iconDiyBack)!!
        val helpButton: View = root.findViewById(R.id.iconDiyHelp)!!
        val coinContainer: TextView = root.findViewById(R.id.iconDiyCoins)!!
        val countText: TextView get() = coinContainer
        val list: RecyclerView = root.findViewById(R.id.iconDiyList)!!
        val confirm: View = root.findViewById(R.id.iconDiyConfirm)!!
        val bannerView: AdNewMediumBannerView = root.findViewById(R.id.iconDiyBanner)!!
        val unlockContainer: View = root.findViewById(R.id.iconDiyUnlock)!!
        val vipButton: View = root.findViewById(R.id.iconDiyVip)!!
        val unlockButton: TextView = root.findViewById(R.id.iconDiyUnlockButton)!!
        val actionButton: View = root.findViewById(R.id.iconDiyApply)!!
    }

    lateinit var binding: Binding
    lateinit var model: ResourceViewModel
    val resourceViewModel: ResourceViewModel get() = model

    /** The DIY pack's key; its unlock is kept under the same key. */
    var iconPackKey = ""
    val resourceKey: String get() = iconPackKey

    /** The icon panel; null until the screen is made. */
    @JvmField
    var taskHandle: DiyTaskHandle? = null
    val diyTaskHandle: DiyTaskHandle? get() = taskHandle
    val controller: DiyTaskHandle? get() = taskHandle

    /** Set when the pack is unlocked on this screen (ad or coins). */
    @JvmField
    var hasDiyAccess = false

    /** Whether the pack was unlocked before (the resource-unlock table). */
    var unlocked = false
    var themeUnlocked = false
    var resourceUnlocked = false
    var unlockCount = 0
    var isPremium = false
    var isAnimating = false
    var waitingForCoins = false
    var popup: PopupWindow? = null

    /** Time left of the screen's countdown, in ms, and when it was last counted. */
    @JvmField
    var elapsedTime = 0L
    private var countStart = SystemClock.elapsedRealtime()

    val coins: Int get() = AppSession.getInstance().balance.value ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iconPackKey = intent.getStringExtra("key") ?: ""
        if (iconPackKey.isEmpty()) {
            finish()
            return
        }
        model = ViewModelProvider(this)[ResourceViewModel::class.java]
        setContentView(R.layout.activity_icon_pack_diy)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        binding.bannerView.setEventFrom("icon_diy")
        binding.vipButton.setOnClickListener(IconPackDiyClickListener(this, 0))
        binding.unlockButton.setOnClickListener(IconPackDiyClickListener(this, 1))
        binding.backButton.setOnClickListener(IconPackDiyClickListener(this, 4))
        binding.helpButton.setOnClickListener(IconPackDiyClickListener(this, 5))
        binding.actionButton.setOnClickListener(IconPackDiyClickListener(this, 8))
        taskHandle = DiyTaskHandle(this, iconPackKey, DiyTaskHandle.Binding(binding.list, binding.confirm)).also {
            it.diyListener = this
            it.load()
        }
        AppSession.getInstance().balance.observe(this) { IconPackDiyUnlockCallback(this, 2).invoke(it) }
        model.unlockStatus.observe(this) { IconPackDiyUnlockCallback(this, 3).invoke(it) }
        val premiumObserver = UiCallbackDispatcher(this, true, 2)
        BillingState.vipState.observe(this) { premiumObserver(it) }
        lifecycleScope.launch { model.loadResource(iconPackKey) }
    }

    fun isVipUser(): Boolean = isPremium || BillingState.isPremium()

    /** The pack may be applied without its watermark: premium, or unlocked now or before. */
    fun isOpen(): Boolean = isVipUser() || hasDiyAccess || unlocked

    /** The DIY-icon price of the coin unlock (remote config android_coins_amount). */
    fun unlockCost(): Int = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.diyIcon

    fun computeElapsed(): Long {
        val now = SystemClock.elapsedRealtime()
        return (now - countStart).also { countStart = now }
    }

    /**
     * Starts the unlock of a tap ([byTap]). [premium] users keep their access (the unlock is only
     * recorded); otherwise a rewarded ad unlocks the pack.
     */
    fun startUnlock(@Suppress("UNUSED_PARAMETER") byTap: Boolean, premium: Boolean) {
        if (premium) {
            lifecycleScope.launch { iconPackDiyLoadTask(true, this@IconPackDiyActivity) }
            return
        }
        AdManager.unlockWithAd(this, model, resourceKey, "icon_diy", ::setClickEnable, {
            SeekBarLongClickListener(this, false, 3).invoke()
        }, kind = 3, host = this)
    }

    fun setClickEnable(enable: Boolean) {
        binding.unlockButton.isEnabled = enable
        binding.vipButton.isEnabled = enable
        binding.actionButton.isEnabled = enable
    }

    /** After an unlock: the buttons take taps again. */
    fun setBusy(done: Boolean) = setClickEnable(done)

    /** The panel's icons are loaded ([loaded]): the apply button works. */
    fun setLoaded(loaded: Boolean) {
        binding.actionButton.isEnabled = loaded
    }

    fun updateThemeState() = refreshPremiumViews()

    fun updateWatermarkState() = refreshPremiumViews()

    /** The unlock row while the pack is locked; the coin balance and the unlock button's label. */
    fun refreshPremiumViews() {
        binding.unlockContainer.visibility = if (isOpen()) View.GONE else View.VISIBLE
        binding.unlockButton.applyUnlockButtonStyle(p_2.x(), unlockCost())
    }

    /** The apply button: a confirm when the pack is open; in the watermark tier the watermark choice; else the unlock is asked for. */
    fun handleActionClick() {
        if (isOpen()) {
            // An open pack applies without the watermark kept while it was locked.
            taskHandle?.watermark = false
            val dialog = AlertDialog.Builder(this).setMessage(R.string.icon_diy_apply_confirm)
                .setNegativeButton(android.R.string.cancel, null).create()
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok)) { _, _ -> }
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DispatchClickListener(11, this, dialog))
        } else if (hasWatermarkTier(p_2.x())) {
            lifecycleScope.launch { waterMaskUnlockTask(this@IconPackDiyActivity) }
        } else {
            Toast.makeText(this, getString(R.string.icon_install_unlock_first, unlockCost()), Toast.LENGTH_SHORT).show()
        }
    }

    fun openPurchase(from: String) = startActivity(VipActivity.createIntent(this, from))

    companion object {
        @JvmStatic
        fun handleCloseClick(activity: IconPackDiyActivity) = activity.finish()

        /** The screen is still shown, so an unlock redraws it. */
        @JvmStatic
        fun `access$needsRefresh`(activity: IconPackDiyActivity): Boolean = !activity.isFinishing

        @JvmStatic
        fun `access$refreshDiy`(activity: IconPackDiyActivity) {
            activity.refreshPremiumViews()
        }
    }
}
