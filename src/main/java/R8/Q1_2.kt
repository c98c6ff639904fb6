package R8

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdEventReporter
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeSlideActivity

/**
 * The pages of the slide preview: one theme of ThemeSlideActivity.slides a page, its preview and
 * name; "Use" opens its detail screen. [q] is the themes' type name, [r] the event prefix, [s] the
 * page count.
 */
class Q1_2(private val activity: ThemeSlideActivity) : RecyclerView.Adapter<Q1_2.Page>() {
    var q = "THEME"
    var r = "A_T_Preview"
    var s = 0

    class Page(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.slideImage)!!
        val name: TextView = view.findViewById(R.id.slideName)!!
        val use: View = view.findViewById(R.id.slideUse)!!
    }

    override fun getItemCount() = s

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Page(LayoutInflater.from(parent.context).inflate(R.layout.item_theme_slide, parent, false))

    override fun onBindViewHolder(holder: Page, position: Int) {
        val theme = ThemeSlideActivity.slides?.getOrNull(position) ?: return
        holder.name.text = theme.name
        Glide.with(holder.image).load(theme.preview).into(holder.image)
        holder.use.setOnClickListener {
            activity.startActivity(Intent(activity, ThemeActivity::class.java).putExtra("EXTRA_THEME", theme).putExtra("EXTRA_TYPE", q))
            AdEventReporter.logAdEvent("${r}_Use_onClick")
        }
    }
}
