package app.pet

import android.os.CountDownTimer
import android.view.View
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
                        // The ad did not load in time: back to the item with its prices, the buy
                        // button buys it and the action retries the ad
                        val binding = dialogFragment.binding
                        binding.progressBar.setVisibility(View.GONE)
                        binding.getLayout.setVisibility(View.VISIBLE)
                        binding.optionsLayout.setVisibility(View.VISIBLE)
                        binding.descriptionText.setVisibility(View.VISIBLE)
                        binding.descriptionText.setText(dialogFragment.getResources().getString(2132018118))
                        // Restores the pay option that was selected before the ad attempt.
                        dialogFragment.selectPayOption(dialogFragment.selectedPayView ?: binding.singleOption)
                        binding.actionText.setText(dialogFragment.getResources().getString(2132018117))
                        binding.buyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        binding.actionText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_watch), null, null, null)
                        binding.buyButton.setOnClickListener(PetPurchaseClickListener(dialogFragment, activity, 0))
                        binding.actionIcon.setOnClickListener(PetDialogClickListener(dialogFragment, 2))
                        AdEventReporter.logAdEvent("A_Pet_GetItem_RVFailed_Show")
                    }
                }
            }
        }
    }
}
