/*
 * Builds a vertical stack of horizontal rows. refresh removes every child and adds one row per
 * chunk of spanCount tags. Changing items or spanCount shows nothing until refresh is called
 * again.
 */
package com.live.wallpaper.theme.background.launcher.free.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.icon.MultipleTVItemClickListener
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.HotTag

/**
 * Tags laid out [spanCount] to a row, each a text button; a tap reports the tag and its position
 * to the listener. [refresh] rebuilds the rows from [items].
 */
class MultipleItemsPerRowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var items: List<HotTag>? = null
    var spanCount = 3
    private var listener: MultipleTVItemClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnMultipleTVItemClickListener(listener: MultipleTVItemClickListener?) {
        this.listener = listener
    }

    fun refresh() {
        removeAllViews()
        // When items is null, the layout is left empty after the views are cleared.
        val tags = items ?: return
        // A spanCount of 0 or less is treated as 1, which keeps chunked from throwing.
        val columns = spanCount.coerceAtLeast(1)
        tags.chunked(columns).forEachIndexed { rowIndex, rowTags ->
            val row = LinearLayout(context)
            // weightSum equals the column count and each cell has width 0 with weight 1, so a
            // short last row keeps equal cell widths. For example, 7 tags in 3 columns give rows
            // of 3, 3 and 1, and the last cell is one third wide.
            row.weightSum = columns.toFloat()
            rowTags.forEachIndexed { column, tag ->
                val position = rowIndex * columns + column
                val text = TextView(context)
                text.text = tag.alias ?: tag.name
                text.gravity = Gravity.CENTER
                text.maxLines = 1
                text.setBackgroundResource(R.drawable.search_tag_background)
                // The listener always gets 0 as its middle argument.
                text.setOnClickListener { listener?.onItemClick(tag, 0, position) }
                // These margins are raw pixels, not dp.
                row.addView(text, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(8, 8, 8, 8) })
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
