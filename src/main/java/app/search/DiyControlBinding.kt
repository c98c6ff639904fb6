package app.search

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.applinks.a_2
import com.google.android.material.tabs.TabLayout
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The view binding of fragment_diy_control, DiyControlFragment's editor panel: the phone frame with
 * the preview, the panel's title row (icon, title, arrow), three option buttons ([a_2]: button b,
 * icon c, label d), the tabs with their list or alpha slider, and the install button.
 */
class DiyControlBinding(
    val root: View,
    val phoneFrame: View,
    val previewContainer: FrameLayout,
    val animation: View,
    val icon: ImageView,
    val title: TextView,
    val arrowRight: ImageView,
    val optionA: a_2,
    val optionB: a_2,
    val optionC: a_2,
    val tabs: TabLayout,
    val recycler: RecyclerView,
    val seekBar: DiyAlphaSeekBar,
    val percent: TextView,
    val primaryButton: TextView,
) {
    companion object {
        private fun option(root: View, id: Int): a_2 {
            val button = root.requireViewById<View>(id)
            return a_2(button, button.requireViewById<ImageView>(R.id.diy_option_icon), button.requireViewById<TextView>(R.id.diy_option_text), 0)
        }

        fun bind(root: View) = DiyControlBinding(
            root,
            root.requireViewById(R.id.diy_phone_frame),
            root.requireViewById(R.id.diy_preview_container),
            root.requireViewById(R.id.diy_animation),
            root.requireViewById(R.id.diy_panel_icon),
            root.requireViewById(R.id.diy_panel_title),
            root.requireViewById(R.id.diy_arrow_right),
            option(root, R.id.diy_option_a),
            option(root, R.id.diy_option_b),
            option(root, R.id.diy_option_c),
            root.requireViewById(R.id.diy_tabs),
            root.requireViewById(R.id.diy_recycler),
            root.requireViewById(R.id.diy_seek_bar),
            root.requireViewById(R.id.diy_percent),
            root.requireViewById(R.id.diy_primary_button),
        )
    }
}
