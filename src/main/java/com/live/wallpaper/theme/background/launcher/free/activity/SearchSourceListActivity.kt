package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.result.SourceType
import app.search.ThemeListFragment
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.live.wallpaper.theme.background.launcher.free.R
import remoteconfig.FirebaseRemoteConfigManager

/**
 * All resources of one kind that the search screen offers "more" of: the results of a keyword
 * (EXTRA_KEY) of type EXTRA_TYPE, or a recommended category (EXTRA_CATEGORY_KEY, EXTRA_TITLE).
 * The list is a ThemeListFragment, paged from the content server; cards opened from it carry
 * this screen's list entry on.
 */
class SearchSourceListActivity : BaseActivity() {

    class Binding(val root: View, val backButton: ImageView, val title: TextView, val adBanner: AdSmallBannerView)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_search_source_list, null, false)
        binding = Binding(
            root,
            ViewCompat.requireViewById(root, R.id.search_list_back),
            ViewCompat.requireViewById(root, R.id.search_list_title),
            ViewCompat.requireViewById(root, R.id.ad_banner),
        )
        setContentView(root)
        val type = SourceType.entries.firstOrNull { it.value == intent.getIntExtra("EXTRA_TYPE", 0) } ?: SourceType.THEME
        val keyword = intent.getStringExtra("EXTRA_KEY")
        val categoryKey = intent.getStringExtra("EXTRA_CATEGORY_KEY")
        binding.title.text = intent.getStringExtra("EXTRA_TITLE") ?: keyword
        binding.backButton.setOnClickListener { finish() }
        // The remote config's banner switch can turn this screen's banner off.
        if (!FirebaseRemoteConfigManager.getInstance().getBannerAdConfig().searchSourceListEnable) binding.adBanner.setAdEnabled(false)
        // Kind 1 of app.handlers.CallbackDispatcher: a premium user's banner is hidden and released.
        BillingState.vipState.observe(this) { hideAd ->
            if (hideAd == true) {
                binding.adBanner.visibility = View.GONE
                binding.adBanner.release()
            }
        }
        if (savedInstanceState == null) {
            val fragment = ThemeListFragment()
            fragment.arguments = Bundle().apply {
                putString("list_type", type.name)
                if (categoryKey != null) putString("list_key", categoryKey) else putString("search_key", keyword.orEmpty())
            }
            supportFragmentManager.beginTransaction().replace(R.id.search_list_container, fragment).commit()
        }
    }
}
