/*
 * Holds a menu id together with its icon, title and background views.
 */
package app.handlers

import android.view.View
import android.widget.TextView
import org.libpag.PAGImageView

data class NavItem(
    val menuId: Int,
    val icon: PAGImageView,
    val title: TextView,
    val background: View
)
