/*
 * d hands its view to FullscreenPopupView.handleDetachedChild, which is called on the class rather
 * than on popupView, and b does nothing.
 */
package app.centercontroller2

import android.view.View

import androidx.recyclerview.widget.w0_2

import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView

class PopupRecyclerListener(
    private val popupView: FullscreenPopupView
) : w0_2 {
    override fun b(view: View) {
    }

    override fun d(view: View) {
        FullscreenPopupView.handleDetachedChild(view)
    }
}
