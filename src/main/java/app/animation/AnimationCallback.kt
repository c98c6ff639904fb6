package app.animation

import android.view.KeyEvent
import android.view.animation.Animation
import app.pet.Navigator
import app.pet.PetNameCallback
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

/**
 * The pet hatch animation's listener (kind 2): when it ends, the naming dialog opens. The merged
 * class's kinds 0 and 1 were SwipeRefreshLayout's own animation listeners and are left out.
 */
class AnimationCallback(
    val target: KeyEvent.Callback,
    val kind: Int
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        when (kind) {
            else -> onPetHatch(animation)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        when (kind) {
            else -> onPetHatchEnd(animation)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
        when (kind) {
            else -> onPetHatchRepeat(animation)
        }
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
