package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.UiCallbackDispatcher
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ads3.AdEventReporter
import app.dialogs.ThemePreviewDialogFragment
import app.handlers.ThemeInstallClickListener
import app.icon.InstallPagerAdapter
import app.result.SourceType
import app.search.IconInstallFragment
import billing.BillingState
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.facebook.appevents.p_2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.BigThemeMode
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import viewmodel.ResourceViewModel

/**
 * The install sheet of a downloaded theme (ThemeActivity's install, EXTRA_THEME): tabs of its
 * wallpapers, icons and widgets (InstallPagerAdapter), each installed from its tab, and the
 * control pack its package may hold (ThemeInstallFragment, unlocked by an ad). A theme whose
 * card is locked is closed to a non-premium user until it is unlocked: premium (VIP screen), the
 * theme price in coins (ThemeInstallClickListener 7; too few coins go to the coin page and take
 * none), or item by item by rewarded ads in the tabs. The coin unlock is kept in the
 * resource-unlock table under the theme's key.
 */
class ThemeInstallActivity : BaseActivity() {

    class Binding(root: View) {
        val backButton: View = root.findViewById(R.id.themeInstallBack)!!
        val titleText: TextView = root.findViewById(R.id.themeInstallTitle)!!
        val previewButton: View = root.findViewById(R.id.themeInstallPreview)!!
        val helpButton: View = root.findViewById(R.id.themeInstallHelp)!!
        val coinContainer: TextView = root.findViewById(R.id.themeInstallCoins)!!
        val confirmButton: Button = root.findViewById(R.id.themeInstallConfirm)!!
        val tabLayout: TabLayout = root.findViewById(R.id.themeInstallTabs)!!
        val viewPager: ViewPager2 = root.findViewById(R.id.themeInstallPager)!!
        val bannerView: AdNewMediumBannerView = root.findViewById(R.id.themeInstallBanner)!!
        val unlockContainer: View = root.findViewById(R.id.themeInstallUnlock)!!
        val vipButton: View = root.findViewById(R.id.themeInstallVip)!!
        val coinButton: TextView = root.findViewById(R.id.themeInstallCoinUnlock)!!
        val installButton: Button = root.findViewById(R.id.themeInstallButton)!!
    }

    lateinit var binding: Binding
    lateinit var theme: SourceBrief
    lateinit var resourceViewModel: ResourceViewModel
    lateinit var pagerAdapter: InstallPagerAdapter

    /** The coin balance the sheet shows. */
    @JvmField
    var remaining = 0

    /** Set once the theme is unlocked with coins on this sheet. */
    @JvmField
    var installUnlocked = false
    private var storedUnlock = false
    var isPremium = false
    var isAnimating = false

    /** Set when too few coins sent the user to the coin page. */
    var pendingCoinUnlock = false

    val isUnlocked: Boolean get() = !theme.isAdLocked || installUnlocked || storedUnlock || isPremium || BillingState.isPremium()

    val coins: Int get() = AppSession.getInstance().balance.value ?: 0

