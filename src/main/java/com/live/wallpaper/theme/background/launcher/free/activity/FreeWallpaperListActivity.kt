/*
 * Builds the view references, a category view model and a pager adapter in preview mode for still
 * wallpapers, wires the back and retry buttons, then starts the first load right away.
 * onSecondaryClick is both the first load and the retry. It shows the spinner, waits for the view
 * model's categories and then shows either the empty state or the filled pager with its tabs.
 * onActivityResult only passes on a Uri that comes back from the preview screen. Every other
 * result leaves the list open.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.handlers.FreeWallpaperListClickListener
import app.icon.ThemeCategoryPagerAdapter
import app.pet.PetViewModelFactory
import app.result.SourceType
import app.result.Success
import app.viewmodel.CategoryViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import kotlinx.coroutines.launch

/**
 * The still wallpapers offered for free use, by category: the DIY control editor opens it for a
 * result (request 1001) to pick a background. Its lists are in preview mode: a card opens
 * WallpaperPreviewActivity (request 101), and the wallpaper taken there is this screen's result
 * (RESULT_OK with the wallpaper file's Uri).
 */
class FreeWallpaperListActivity : BaseActivity() {

    /**
     * Views are found once in onCreate, and every method after that reads them from here.
     */
    class Binding(val back: ImageView, val tabLayout: TabLayout, val pager: ViewPager2, val empty: ListNoDataView, val loading: ProgressBar)

    lateinit var binding: Binding
    private lateinit var contentModel: CategoryViewModel
    private lateinit var pagerAdapter: ThemeCategoryPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_wallpaper_list)
        binding = Binding(
            ViewCompat.requireViewById(window.decorView, R.id.free_list_back),
            ViewCompat.requireViewById(window.decorView, R.id.free_list_tabs),
            ViewCompat.requireViewById(window.decorView, R.id.free_list_pager),
            ViewCompat.requireViewById(window.decorView, R.id.free_list_empty),
            ViewCompat.requireViewById(window.decorView, R.id.free_list_loading),
        )
        // The factory gets the same source type as the load call in onSecondaryClick, so the model
        // and the request agree on still wallpapers.
        contentModel = ViewModelProvider(this, PetViewModelFactory(application, SourceType.STILL_WALLPAPER))[CategoryViewModel::class.java]
        pagerAdapter = ThemeCategoryPagerAdapter(this, SourceType.STILL_WALLPAPER, true)
        binding.pager.adapter = pagerAdapter
        // Action 0 of the shared click listener goes to the back arrow and action 1 to the empty
        // state's button.
        binding.back.setOnClickListener(FreeWallpaperListClickListener(this, 0))
        binding.empty.setTexts(R.string.no_data, R.string.free_list_failed)
        binding.empty.setButtonText(R.string.free_list_retry)
        binding.empty.setButtonOnClickListener(FreeWallpaperListClickListener(this, 1))
        // The first load runs during creation, so the spinner is already showing on the first
        // frame.
        onSecondaryClick()
    }

    /** Loads the wallpaper categories into the tabs; the empty state's button tries again. */
    fun onSecondaryClick() {
        binding.loading.visibility = View.VISIBLE
        // The empty view is hidden before each attempt, so an earlier failure does not stay on
        // screen under the spinner.
        binding.empty.visibility = View.GONE
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val categories = (contentModel.load(SourceType.STILL_WALLPAPER) as? Success<*>)?.data as? List<CategoryInfo>
            binding.loading.visibility = View.GONE
            // A null list and an empty list both end in the empty state with its retry button. The
            // spinner is already hidden at this point.
            if (categories.isNullOrEmpty()) {
                binding.empty.visibility = View.VISIBLE
                return@launch
            }
            pagerAdapter.categories = categories
            pagerAdapter.notifyDataSetChanged()
            // attach makes one tab per adapter item, so the categories must be set first. Each
            // tab's title comes from the category at the same position.
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position -> tab.text = categories[position].name }.attach()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The wallpaper taken on the preview screen is the pick.
        if (requestCode == 101 && resultCode == RESULT_OK && data?.data != null) {
            setResult(RESULT_OK, Intent().setData(data.data))
            finish()
        }
    }
}
