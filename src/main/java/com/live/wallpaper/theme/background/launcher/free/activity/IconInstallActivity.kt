package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.UiCallbackDispatcher
import app.callbacks3.SeekBarLongClickListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.handlers.IconInstallCheckCoroutine
import app.handlers.IconInstallCoroutine2
import app.search.IconInstallConfig
import app.search.IconInstallFragment
import billing.BillingState
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import viewmodel.ResourceViewModel

/**
 * The install screen of a downloaded icon pack (ThemeActivity's install, EXTRA_THEME): the pack's
 * icons (IconInstallFragment) and the install of the selected ones. A pack whose card is locked is
 * closed to a non-premium user until it is unlocked: premium (VIP screen), a rewarded ad, or the
 * icon price in coins; the unlock is kept in the resource-unlock table under [key]. One icon alone
 * also installs after an ad on its row.
 */
class IconInstallActivity : BaseActivity() {

    class Binding(root: View) {
        val backButton: View = root.findViewById(R.id.iconInstallBack)!!
        val titleText: TextView = root.findViewById(R.id.iconInstallTitle)!!
        val coinContainer: TextView = root.findViewById(R.id.iconInstallCoins)!!
        val bannerView: AdNewMediumBannerView = root.findViewById(R.id.iconInstallBanner)!!
        val unlockContainer: View = root.findViewById(R.id.iconInstallUnlock)!!
        val unlockVipButton: View = root.findViewById(R.id.iconInstallVip)!!
        val unlockAdButton: TextView = root.findViewById(R.id.iconInstallUnlockAd)!!
        val installButton: View = root.findViewById(R.id.iconInstallButton)!!
    }

    lateinit var binding: Binding
    lateinit var brief: SourceBrief
    lateinit var model: ResourceViewModel

    /** The pack's key, under which its unlock is kept. */
    var key = ""

    /** Set when the pack is unlocked on this screen (ad or coins). */
    @JvmField
    var needsUnlock = false
    private var locked = false
    var isPremium = false
    var isAnimating = false

    /** Time left of the screen's countdown, in ms, and when it was last counted. */
    @JvmField
    var remainingMillis = 0L
    private var countStart = SystemClock.elapsedRealtime()

    val coins: Int get() = AppSession.getInstance().balance.value ?: 0

    private val fragment: IconInstallFragment?
        get() = supportFragmentManager.findFragmentById(R.id.iconInstallList) as? IconInstallFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = intent.getSerializableExtra(EXTRA_THEME) as? SourceBrief
        if (theme == null) {
            finish()
            return
        }
        brief = theme
        key = theme.key ?: ""
        locked = theme.isAdLocked
        model = ViewModelProvider(this)[ResourceViewModel::class.java]
        setContentView(R.layout.activity_icon_install)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        binding.titleText.text = theme.name
        binding.bannerView.setEventFrom("icon_install")
        binding.backButton.setOnClickListener { finish() }
        binding.unlockVipButton.setOnClickListener { startActivity(VipActivity.createIntent(this, "icon_install_unlock")) }
        binding.unlockAdButton.setOnClickListener { onUnlockClick(it) }
        binding.installButton.setOnClickListener { if (canInstall(this)) installIcon(this) }
        IconInstallConfig.eventPrefix = "A_I_Install"
        IconInstallConfig.adScene = "icon"
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.iconInstallList, IconInstallFragment().apply { arguments = Bundle().apply { putString("list_key", theme.storageKey) } })
                .commitNow()
        }
        AppSession.getInstance().balance.observe(this) { refreshInstallState() }
        val premiumObserver = UiCallbackDispatcher(this, true, 1)
        BillingState.vipState.observe(this) { premium ->
            val wasOpen = isUnlocked()
            premiumObserver(premium)
            if (!wasOpen && isUnlocked()) {
                @Suppress("UNCHECKED_CAST")
                lifecycleScope.launch(block = IconInstallCheckCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            }
        }
        lifecycleScope.launch { prepareInstall() }
        AdEventReporter.logAdEvent("A_I_InstallA_Show")
    }

    /** Reads whether the pack was unlocked before. */
    suspend fun prepareInstall() {
        if (locked && model.isUnlocked(key)) locked = false
        refreshState(false)
    }

    fun isUnlocked(): Boolean = !locked || needsUnlock || isPremium || BillingState.isPremium()

    /** The icon price of the coin unlock (remote config android_coins_amount). */
    fun requiredCoins(): Int = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.icon

    fun elapsedMillis(): Long {
        val now = SystemClock.elapsedRealtime()
        return (now - countStart).also { countStart = now }
    }

    /** Shows the install button when the pack is open, else the unlock buttons; the rows follow. */
    fun refreshState(unlocked: Boolean) {
        if (unlocked) locked = false
        refreshPremiumViews()
    }

    fun refreshPremiumViews() {
        val open = isUnlocked()
        binding.unlockContainer.visibility = if (open) View.GONE else View.VISIBLE
        binding.installButton.visibility = if (open) View.VISIBLE else View.GONE
        fragment?.refresh()
        refreshInstallState()
    }

    /** The coin balance and the unlock button's label (ad, or the price in coins). */
    fun refreshInstallState() {
        binding.coinContainer.text = coins.toString()
        binding.unlockAdButton.applyUnlockButtonStyle(p_2.x(), requiredCoins())
    }

    fun setClickEnable(enable: Boolean) {
        binding.unlockAdButton.isEnabled = enable
        binding.unlockVipButton.isEnabled = enable
        binding.installButton.isEnabled = enable
    }

    /** The unlock button: coins in the coin tier (too few: says so, takes none), else a rewarded ad. */
    private fun onUnlockClick(view: View) {
        if (!primaryUsesCoins(p_2.x())) {
            AdManager.unlockWithAd(this, model, key, "icon_install", ::setClickEnable, {
                SeekBarLongClickListener(this, false, 2).invoke()
            }, kind = 2, host = this)
            AdEventReporter.logAdEvent("A_I_InstallA_Ad_onClick")
            return
        }
        if (coins < requiredCoins()) {
            Toast.makeText(this, R.string.icon_install_coins_short, Toast.LENGTH_SHORT).show()
            return
        }
        view.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            if (AppSession.spendCoins(requiredCoins())) IconInstallCoroutine2(this@IconInstallActivity, view)
        }
        AdEventReporter.logAdEvent("A_I_InstallA_Coins_onClick")
    }

    companion object {
        const val EXTRA_THEME = "EXTRA_THEME"

        fun start(context: Context, brief: SourceBrief) {
            context.startActivity(Intent(context, IconInstallActivity::class.java).putExtra(EXTRA_THEME, brief))
        }

        /** The pack's icons may be installed now: it is open. */
        @JvmStatic
        fun canInstall(activity: IconInstallActivity): Boolean = activity.isUnlocked() && !activity.isFinishing

        /** Installs the selected icons of the pack. */
        @JvmStatic
        fun installIcon(activity: IconInstallActivity) {
            activity.fragment?.applySelection(activity.requiredCoins())
        }
    }
}
