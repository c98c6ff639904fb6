/*
 * Holds a snapshot of the search screen's rows, taken when the supplier is built. get clears the
 * saved history key and re-renders from that snapshot, so data changed after construction is not
 * shown.
 */
package app.search

import app.functional.Supplier
import app.icon.SearchResultAdapter
import com.live.wallpaper.theme.background.launcher.free.model.CategoryRecommend
import com.live.wallpaper.theme.background.launcher.free.model.HotTag
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import prefs.PrefsHelper

/**
 * The search history row's clear button: forgets the stored history and shows the same rows
 * again without it.
 */
class HotTagFooterSupplier(
    private val adapter: SearchResultAdapter,
    private val groupedSources: LinkedHashMap<String, MutableList<SourceBrief>>?,
    private val recommendedResources: MutableList<SourceBrief>?,
    private val query: String?,
    private val initHotTags: List<HotTag>?,
    private val recommendCategories: List<CategoryRecommend>?,
    private val kind: Int,
) : Supplier {

    override fun get() {
        // apply writes in the background; the rows are redrawn without waiting for the write to
        // finish.
        PrefsHelper.getPrefs("ad_mediation_prefs").edit().remove("PREF_KEY_SEARCH_KEY").apply()
        adapter.updateData(groupedSources, recommendedResources, query, initHotTags, null, null, recommendCategories)
    }
}
