package androidx.localbroadcastmanager.content

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import app.search.DiyControlFragment
import kotlinx.coroutines.launch
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity

/**
 * R8 merged small lambdas of the app into this class (it is no part of the
 * LocalBroadcastManager library); [kind] picks the role, [target] and [extra] are what it captured.
 * Kind 2: the choice made in the DIY control editor's unlock dialog (app.dialog.UnlockDialog, built
 * by DiyPreviewClickListener); [target] is the editor fragment, [extra] its activity.
 */
class UnlockActionHandler(val kind: Int, val target: Any?, val extra: Any?) {

    /** [action]: 0 the premium button, 1 the unlock button (ad or coins), 2 use with the watermark. */
    fun onUnlockAction(action: Int) {
        when (kind) {
            // kind 1: the control screen's unlock dialog (ControlActivity.showUnlockDialog); [target] is the screen
            1 -> {
                val activity = target as ControlActivity
                when (action) {
                    0 -> activity.startActivity(VipActivity.createIntent(activity, "control_install_unlock"))
                    1 -> activity.binding.unlockButton.performClick()
                    2 -> {
                        activity.unlocked = true
                        activity.showWatermark()
                    }
                }
            }
            2 -> when (action) {
                0 -> (extra as Activity).startActivity(VipActivity.createIntent(extra, "control_diy_unlock"))
                // the DIY control is saved first; the ad then applies it clean, or it is applied with the watermark
                else -> {
                    val fragment = target as DiyControlFragment
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        val key = fragment.captureAndSave(null) ?: return@launch
                        if (action == 1) fragment.unlockAndApply(key) else fragment.applyChoice(key, true)
                    }
                }
            }
        }
    }
}
