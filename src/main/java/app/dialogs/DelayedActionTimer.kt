package app.dialogs

import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The ad-wait dialog's timer: it waits for a ready ad and then hands over to the dialog's
 * listener. (The pet item dialog and the billing dialog have their own timers, PetAdWaitTimer
 * and BillingAdWaitTimer.)
 */
class DelayedActionTimer : CountDownTimer {
    val kind: Int
    val activity: FragmentActivity
    val target: BaseDialogFragment

    /**
     * Waits 5 s and polls once a second, so the ad-ready check runs about five times before
     * `onFinish`.
     */
    constructor(dialog: LoadingDialogFragment, activity: FragmentActivity) : super(5000L, 1000L) {
        kind = 0
        this.activity = activity
        this.target = dialog
    }

    /**
     * Each tick checks whether the ad is ready. The first tick that sees it ready cancels the
     * countdown, so `onFinish` never runs after a tick has already handled the ad.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                val dialogFragment = target as LoadingDialogFragment
                // The listener is only called and the dialog only dismissed while the fragment is
                // still attached.
                if (dialogFragment.isAdded && AdManager.getInstance(activity).isAdReady()) {
                    // Cancelling before calling the listener keeps any later tick or `onFinish`
                    // from calling it a second time.
                    cancel()
                    dialogFragment.listener?.onAdReady()
                    dialogFragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Runs only if no tick found the ad ready in time. It makes one last check and then falls
     * back.
     */
    override fun onFinish() {
        when (kind) {
            0 -> {
                val dialogFragment = target as LoadingDialogFragment
                // A loading dialog that is still attached is always dismissed here, whether or not
                // the ad loaded.
                if (dialogFragment.isAdded) {
                    if (AdManager.getInstance(activity).isAdReady()) {
                        dialogFragment.listener?.onAdReady()
                    } else {
                        Toast.makeText(activity, R.string.ad_not_loaded_yet, Toast.LENGTH_SHORT).show()
                    }
                    dialogFragment.dismissAllowingStateLoss()
                }
            }
        }
    }
}
