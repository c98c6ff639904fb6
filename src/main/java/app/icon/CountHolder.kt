/*
 * Guide-list row holder that adds a count view to MultiLayoutHolder: bindViews finds R.id.count,
 * then bindData casts data to GuideItem and writes its titleNumber as text, skipping a missing
 * view.
 */
package app.icon

import android.widget.TextView
import app.handlers.MultiLayoutHolder
import com.live.wallpaper.theme.background.launcher.free.R

class CountHolder(layoutId: Int) : MultiLayoutHolder(layoutId) {
    var count: TextView? = null

    override fun bindViews() {
        super.bindViews()
        count = findView(R.id.count) as TextView?
    }

    override fun bindText(data: GuideItem, position: Int) {
        super.bindText(data, position)
        count?.text = data.titleNumber.toString()
    }

    override fun getLayoutId(): Int = R.layout.guide_item_count
    override fun bindData(position: Int, data: Any?) = bindText(data as GuideItem, position)
}
