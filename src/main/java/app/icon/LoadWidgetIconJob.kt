/*
 * Applies an icon found by LoadPackageIconJob to a list row on the main thread. It acts only while
 * the host's view lifecycle is at least STARTED and the image view is still tagged with the same
 * package name, so a stopped or stale row is left alone.
 */
package app.icon

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import iconpack.IconPack

internal class LoadWidgetIconJob(
    private val host: IconItemViewHolder,
    private val iconView: ImageView,
    private val item: IconPack,
    private val icon: Drawable?,
    private val position: Int,
) {
    suspend fun run() {
        if (
            host.viewLifecycleOwner.lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        ) {
            // The view may have been rebound to another package meanwhile.
            if (iconView.getTag(
                    2131427498
                ) == item.pkgName
            ) {
                // With an icon, the row shows it, reveals the change marker and refreshes the
                // install buttons. The second argument is true when the pack's icon file does not
                // exist yet. A null icon falls through to showFallbackIcon instead.
                if (icon != null) {
                    val isIconFileExist = item.isIconFileExist
                    host.views?.ivIcon?.setImageDrawable(icon)
                    host.views?.ivChange?.setVisibility(
                        android.view.View.VISIBLE
                    )
                    host.updateInstallButtons(
                        position,
                        !isIconFileExist
                    )
                    return
                }
                host.showFallbackIcon(position)
            }
        }
    }
}
