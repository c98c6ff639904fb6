/*
 * Hosts the app's main tabs: each entry of TABS pairs a key, a bottom-bar menu id and a fragment
 * factory, and showTab switches between their fragments inside one container. onCreate binds the
 * views, reads the column mode from remote config into the companion and keeps any push target
 * from the launch intent. On a fresh start only, it selects the tab whose key matches that target.
 * Selecting a bar item calls showTab, which creates a tab's fragment once, tagged with its key,
 * and afterwards only shows or hides it.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks2.CallbackDispatcher
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.cardview.widget.CardView
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.fragment.ControlFragment
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.fragment.ThemesFragment
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import com.live.wallpaper.theme.background.launcher.free.fragment.WidgetFragment
import com.live.wallpaper.theme.background.launcher.free.model.PushTargetData
import m6.PushHost
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The launcher screen: five tabs (Home, Theme, Wallpaper, Widget, Control) over a bottom
 * navigation bar, the premium card, and the entry to the user's own resources.
 */
class MainActivity : BaseActivity(), PushHost {

    /**
     * requireViewById throws when an id is missing from the layout, so a layout without one of
     * these views fails in onCreate rather than later.
     */
    class Binding(
        val root: View,
        val premiumCard: CardView,
        val adBanner: AdSmallBannerView,
        val tabBar: BottomNavigationView,
    )

    lateinit var binding: Binding

    /** Push target handed over by the launch intent; the tab it names takes it and clears it. */
    override var pushTargetData: PushTargetData? = null

    /** Whether the bottom banner is showing. */
    var bannerShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_main, null, false)
        binding = Binding(
            root,
            ViewCompat.requireViewById(root, R.id.premium_card),
            ViewCompat.requireViewById(root, R.id.ad_banner),
            ViewCompat.requireViewById(root, R.id.main_tab_bar),
        )
        setContentView(root)
        // Written to the companion before any tab fragment is created, so the fragments made by
        // the first showTab already see the value; being static, it is shared with every other
        // reader.
        threeColumnMode = FirebaseRemoteConfigManager.getInstance()
            .getBoolValue(KEY_THREE_COLUMN, false)
        // Only a pushTab extra makes a target; the list and sub keys may be absent and then stay
        // null.
        pushTargetData = intent.getStringExtra(EXTRA_PUSH_TAB)?.let {
            PushTargetData(
                it,
                intent.getStringExtra(EXTRA_PUSH_LIST_KEY),
                intent.getStringExtra(EXTRA_PUSH_SUB_KEY),
            )
        }
        binding.premiumCard.setOnClickListener {
            startActivity(VipActivity.createIntent(this, "main_premium_card"))
        }
        // The user's own resources (MyThemeActivity), which no tab opens.
        ViewCompat.requireViewById<View>(root, R.id.main_mine).setOnClickListener {
            startActivity(Intent(this, MyThemeActivity::class.java))
        }
        // Read once from the banner's visibility in the inflated layout.
        bannerShown = binding.adBanner.visibility == View.VISIBLE
        val premiumObserver = CallbackDispatcher(this, 28)
        BillingState.vipState.observe(this) { premiumObserver(it) }
        binding.tabBar.setOnNavigationItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        // On recreation the fragment manager restores the tab fragments with their tags, so only a
        // fresh start picks a tab. Setting selectedItemId fires the listener above, which runs
        // showTab; e.g. pushTab "Widget" selects tab_widget, while a missing or unknown key falls
        // back to Home.
        if (savedInstanceState == null) {
            val tab = TABS.firstOrNull { it.key == pushTargetData?.pushTab } ?: TABS.first()
            binding.tabBar.selectedItemId = tab.menuId
        }
    }

    /** Shows the tab of [menuId], creating its fragment the first time; the others are hidden. */
    fun showTab(menuId: Int) {
        // A menu id that matches no tab leaves the screen unchanged.
        val tab = TABS.firstOrNull { it.menuId == menuId } ?: return
        val transaction = supportFragmentManager.beginTransaction()
        for (other in TABS) {
            if (other !== tab) {
                supportFragmentManager.findFragmentByTag(other.key)?.let { transaction.hide(it) }
            }
        }
        val fragment = supportFragmentManager.findFragmentByTag(tab.key)
        // Fragments are never removed, only hidden, so each tab keeps its state across switches.
        if (fragment == null) {
            transaction.add(R.id.main_container, tab.create(), tab.key)
        } else {
            transaction.show(fragment)
        }
        // commitNow runs the transaction at once, so the next showTab already finds the fragment
        // just added by its tag.
        transaction.commitNow()
    }

    private class Tab(val key: String, val menuId: Int, val create: () -> Fragment)

    companion object {
        const val EXTRA_PUSH_TAB = "pushTab"
        const val EXTRA_PUSH_LIST_KEY = "pushTargetListKey"
        const val EXTRA_PUSH_SUB_KEY = "pushTargetSubKey"
        private const val KEY_THREE_COLUMN = "android_list_three_column_display"

        /** Home layout shown by the Home tab. */
        const val HOME_LAYOUT_KEY = "home"

        /**
         * The first entry is the default tab; keys serve both as fragment tags and as the values
         * pushTab is matched against.
         */
        private val TABS = listOf(
            Tab("Home", R.id.tab_home) {
                MixFragment().apply { arguments = Bundle().apply { putString("layout_key", HOME_LAYOUT_KEY) } }
            },
            Tab("Theme", R.id.tab_theme) { ThemesFragment() },
            Tab("Wallpaper", R.id.tab_wallpaper) { WallpaperFragment() },
            Tab("Widget", R.id.tab_widget) { WidgetFragment() },
            Tab("Control", R.id.tab_control) { ControlFragment() },
        )

        /** Lists show three columns instead of two (remote config). */
        @JvmStatic
        var threeColumnMode = false

        /** Cards of the lists get rounded corners. */
        @JvmStatic
        var cardCornersEnabled = true
    }
}
