package app.icon

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SourceCardHolder
import app.callbacks3.DispatchClickListener
import app.functional.Supplier
import app.result.SourceType
import app.ui.drawable.ItemClickListener
import app.viewmodel.RemoteDataSource
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.HotTag
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import com.live.wallpaper.theme.background.launcher.free.view.MultipleItemsPerRowLayout
import viewholders.BaseViewBinder

/** Hears a tap on a tag of a MultipleItemsPerRowLayout. */
interface MultipleTVItemClickListener {
    fun onItemClick(item: Any, action: Int, position: Int)
}

/** Hears a tap on a resource card of a search row, with the row's resource type. */
fun interface SourceCardClickListener {
    fun onCardClick(item: SourceBrief, type: SourceType)
}

/** The row telling that a search found nothing. */
class SearchEmptyHolder(private val listener: ItemClickListener) : BaseViewBinder(SourceType.SEARCH_EMPTY.value) {
    override fun getLayoutId(): Int = R.layout.search_empty_row
    override fun bindViews() {}
    override fun bindData(position: Int, data: Any?) {}
}

/** The title above the recommended categories. */
class RecommendTitleHolder(kind: Int) : BaseViewBinder(kind) {
    override fun getLayoutId(): Int = R.layout.search_title_row
    override fun bindViews() {}
    override fun bindData(position: Int, data: Any?) {}
}

/** The past searches as tags; a tag searches again, the row's button clears the history. */
class SearchHistoryHolder(private val listener: ItemClickListener, private val footer: Supplier) : BaseViewBinder(1) {

    var historyTags: List<HotTag>? = null
    private lateinit var layout: MultipleItemsPerRowLayout

    override fun getLayoutId(): Int = R.layout.menu_bar_bottom_mobile

    override fun bindViews() {
        val root = itemView!!
        layout = ViewCompat.requireViewById(root, R.id.hot_tag_layout)
        ViewCompat.requireViewById<TextView>(root, R.id.tag_row_title).setText(R.string.search_history)
        val clear = ViewCompat.requireViewById<ImageView>(root, R.id.tag_row_button)
        clear.setImageResource(R.drawable.search_clear)
        clear.setOnClickListener { footer.get() }
    }

    override fun bindData(position: Int, data: Any?) {
        layout.items = historyTags?.asReversed()
        layout.setOnMultipleTVItemClickListener(object : MultipleTVItemClickListener {
            override fun onItemClick(item: Any, action: Int, position: Int) {
                listener.onTagClick(item as HotTag)
            }
        })
        layout.refresh()
    }
}

/**
 * A titled row of resource cards scrolling sideways, with a "more" button. A card tap goes to
 * [cardClickListener] with the row's type.
 */
abstract class SourceRowHolder(kind: Int) : BaseViewBinder(kind) {

    var viewType = 0
    var columns = 1
    var showDivider = false
    var cornerRadius = 0
    var broadcastManager: SourceCardClickListener? = null
    var cardClickListener: SourceCardClickListener? = null
    lateinit var title: TextView
    lateinit var more: TextView
    lateinit var cards: RecyclerView
    protected var group: SourceGroup? = null
    var adapter: CardAdapter? = null

    override fun getLayoutId(): Int = R.layout.search_source_row

