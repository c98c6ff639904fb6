/*
 * Holds three icon views for a RecyclerView row and gives every new holder the same fixed icons on
 * transparent backgrounds.
 */
package app.dialog

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R

class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)
{
    /**
     * The !! makes construction throw a NullPointerException at once if the row layout lacks any
     * of the three IDs.
     */
    val firstIcon: ImageView = view.findViewById(R.id.first_icon)!!
    val secondIcon = view.findViewById<ImageView>(R.id.second_icon)!!
    val thirdIcon = view.findViewById<ImageView>(R.id.third_icon)!!

    init
    {
        firstIcon.setImageResource(R.drawable.ic_done_24)
        secondIcon.setImageResource(R.drawable.ic_more_vert)
        thirdIcon.setImageResource(R.drawable.ic_done_24)

        firstIcon.setBackgroundColor(Color.TRANSPARENT)
        secondIcon.setBackgroundColor(Color.TRANSPARENT)
        thirdIcon.setBackgroundColor(Color.TRANSPARENT)
    }
}
