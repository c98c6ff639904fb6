package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.UiCallbackDispatcher
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.handlers.SourceListClickListener
import app.result.ItemTypes
import app.search.ThemeListFragment
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession

/**
 * The list a banner or a layout's "more" opens: the resources of the category "key" of type
 * "type" (a ThemeListFragment, paged from the content server), or with "is_layout" the layouts
 * of the layout key "key"; "name" is its title. Its buttons (SourceListClickListener): back, help,
 * and the coin balance, which opens the coins page.
 */
class SourceListActivity : BaseActivity() {

    class Binding(
        val root: View,
        val backButton: ImageView,
        val title: TextView,
        val help: TextView,
        val coinFrame: TextView,
        val smallBannerView: AdSmallBannerView,
    )

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_source_list, null, false)
        binding = Binding(
            root,
            ViewCompat.requireViewById(root, R.id.source_list_back),
            ViewCompat.requireViewById(root, R.id.source_list_title),
            ViewCompat.requireViewById(root, R.id.source_list_help),
            ViewCompat.requireViewById(root, R.id.source_list_coins),
            ViewCompat.requireViewById(root, R.id.source_list_banner),
        )
        setContentView(root)
        val key = intent.getStringExtra("key").orEmpty()
        binding.title.text = intent.getStringExtra("name")
        binding.backButton.setOnClickListener(SourceListClickListener(this, 0))
        binding.help.setOnClickListener(SourceListClickListener(this, 1))
        binding.coinFrame.setOnClickListener(SourceListClickListener(this, 2))
        // The coin balance shows while resources are unlocked with coins.
        val usesCoins = primaryUsesCoins(p_2.x())
        AppSession.getInstance().balance.observe(this) { binding.coinFrame.text = (it ?: 0).toString() }
        // The remote config's banner switch can turn this screen's banner off.
        if (!FirebaseRemoteConfigManager.getInstance().getBannerAdConfig().specificResourceEnable) binding.smallBannerView.setAdEnabled(false)
        val premiumObserver = UiCallbackDispatcher(this, usesCoins, 3)
        BillingState.vipState.observe(this) { premiumObserver(it) }
        if (savedInstanceState == null) {
            val fragment: Fragment = if (intent.getBooleanExtra("is_layout", false)) {
                MixFragment().apply { arguments = Bundle().apply { putString("layout_key", key) } }
            } else {
                ThemeListFragment().apply {
                    arguments = Bundle().apply {
                        putString("list_key", key)
                        putString("list_type", ItemTypes.fromValue(intent.getIntExtra("type", 0)).name)
                    }
                }
            }
            supportFragmentManager.beginTransaction().replace(R.id.source_list_container, fragment).commit()
        }
    }

    /** Loads the shown list again from its start. */
    fun reloadSources() {
        when (val list = supportFragmentManager.findFragmentById(R.id.source_list_container)) {
            is ThemeListFragment -> list.refreshList()
            is MixFragment -> list.loadData()
        }
    }
}
