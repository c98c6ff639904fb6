package app.dialogs

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.R

/** The billing dialog's wait for an ad before it offers the ad. */
class BillingAdWaitTimer : CountDownTimer {
    val kind: Int
    val activity: FragmentActivity
    val target: BaseDialogFragment

    constructor(activity: FragmentActivity, billingState: BillingState) : super(5000L, 1000L) {
        kind = 1
        this.activity = activity
        this.target = billingState
    }

    /**
     * Each tick checks whether the ad is ready. The first tick that sees it ready cancels the
     * countdown, so `onFinish` never runs after a tick has already handled the ad.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            1 -> {
                if (AdManager.getInstance(activity).isAdReady()) {
                    (target as BillingState).onAdReady()
                    cancel()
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
            // If the ad is still not ready, the spinner is hidden and the button is shown and
            // enabled again, so the user can retry.
            1 -> {
                val billingState = target as BillingState
                if (AdManager.getInstance(activity).isAdReady()) {
                    billingState.onAdReady()
                } else {
                    Toast.makeText(activity, R.string.ad_not_loaded_yet, Toast.LENGTH_SHORT).show()
                    (billingState.binding.buttonText as TextView).setVisibility(View.VISIBLE)
                    (billingState.binding.buttonIcon as ImageView).setVisibility(View.VISIBLE)
                    (billingState.binding.progressBar as ProgressBar).setVisibility(View.GONE)
                    (billingState.binding.actionButton as View).setEnabled(true)
                }
            }
        }
    }
}
