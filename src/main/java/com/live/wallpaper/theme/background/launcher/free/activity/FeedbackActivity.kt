/*
 * Presents a two-level feedback menu in a single list. The state lives in level, currentTitle and
 * currentModes. The adapter's click callback either moves down into a category's options or opens
 * the form. refreshModes copies that state into the title and the adapter. showCategories resets
 * to level 1, and back from level 2 calls it instead of leaving.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.FeedbackModes
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackMode
import feedback.openFeedbackSubmit

/**
 * The feedback categories (level 1) and a category's options (level 2). Choosing a category
 * without options, or an option, opens the feedback form for it. Opened from the settings
 * screen; the extra [EXTRA_FROM] names the opener, and a nonzero [EXTRA_LAUNCH_MODE] marks the
 * submission's source as 4.
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Items are typed as Any, but binding casts every item to FeedbackMode, so only FeedbackMode
     * items may be set.
     */
    class FeedbackAdapter(private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<FeedbackAdapter.Holder>() {
        var items: List<Any> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = ViewCompat.requireViewById(view, R.id.feedback_mode_title)
            val subtitle: TextView = ViewCompat.requireViewById(view, R.id.feedback_mode_subtitle)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_mode, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val mode = items[position] as FeedbackMode
            holder.title.text = mode.title
            holder.subtitle.text = mode.subtitle
            // A row whose subtitle is empty shows only its title.
            holder.subtitle.visibility = if (mode.subtitle.isEmpty()) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener {
                // The position is read at click time, not bind time, so it stays correct after
                // list changes. A click during removal (NO_POSITION) is ignored.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClick(pos)
            }
        }

        override fun getItemCount() = items.size
    }

    /**
     * Only ever 1 (categories) or 2 (a category's options).
     */
    var level = 1
    var currentTitle = ""
    var currentModes: List<FeedbackMode> = emptyList()
    var launchMode = 0
    var launchSource: String? = null
    private lateinit var titleView: TextView

    // kind 19 of app.bridge.Dispatcher: at level 1 a category with options opens them; any other
    // choice opens the form.
    val feedbackAdapter: FeedbackAdapter = FeedbackAdapter { position ->
        val mode = feedbackAdapter.items[position] as FeedbackMode
        // Example: at level 1, a category with three children switches to level 2 and shows those
        // three. At level 2, any option opens the form, even one with children.
        if (level == 1 && mode.children.isNotEmpty()) {
            level = 2
            currentTitle = mode.title
            currentModes = mode.children
            refreshModes()
        } else {
            // The source is set on the mode just before the form opens: 4 when the launch-mode
            // extra was nonzero, otherwise 0.
            mode.submitSource = if (launchMode != 0) 4 else 0
            openFeedbackSubmit(this, launchSource, mode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // The value is 0 when the extra is absent, which gives a submission source of 0.
        launchMode = intent.getIntExtra(EXTRA_LAUNCH_MODE, 0)
        launchSource = intent.getStringExtra(EXTRA_FROM)
        titleView = findViewById(R.id.feedback_title_text)!!
        val list = findViewById<RecyclerView>(R.id.feedback_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = feedbackAdapter
        // The toolbar back goes through onBackPressed, so it also steps from options back to the
        // categories.
        findViewById<View>(R.id.feedback_back)!!.setOnClickListener { onBackPressed() }
        showCategories()
    }

    /** Shows [currentModes] under [currentTitle]. */
    fun refreshModes() {
        titleView.text = currentTitle
        feedbackAdapter.items = currentModes
        // A full refresh is used because the whole list is replaced.
        feedbackAdapter.notifyDataSetChanged()
    }

    private fun showCategories() {
        level = 1
        currentTitle = getString(R.string.feedback_title)
        // This takes the current value once. Later changes appear only the next time the
        // categories are shown.
        currentModes = FeedbackModes.modes.value
        refreshModes()
    }

    /** Back from a category's options returns to the categories. */
    override fun onBackPressed() {
        // At level 1, the default back finishes the activity.
        if (level == 2) showCategories() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_FROM = "from"
        const val EXTRA_LAUNCH_MODE = "launch_mode"
    }
}