    /** The tag of the current tab's fragment (FragmentStateAdapter's "f" + position). */
    val fragmentTag: String get() = "f" + binding.viewPager.currentItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brief = intent.getSerializableExtra(EXTRA_THEME) as? SourceBrief
        if (brief == null) {
            finish()
            return
        }
        theme = brief
        resourceViewModel = ViewModelProvider(this)[ResourceViewModel::class.java]
        setContentView(R.layout.activity_theme_install)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        binding.titleText.text = brief.name
        binding.bannerView.setEventFrom("theme_install")
        binding.confirmButton.setOnClickListener(ThemeInstallClickListener(this, 0))
        binding.backButton.setOnClickListener(ThemeInstallClickListener(this, 1))
        binding.installButton.setOnClickListener(ThemeInstallClickListener(this, 2))
        binding.previewButton.setOnClickListener(ThemeInstallClickListener(this, 3))
        binding.helpButton.setOnClickListener(ThemeInstallClickListener(this, 4))
        binding.vipButton.setOnClickListener(ThemeInstallClickListener(this, 6))
        binding.coinButton.setOnClickListener(ThemeInstallClickListener(this, 7))
        pagerAdapter = InstallPagerAdapter(this, brief.storageKey)
        // A theme whose package holds a control pack (its config.json) offers the pack in a tab of its own.
        if (BigThemeMode(brief.storageKey).verifyUrl(this).second) pagerAdapter.tabs.add(Pair(SourceType.CONTROL, getString(R.string.label_store_control)))
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = pagerAdapter.tabs[position].second }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = refreshViews()
        })
        remaining = coins
        val premiumObserver = UiCallbackDispatcher(this, true, 4)
        BillingState.vipState.observe(this) { premiumObserver(it) }
        lifecycleScope.launch {
            storedUnlock = resourceViewModel.isUnlocked(brief.key ?: "")
            refreshInstallState()
        }
        AdEventReporter.logAdEvent("A_T_InstallA_Show")
    }

    override fun onResume() {
        super.onResume()
        // Back from the coin page: the balance may have grown.
        if (pendingCoinUnlock) {
            pendingCoinUnlock = false
            remaining = coins
            refreshStatus()
        }
    }

    /** The coin price of the theme (remote config android_coins_amount). */
    fun price(): Int = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.theme

    /** What a coin unlock takes from the balance. */
    fun consumedAmount(): Int = price()

    fun refreshStatus() {
        binding.coinContainer.text = remaining.toString()
    }

    /** The unlock buttons while the theme is locked; the icon tab's install buttons; the tabs redrawn. */
    fun refreshViews() {
        val open = isUnlocked
        binding.unlockContainer.visibility = if (open) View.GONE else View.VISIBLE
        binding.coinButton.applyUnlockButtonStyle(p_2.x(), price())
        // The icons tab by its type: on its first visit its fragment is made after this call.
        val onIcons = pagerAdapter.tabs.getOrNull(binding.viewPager.currentItem)?.first == SourceType.ICON
        binding.installButton.visibility = if (onIcons) View.VISIBLE else View.GONE
        binding.confirmButton.visibility = if (onIcons) View.VISIBLE else View.GONE
        pagerAdapter.fragments.values.forEach { (it as? IconInstallFragment)?.takeIf { f -> f.view != null }?.refresh() }
    }

    fun refreshPremiumViews() = refreshViews()

    fun refreshInstallState() {
        remaining = coins
        refreshStatus()
        refreshViews()
    }

    /** After an unlock, the install goes on when the icons tab is shown. */
    fun shouldInstall(): Boolean = isUnlocked && currentIcons() != null

    private fun currentIcons(): IconInstallFragment? = supportFragmentManager.findFragmentByTag(fragmentTag) as? IconInstallFragment

    fun finishInstall() {
        AdEventReporter.logAdEvent("A_T_InstallA_Close_onClick")
        finish()
    }

    fun openPreview() {
        val theme = theme
        ThemePreviewDialogFragment().apply {
            themeData = theme
            imageUrl = theme.previewLong ?: theme.thumb
            thumbnailUrl = theme.thumb
        }.show(supportFragmentManager, "ThemePreview")
    }

    /** The theme's detail page. */
    fun openPage(from: String) {
        startActivity(Intent(this, ThemeActivity::class.java).putExtra(EXTRA_THEME, theme).putExtra("from", from)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    companion object {
        const val EXTRA_THEME = "EXTRA_THEME"

        fun start(context: Context, brief: SourceBrief) {
            context.startActivity(Intent(context, ThemeInstallActivity::class.java).putExtra(EXTRA_THEME, brief))
        }

        /** Installs what the current tab selected (the icons tab's selected icons). */
        @JvmStatic
        fun startInstall(activity: ThemeInstallActivity) {
            activity.currentIcons()?.applySelection(activity.price())
        }
    }
}
