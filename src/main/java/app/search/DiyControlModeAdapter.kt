/*
 * Feeds a RecyclerView one ImageView per DiyControlMode. submit replaces the whole list and
 * redraws every row. Selection is only read from each mode's selected flag, so a caller moves the
 * frame by changing the flags and submitting again.
 */
package app.search

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.DiyControlMode

/**
 * The DIY editor's choice row: shapes (their drawable) or colours (a dot of the colour; the first
 * entry, dialogPop, opens the colour picker). The selected entry is framed; [listener] hears the
 * tapped position.
 */
class DiyControlModeAdapter : RecyclerView.Adapter<DiyControlModeAdapter.Holder>() {
    /**
     * Read-only from outside, so every change goes through submit, which also tells the list to
     * redraw.
     */
    var modes: List<DiyControlMode> = emptyList()
        private set
    var listener: ((Int) -> Unit)? = null

    fun submit(list: List<DiyControlMode>) {
        modes = list
        notifyDataSetChanged()
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_diy_mode, parent, false) as ImageView)

    override fun getItemCount() = modes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val mode = modes[position]
        // The order of the branches matters: a shape entry shows its drawable even if dialogPop is
        // set, and only non-shape entries reach the picker icon or the colour dot.
        when {
            mode.type == DiyControlMode.TYPE_SHAPE -> holder.image.setImageResource(mode.drawableRes)
            mode.dialogPop -> holder.image.setImageResource(R.drawable.diy_color_picker_icon)
            else -> holder.image.setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Color.parseColor throws IllegalArgumentException for a string it can't parse,
                // such as one not of the form "#RRGGBB".
                setColor(Color.parseColor(mode.color))
                setStroke(1, Color.GRAY)
            })
        }
        holder.image.isSelected = mode.selected
        // bindingAdapterPosition is read at tap time, so a row that has moved since binding
        // reports its current index; during a layout change it can be RecyclerView.NO_POSITION
        // (-1).
        holder.image.setOnClickListener { listener?.invoke(holder.bindingAdapterPosition) }
    }
}
