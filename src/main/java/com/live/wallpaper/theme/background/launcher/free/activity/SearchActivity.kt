package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.search.ThemeSearchFragment
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.live.wallpaper.theme.background.launcher.free.R
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The search screen: ThemeSearchFragment (query, history, hot tags, results by type) above the
 * small banner ad, which goes away for a premium user. Opened by the search buttons of the tabs.
 */
class SearchActivity : BaseActivity() {

    class Binding(val root: View, val adBanner: AdSmallBannerView)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_search, null, false)
        binding = Binding(root, ViewCompat.requireViewById(root, R.id.ad_banner))
        setContentView(root)
        // The remote config's banner switch can turn this screen's banner off.
        if (!FirebaseRemoteConfigManager.getInstance().getBannerAdConfig().searchEnabled) binding.adBanner.setAdEnabled(false)
        // Kind 0 of app.handlers.CallbackDispatcher: a premium user's banner is hidden and released.
        BillingState.vipState.observe(this) { hideAd ->
            if (hideAd == true) {
                binding.adBanner.visibility = View.GONE
                binding.adBanner.release()
            }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.search_container, ThemeSearchFragment()).commit()
        }
    }
}
