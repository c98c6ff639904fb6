package app.animation

import android.view.KeyEvent
import android.view.animation.Animation
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.pet.Navigator
import app.pet.PetNameCallback
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

/**
 * The kind selects the handlers: 0 for refresh, 1 for swipe reset, any other value for pet hatch.
 * The target must match the kind or the casts throw.
 */
class AnimationCallback(
    val target: KeyEvent.Callback,
    val kind: Int
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        when (kind) {
            0 -> onRefreshStart(animation)
            1 -> onSwipeReset(animation)
            else -> onPetHatch(animation)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (kind) {
            0 -> onRefreshEnd(animation)
            1 -> onSwipeResetEnd(animation)
            else -> onPetHatchEnd(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
        when (kind) {
            0 -> onRefreshRepeat(animation)
            1 -> onSwipeResetRepeat(animation)
            else -> onPetHatchRepeat(animation)
        }
    }

    private fun onRefreshStart(animation: Animation?) {
        // Empty
    }

    private fun onRefreshEnd(animation: Animation?) {
        val layout = target as SwipeRefreshLayout
        if (layout.c) {
            layout.y.setAlpha(255)
            layout.y.start()
            // The listener is notified only when D is set, but the restart and the m update happen
            // regardless.
            if (layout.D) {
                layout.b?.onRefresh()
            }
            layout.m = layout.s.getTop()
        } else {
            layout.f()
        }
    }

    private fun onRefreshRepeat(animation: Animation?) {
        // Empty
    }

    private fun onSwipeResetEnd(animation: Animation?) {
        val layout = target as SwipeRefreshLayout
        // Replaces A with a new 150 ms animation. The old listener is detached and the running
        // animation cleared first, so this callback does not fire for it.
        layout.A = AiUnlockCoroutine(layout, 1)
        layout.A.setDuration(150L)
        layout.s.animationListener = null
        layout.s.clearAnimation()
        layout.s.startAnimation(layout.A)
    }

    private fun onSwipeReset(animation: Animation?) {
        // Empty
    }

    private fun onSwipeResetRepeat(animation: Animation?) {
        // Empty
    }

    private fun onPetHatch(animation: Animation?) {
        // Empty
    }

    private fun onPetHatchRepeat(animation: Animation?) {
        // Empty
    }

    private fun onPetHatchEnd(animation: Animation?) {
        val activity = target as PetHatchingActivity
        // The tag lets the fragment manager find this dialog again later.
        val profileEdit = Navigator.createEditDialog(0, 0, activity.petProfile(), PetNameCallback(activity, 1), 2)
        profileEdit.show(activity.supportFragmentManager, "pet_profile_edit")
    }
}
