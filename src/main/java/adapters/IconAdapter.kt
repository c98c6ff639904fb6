package adapters

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import app.icon.ControllerAdapter
import app.result.SourceType
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import listui.ItemClickListener
import viewholders.BaseViewBinder

/**
 * The paged resource cards of a category list. An "AD_MEDIUM_BANNER" item is a row with the
 * medium banner ad (view type AD_MEDIUM_BANNER); the others are cards of the list's type. A tap
 * on a card reaches [itemListener] with its position.
 */
class IconAdapter(private val type: SourceType) : PagedListAdapter<SourceBrief, ControllerAdapter>(DIFF) {

    var itemListener: ItemClickListener? = null

    public override fun getItem(position: Int): SourceBrief? = super.getItem(position)

    override fun getItemViewType(position: Int): Int =
        if (getItem(position)?.key == BANNER_KEY) SourceType.AD_MEDIUM_BANNER.value else type.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControllerAdapter {
        val binder = if (viewType == SourceType.AD_MEDIUM_BANNER.value) BannerRowHolder() else SourceCardHolder()
        val holder = ControllerAdapter(binder, parent)
        if (binder is SourceCardHolder) {
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) itemListener?.onItemClick(position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ControllerAdapter, position: Int) {
        holder.binder.bindData(position, getItem(position))
    }

    /** The row of the medium banner ad, which loads itself when shown. */
    class BannerRowHolder : BaseViewBinder(SourceType.AD_MEDIUM_BANNER.value) {
        override fun getLayoutId(): Int = R.layout.content_banner_row
        override fun bindViews() {
            (itemView as AdNewBigMediumBannerView).setEventFrom("list")
        }
        override fun bindData(position: Int, data: Any?) {}
    }

    companion object {
        const val BANNER_KEY = "AD_MEDIUM_BANNER"

        val DIFF = object : DiffUtil.ItemCallback<SourceBrief>() {
            override fun areItemsTheSame(oldItem: SourceBrief, newItem: SourceBrief) = oldItem.key == newItem.key
            override fun areContentsTheSame(oldItem: SourceBrief, newItem: SourceBrief) =
                oldItem == newItem && oldItem.isAdLocked == newItem.isAdLocked
        }
    }
}
