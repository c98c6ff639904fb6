package androidx.localbroadcastmanager.content

import android.app.Activity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity

/**
 * R8 merged small lambdas of the app into this class (the name is R8's; it is no part of the
 * LocalBroadcastManager library); [kind] picks the role, [target] and [extra] are what it captured.
 * Kind 2: the choice made in the DIY control editor's unlock dialog (app.dialog.UnlockDialog, built
 * by DiyPreviewClickListener); [target] is the editor fragment, [extra] its activity.
 */
class a_2(val kind: Int, val target: Any?, val extra: Any?) {

    /** [action]: 0 the premium button, 1 the unlock button (ad or coins), 2 use with the watermark. */
    fun onUnlockAction(action: Int) {
        when (kind) {
            // kind 1 of a_2: the control screen's unlock dialog (ControlActivity.showUnlockDialog); [target] is the screen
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
            }
        }
    }
}
