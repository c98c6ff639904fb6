package R8

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeSlideActivity
import org.libpag.PAGView

/** The slide preview's swipe guide: it hides when its animation ends or is stopped. */
class P1_2(private val activity: ThemeSlideActivity) : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView?) {}

    override fun onAnimationEnd(view: PAGView?) {
        view?.visibility = View.GONE
    }

    override fun onAnimationCancel(view: PAGView?) {
        view?.visibility = View.GONE
    }

    override fun onAnimationRepeat(view: PAGView?) {}

    override fun onAnimationUpdate(view: PAGView?) {}
}