    override fun bindViews() {
        val root = itemView!!
        title = ViewCompat.requireViewById(root, R.id.search_row_title)
        more = ViewCompat.requireViewById(root, R.id.search_row_more)
        cards = ViewCompat.requireViewById(root, R.id.search_row_cards)
        cards.layoutManager = LinearLayoutManager(root.context, RecyclerView.HORIZONTAL, false)
        ViewCompat.requireViewById<View>(root, R.id.search_row_divider).visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    /** What the row's "more" button does (app.callbacks3.DispatchClickListener). */
    abstract fun moreListener(group: SourceGroup): View.OnClickListener?

    abstract fun titleOf(group: SourceGroup): String?

    /** The type the row's cards open as. */
    open fun typeOf(group: SourceGroup): SourceType =
        SourceType.entries.firstOrNull { it.value == group.type } ?: SourceType.THEME

    override fun bindData(position: Int, data: Any?) {
        val row = data as SourceGroup
        group = row
        title.text = titleOf(row)
        more.setOnClickListener(moreListener(row))
        adapter = CardAdapter(typeOf(row), row.list.orEmpty())
        cards.adapter = adapter
    }

    /** Called as the card at [position] is shown. */
    open fun onCardBound(position: Int) {}

    /** The row's cards; a row that pages appends to [adsList]. */
    inner class CardAdapter(private val type: SourceType, list: List<SourceBrief>) : RecyclerView.Adapter<ControllerAdapter>() {
        val adsList: MutableList<Any?> = list.toMutableList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControllerAdapter {
            val holder = ControllerAdapter(SourceCardHolder(), parent)
            holder.itemView.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.search_card_width)
            holder.itemView.setOnClickListener {
                val at = holder.bindingAdapterPosition
                if (at != RecyclerView.NO_POSITION) (broadcastManager ?: cardClickListener)?.onCardClick(adsList[at] as SourceBrief, type)
            }
            return holder
        }
        override fun onBindViewHolder(holder: ControllerAdapter, position: Int) {
            holder.binder.bindData(position, adsList[position])
            onCardBound(position)
        }
        override fun getItemCount(): Int = adsList.size
    }
}

/** The search results of one resource type; "more" lists all of them for [keyword]. */
open class SourceGridHolder(kind: Int) : SourceRowHolder(kind) {

    var keyword: String? = null

    /**
     * The paging of the row's type (app.coroutine.FoldOperation kind 1 appends a page): the row
     * shows whole pages of [RemoteDataSource.PAGE_SIZE] (the first came with the search), and
     * its last card asks [onLoadMore] for the next while a full page came last.
     */
    var onLoadMore: ((SourceGridHolder) -> Unit)? = null
    var page = 1
    var hasMore = false
    var isLoading = false

    override fun bindData(position: Int, data: Any?) {
        super.bindData(position, data)
        val size = adapter!!.adsList.size
        page = size / RemoteDataSource.PAGE_SIZE
        hasMore = size > 0 && size % RemoteDataSource.PAGE_SIZE == 0
    }

    override fun onCardBound(position: Int) {
        if (position == adapter!!.adsList.size - 1 && hasMore && !isLoading && !keyword.isNullOrEmpty()) {
            isLoading = true
            onLoadMore?.invoke(this)
        }
    }

    override fun moreListener(group: SourceGroup) = DispatchClickListener(22, this, group)

    override fun titleOf(group: SourceGroup): String? {
        val res = when (group.type) {
            SourceType.THEME.value -> R.string.search_type_theme
            SourceType.BIG_THEME.value -> R.string.search_type_big_theme
            SourceType.STILL_WALLPAPER.value -> R.string.search_type_wallpaper
            SourceType.LIVE_WALLPAPER.value -> R.string.search_type_live_wallpaper
            SourceType.WIDGET.value -> R.string.search_type_widget
            SourceType.ICON.value -> R.string.search_type_icon
            SourceType.CONTROL.value -> R.string.search_type_control
            else -> return null
        }
        return getContext().getString(res)
    }
}

/** A recommended category with its resources; "more" opens the category. */
class CategoryRecommendHolder(kind: Int) : SourceRowHolder(kind) {

    override fun moreListener(group: SourceGroup) = group.category?.let { DispatchClickListener(21, it, this) }

    override fun titleOf(group: SourceGroup): String? = group.category?.name

    override fun typeOf(group: SourceGroup): SourceType =
        SourceType.entries.firstOrNull { it.value == group.category?.type } ?: SourceType.THEME
}
