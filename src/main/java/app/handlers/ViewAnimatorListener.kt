/*
 * Clears the isAnimating flag on one of four activities when an animation ends, or hides a
 * TextView, with kind choosing the target type. The target is cast on each callback, so a kind
 * that does not match the passed object throws ClassCastException.
 */
package app.handlers

import android.animation.Animator
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity

class ViewAnimatorListener(private val target: KeyEvent.Callback, private val kind: Int) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (target as IconInstallActivity).isAnimating = false
            1 -> (target as IconPackDiyActivity).isAnimating = false
            2 -> (target as SourceListActivity).isAnimating = false
            3 -> (target as ThemeInstallActivity).isAnimating = false
            else -> (target as TextView).visibility = View.GONE
        }
    }

    /**
     * Cancel also clears isAnimating, so the flag does not stay set when an animation is stopped
     * early.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> (target as IconInstallActivity).isAnimating = false
            1 -> (target as IconPackDiyActivity).isAnimating = false
            2 -> (target as SourceListActivity).isAnimating = false
            3 -> (target as ThemeInstallActivity).isAnimating = false
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
