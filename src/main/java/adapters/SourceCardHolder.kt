/*
 * Fills a resource card from a SourceBrief. bindViews finds the thumbnail, name and lock views,
 * and must run before bindData, which sets all three each time the row is bound.
 */
package adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import viewholders.BaseViewBinder

/** A resource card: its thumbnail, its name and a lock badge while it is locked. */
class SourceCardHolder : BaseViewBinder(1) {

    lateinit var thumb: ImageView
    lateinit var name: TextView
    lateinit var lock: View

    override fun getLayoutId(): Int = R.layout.content_source_card

    override fun bindViews() {
        // itemView must already be set here, and requireViewById throws if the layout lacks any of
        // these ids.
        val view = itemView!!
        thumb = ViewCompat.requireViewById(view, R.id.content_card_thumb)
        name = ViewCompat.requireViewById(view, R.id.content_card_name)
        lock = ViewCompat.requireViewById(view, R.id.content_card_lock)
    }

    override fun bindData(position: Int, data: Any?) {
        val brief = data as SourceBrief
        name.text = brief.name
        lock.visibility = if (brief.isAdLocked) View.VISIBLE else View.GONE
        val url = brief.thumb
        // A null, empty or "none" thumb shows the placeholder. Clearing first stops a load still
        // pending for a recycled row from replacing it.
        if (url.isNullOrEmpty() || url == "none") {
            Glide.with(thumb).clear(thumb)
            thumb.setImageResource(R.drawable.content_card_placeholder)
        } else {
            Glide.with(thumb).load(url).placeholder(R.drawable.content_card_placeholder).centerCrop().into(thumb)
        }
    }
}
