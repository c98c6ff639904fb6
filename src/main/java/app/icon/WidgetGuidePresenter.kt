package app.icon

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The pages of the widget guide: one page of steps for each of [titles], in the same order as the
 * tabs (adding a widget, then editing a placed one).
 */
class WidgetGuidePresenter(var host: Activity) : RecyclerView.Adapter<WidgetGuidePresenter.PageHolder>() {

    var titles: List<String> = emptyList()

    private val steps = intArrayOf(R.string.widget_guide_steps_add, R.string.widget_guide_steps_edit)

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(host).inflate(R.layout.item_widget_guide_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        (holder.itemView as TextView).setText(steps[position])
    }

    override fun getItemCount(): Int = titles.size
}
