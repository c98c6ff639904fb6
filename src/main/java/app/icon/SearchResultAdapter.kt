/*
 * Builds a flat list of SourceGroup rows for a search screen and gives each row a holder chosen by
 * the group's type value. updateData rebuilds the whole list on every call. It adds either an
 * empty-result row (when a query is present) or history and hot-tag rows, then the grouped results
 * and the recommended categories, and ends with a full refresh. Tag lists, the keyword and the
 * callbacks live in adapter fields. onBindViewHolder copies them into matching holders just before
 * the base class binds, so holders read the current values on each bind.
 */
package app.icon

import androidx.recyclerview.widget.RecyclerView
import app.functional.Supplier
import app.handlers.FooterSupplier
import app.handlers.MultiLayoutHolder
import app.result.SourceType
import app.search.HotTagFooterSupplier
import app.ui.drawable.ItemClickListener
import com.live.wallpaper.theme.background.launcher.free.model.CategoryRecommend
import com.live.wallpaper.theme.background.launcher.free.model.HotTag
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import viewholders.BaseViewBinder
import java.util.ArrayList
import java.util.LinkedHashMap

class SearchResultAdapter(
    private val listener: ItemClickListener
) : ControllerActions() {
    /**
     * Reset to null at the start of every update and filled only when no query is given and
     * initial hot tags are passed.
     */
    private var hotTags: List<HotTag>? = null
    /**
     * Reassigned only when the passed history is non-empty. Otherwise the list from an earlier
     * update stays in this field.
     */
    private var historyTags: List<HotTag>? = null
    /**
     * Handed to every new search-history holder. updateData replaces it with a
     * HotTagFooterSupplier whenever it receives a non-empty history.
     */
    private var footerHelper: Supplier = FooterSupplier(15)
    /**
     * Copied into grid and category holders on every bind.
     */
    var broadcastManager: SourceCardClickListener? = null
    /**
     * Copied into grid holders on every bind, alongside the keyword.
     */
    var onLoadMore: ((SourceGridHolder) -> Unit)? = null

    private var keyword: String? = null
    fun updateData(
        groupedSources: LinkedHashMap<String, MutableList<SourceBrief>>?,
        recommendedResources: MutableList<SourceBrief>?,
        query: String?,
        initHotTags: List<HotTag>?,
        searchHistory: ArrayList<String>? = null,
        keyword: String? = null,
        recommendCategories: List<CategoryRecommend>?
    ) {
        // Each update starts from an empty list, so no row from an earlier call survives.
        items.clear()
        hotTags = null
        this.keyword = keyword
        // A non-empty query adds only the empty-result row here, in place of history and hot tags.
        // Grouped results and categories are still appended after it.
        if (!query.isNullOrEmpty()) {
            items.add(SourceGroup(SourceType.SEARCH_EMPTY.value, null))
        } else {
            // 显示默认内容
            if (!searchHistory.isNullOrEmpty()) {
                historyTags = searchHistory.map { tag ->
                    HotTag(tag).apply {
                        key = tag
                        alias = tag
                    }
                }.toList()
                items.add(SourceGroup(SourceType.SEARCH_HISTORY.value, null))
                // The supplier receives the same inputs as this call, plus the adapter itself.
                footerHelper = HotTagFooterSupplier(
                    this,
                    groupedSources,
                    recommendedResources,
                    query,
                    initHotTags,
                    recommendCategories,
                    1
                )
            }
            // An empty but non-null hot-tag list still adds the hot-tag row.
            initHotTags?.let {
                hotTags = it
                items.add(SourceGroup(SourceType.SEARCH_HOT_TAG.value, null))
            }
        }

        // 显示搜索结果
        if (groupedSources != null) {
            // Result groups come after the empty, history or hot-tag rows added above.
            items.addAll(SourceGroup.fromMap(groupedSources))
        }

        // Add recommended categories section if available
        if (!recommendCategories.isNullOrEmpty()) {
            items.add(SourceGroup(SourceType.SEARCH_RECOMMEND_TITLE.value, null))
            // One row per category follows a single title row. Each row carries the category's
            // resource list and the category object.
            recommendCategories.forEach { category ->
                items.add(
                    SourceGroup(
                        SourceType.SEARCH_CATEGORY_RECOMMEND.value,
                        category.resourceList,
                        category  // Store category info in extra field
                    )
                )
            }
        }

        // The list was rebuilt from scratch, so the whole adapter is redrawn rather than single
        // rows.
        notifyDataSetChanged()
    }

    override fun createViewHolder(viewType: Int): BaseViewBinder {
        return when (viewType) {
            SourceType.SEARCH_EMPTY.value -> SearchEmptyHolder(listener)
            SourceType.SEARCH_RECOMMEND_TITLE.value -> RecommendTitleHolder(2)
            SourceType.SEARCH_HOT_TAG.value -> HotTagViewHolder(listener)
            SourceType.SEARCH_HISTORY.value -> SearchHistoryHolder(
                listener,
                footerHelper
            )

            SourceType.SEARCH_RECOMMEND_THEME.value -> {
                MultiLayoutHolder(8)
            }

            // Category rows get the same column, divider and corner settings as the fallback grid
            // holder.
            SourceType.SEARCH_CATEGORY_RECOMMEND.value -> {
                CategoryRecommendHolder(1).apply {
                    columns = 1
                    showDivider = true
                    cornerRadius = 20
                }

            }

            else -> {
                SourceGridHolder(1).apply {
                    // Several result types share this fallback branch, so the holder keeps the
                    // actual type value.
                    this.viewType = viewType
                    columns = 1
                    showDivider = true
                    cornerRadius = 20
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item is a SourceGroup, so its type is the view type that createViewHolder switches
        // on.
        val group = items[position] as SourceGroup
        return group.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ControllerAdapter).binder.let {
            (it as? HotTagViewHolder)?.let { holder ->
                holder.hotTags = hotTags
            }
            (it as? SearchHistoryHolder)?.let { holder ->
                holder.historyTags = historyTags
            }
            (it as? SourceGridHolder)?.let { holder ->
                holder.broadcastManager = broadcastManager
                // The keyword passed to the last updateData call, or null if none was given.
                holder.keyword = keyword
                holder.onLoadMore = onLoadMore
            }
            (it as? CategoryRecommendHolder)?.let { holder ->
                holder.broadcastManager = broadcastManager
            }
        }
        // The fields are pushed first so that the base bind, which calls the holder, already sees
        // them.
        super.onBindViewHolder(holder, position)
    }
}
