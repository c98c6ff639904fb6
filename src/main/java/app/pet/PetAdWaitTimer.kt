package app.pet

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
import app.dialogs.BaseDialogFragment
import com.live.wallpaper.theme.background.launcher.free.R

/** The pet item dialog's wait for an ad: when one is ready, the dialog asks for its item. */
class PetAdWaitTimer : CountDownTimer {
    val kind: Int
    val activity: FragmentActivity
    val target: BaseDialogFragment

    /**
     * This kind waits longer: 8 s, still polled once a second.
     */
    constructor(activity: FragmentActivity, dialog: PetGetItemDialog) : super(8000L, 1000L) {
        kind = 2
        this.activity = activity
        this.target = dialog
    }

    /**
     * Each tick checks whether the ad is ready. The first tick that sees it ready cancels the
     * countdown, so `onFinish` never runs after a tick has already handled the ad.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            else -> {
                if (AdManager.getInstance(activity).isAdReady()) {
                    (target as PetGetItemDialog).requestItem()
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
            else -> {
                val dialogFragment = target as PetGetItemDialog
                if (AdManager.getInstance(activity).isAdReady()) {
                    dialogFragment.requestItem()
                } else {
                    // This local shadows the timer's own `activity` field. The reset below runs
                    // only while the dialog is still attached to an activity.
                    val activity = dialogFragment.activity
                    if (activity != null) {
                        // The ad did not load in time: go back to the payment step
                        (dialogFragment.binding.step0Layout as ConstraintLayout).setVisibility(View.VISIBLE)
                        (dialogFragment.binding.step1Layout as ConstraintLayout).setVisibility(View.GONE)
                        (dialogFragment.binding.progressImage as ImageView).setVisibility(View.INVISIBLE)
                        (dialogFragment.binding.progressText as TextView).setVisibility(View.INVISIBLE)
                        (dialogFragment.binding.progressLayout as LinearLayout).setVisibility(View.INVISIBLE)
                        (dialogFragment.binding.resultImage as ImageView).setVisibility(View.INVISIBLE)
                        (dialogFragment.binding.titleIcon as ImageView).setVisibility(View.VISIBLE)
                        (dialogFragment.binding.dialogSubtitle as TextView).setVisibility(View.VISIBLE)
                        val binding = dialogFragment.binding
                        (binding.dialogSubtitle as TextView).setText(dialogFragment.getResources()
                            .getString(2132018118))
                        // Restores the pay option for the tab that was selected before the ad
                        // attempt.
                        dialogFragment.selectPayOption(dialogFragment.currentTab)
                        (dialogFragment.binding.purchaseValueHint as TextView).setText(dialogFragment.getResources()
                            .getString(2132018117))
                        val drawable = ContextCompat.getDrawable(activity, R.drawable.offer_remaining_time_clock_icon)
                        // The clock icon moves from the purchase button to the hint text beneath
                        // it.
                        dialogFragment.binding.purchaseBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        (dialogFragment.binding.purchaseValueHint as TextView)
                            .setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                        // The click handlers are attached again so the payment step reacts as it
                        // did before the ad attempt.
                        dialogFragment.binding.purchaseBtn.setOnClickListener(PetPurchaseClickListener(dialogFragment, activity, 0))
                        (dialogFragment.binding.closeIcon as ImageView).setOnClickListener(PetDialogClickListener(dialogFragment, 2))
                        AdEventReporter.logAdEvent("A_Pet_GetItem_RVFailed_Show")
                    }
                }
            }
        }
    }
}
