/*
 * Watches a PAGView's playback and, once its progress passes the threshold held in a shared Ref,
 * shows the hatched pet's image and starts the activity's animation on it. The threshold and the
 * once-only flag are Ref holders that the caller passes in. Only onAnimationUpdate does any work;
 * the other callbacks ignore their events.
 */
package app.pet

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.libpag.PAGView

/**
 * PAG 层动画监听：进度到达关键帧时启动孵蛋结束动画
 */
class HatchAnimationListener(
    private val progressRef: Ref.DoubleRef,
    private val launchedFlag: Ref.BooleanRef,
    private val activity: PetHatchingActivity
) : PAGView.PAGViewListener {

    override fun onAnimationStart(pagView: PAGView?) = Unit
    override fun onAnimationEnd(pagView: PAGView?) = Unit
    override fun onAnimationCancel(pagView: PAGView?) = Unit
    override fun onAnimationRepeat(pagView: PAGView?) = Unit

    override fun onAnimationUpdate(pagView: PAGView?) {
        if (pagView == null) {
            return
        }
        // The flag is set before launching, so later updates past the threshold do not start the
        // reveal again. Nothing here resets the flag.
        if (pagView.progress > progressRef.element && !launchedFlag.element) {
            launchedFlag.element = true
            // The reveal runs on the main dispatcher in the activity's lifecycle scope, so it is
            // cancelled if that scope ends first.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.binding.petImage.visibility = View.VISIBLE
                Glide.with(activity)
                    .load(activity.currentPet()?.thumbUrl)
                    .into(activity.binding.petImage)
                activity.binding.petImage.startAnimation(activity.animation)
            }
        }
    }
}
