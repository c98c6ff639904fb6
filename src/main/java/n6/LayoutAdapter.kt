/*
 * Builds the home tab's vertical list from an optional banner row at position 0 followed by one
 * row per LayoutInfo. Each layout row owns its own horizontal CardAdapter, and a card tap reads
 * both the card's and the row's adapter positions at tap time before calling itemClickCallback.
 * One BannerHolder is shared by every bind and owns the banner pager's adapter. That adapter reads
 * bannerData from the holder, not headerData, so new banners reach the pager only when the banner
 * row is bound again.
 */
package n6

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import adapters.SourceCardHolder
import app.callbacks3.DispatchClickListener
import app.icon.ControllerAdapter
import app.result.ItemTypes
import app.result.SourceType
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.BannerInfo
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/**
 * The sections of the home tab: the banners ([headerData], a pager whose banner opens its list),
 * then each layout as a row with its name, "more" (its whole list) and a horizontal list of its
 * resources' cards. A tap on a card reaches [itemClickCallback] with the row's position, the
 * resource and its type.
 */
class LayoutAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var layoutInfos: List<LayoutInfo> = emptyList()

    var itemClickCallback: ((position: Int, item: SourceBrief, type: SourceType) -> Unit)? = null

    /** The home banners; with none there is no banner row. */
    var headerData: List<BannerInfo>? = null
        set(value) {
            field = value
            // The whole list is refreshed because the banner row may appear or vanish, which
            // shifts every layout row by one position.
            notifyDataSetChanged()
        }

    /** The banner row, made once; app.search.LifecycleAutoScrollCoroutine advances its pager. */
    val bannerHolder = lazy { BannerHolder() }

    /** 1 while the banner row shows above the layouts. */
    val headerCount: Int get() = if (headerData.isNullOrEmpty()) 0 else 1

    fun getLayoutInfos(): List<LayoutInfo> = layoutInfos

    fun setLayoutInfos(list: List<LayoutInfo>) {
        layoutInfos = list
        notifyDataSetChanged()
    }

    /**
     * For example, 2 banners and 3 layouts give 1 + 3 = 4 rows; with no banners the same layouts
     * give 3.
     */
    override fun getItemCount(): Int = headerCount + layoutInfos.size

    override fun getItemViewType(position: Int): Int = if (position < headerCount) TYPE_BANNER else TYPE_LAYOUT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The banner view type always reuses the same BannerHolder, so creating the row again
        // replaces its stored binding.
        if (viewType == TYPE_BANNER) return bannerHolder.value.create(parent)
        val view = LayoutInflater.from(context).inflate(R.layout.content_layout_row, parent, false)
        return RowHolder(view as ViewGroup)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a RowHolder is the banner row; binding it hands headerData to the
        // pager and refreshes the pager.
        if (holder !is RowHolder) {
            bannerHolder.value.bind(headerData)
            return
        }
        // Layout rows are offset by the banner row: with banners, position 1 binds layoutInfos[0].
        val info = layoutInfos[position - headerCount]
        holder.title.text = info.name
        // A new listener is set on every bind, so the button always carries the layout now shown
        // at this position.
        holder.more.setOnClickListener(DispatchClickListener(19, info, this))
        holder.cards.items = info.resourceList.orEmpty()
        holder.cards.type = ItemTypes.fromValue(info.type)
        // A recycled row may have shown another layout's cards, so the list is swapped and fully
        // redrawn.
        holder.cards.notifyDataSetChanged()
    }

    inner class RowHolder(view: ViewGroup) : RecyclerView.ViewHolder(view) {
        val title: TextView = ViewCompat.requireViewById(view, R.id.content_layout_title)
        val more: TextView = ViewCompat.requireViewById(view, R.id.content_layout_more)
        val list: RecyclerView = ViewCompat.requireViewById(view, R.id.content_layout_items)
        /**
         * Each row view gets one card adapter when it is created, and that adapter is reused
         * across binds.
         */
        val cards = CardAdapter(this)

        init {
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = cards
        }
    }

    /** The cards of one row. */
    inner class CardAdapter(private val row: RowHolder) : RecyclerView.Adapter<ControllerAdapter>() {
        var items: List<SourceBrief> = emptyList()
        var type: SourceType = SourceType.THEME

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControllerAdapter {
            val holder = ControllerAdapter(SourceCardHolder(), parent)
            // The listener is set once per card, and positions are read only at tap time, so a
            // card that was rebound or moved reports where it is now.
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                val rowPosition = row.bindingAdapterPosition
                // A card or row that is being removed, or is not yet laid out, reports
                // NO_POSITION, and such a tap is ignored.
                if (position != RecyclerView.NO_POSITION && rowPosition != RecyclerView.NO_POSITION) {
                    // rowPosition counts the banner row, so with banners it is one more than the
                    // layout's index in layoutInfos.
                    itemClickCallback?.invoke(rowPosition, items[position], type)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: ControllerAdapter, position: Int) {
            holder.binder.bindData(position, items[position])
        }
    }

    /** The banner row: a pager of the banner images. */
    /** The views of the banner row. */
    class BannerBinding(val viewPager: ViewPager2)

    inner class BannerHolder {
        var bannerData: List<BannerInfo>? = null
        var binding: BannerBinding? = null
        val pagerAdapter = lazy { BannerPagerAdapter() }

        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            // The cast needs the root of content_home_banner to be a ViewPager2.
            val pager = LayoutInflater.from(context).inflate(R.layout.content_home_banner, parent, false) as ViewPager2
            // The pager adapter is lazy and shared, so a pager made again gets the same adapter
            // and the same bannerData.
            pager.adapter = pagerAdapter.value
            binding = BannerBinding(pager)
            return object : RecyclerView.ViewHolder(pager) {}
        }

        fun bind(data: List<BannerInfo>?) {
            bannerData = data
            pagerAdapter.value.notifyDataSetChanged()
        }
    }

    /** The pages of the banner row: a banner's image; a tap opens the banner's list. */
    inner class BannerPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * There are no pages until bind has set bannerData, because it starts as null.
         */
        override fun getItemCount(): Int = bannerHolder.value.bannerData?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            // The click listener is set only when a banner exists at this position.
            bannerHolder.value.bannerData?.get(position)?.let { image.setOnClickListener(DispatchClickListener(13, it, this@LayoutAdapter)) }
            Glide.with(image).load(bannerHolder.value.bannerData?.get(position)?.banner)
                .placeholder(R.drawable.content_card_placeholder).into(image)
        }
    }

    companion object {
        /**
         * The banner row is the only row with type 1; every layout row is type 0.
         */
        private const val TYPE_BANNER = 1
        private const val TYPE_LAYOUT = 0
    }
}
