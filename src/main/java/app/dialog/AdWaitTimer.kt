/*
 * Polls once per second, while a progress indicator is up, whether AdManager's rewarded or
 * interstitial ad, chosen by waitType, is ready. The first ready tick cancels the countdown,
 * dismisses ProgressListener and runs onTimeout; if time runs out first, onFinish does the same.
 * While the activity is finishing or destroyed, ticks and finish only dismiss the progress.
 */
package app.dialog

import android.app.Activity
import android.os.CountDownTimer
import app.ads.AdManager
import remoteconfig.AdCallback

class AdWaitTimer(
    millis: Long,
    private val activity: Activity,
    private val waitType: ControllerClickListener,
    private val onTimeout: AdCallback
) :
    CountDownTimer(millis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        if (activity.isFinishing || activity.isDestroyed) {
            ProgressListener.dismiss()
            return
        }
        val manager = AdManager.getInstance(activity)
        val isLoaded = when (waitType) {
            ControllerClickListener.REWARD -> manager.rewardedAd.isReady()
            ControllerClickListener.INTER -> manager.interstitialAd.isReady()
        }
        if (isLoaded) {
            // Cancelling stops later ticks and onFinish, so onTimeout runs once.
            cancel()

            ProgressListener.dismiss()
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            onTimeout()

        }
    }

    override fun onFinish() {
        if (activity.isFinishing || activity.isDestroyed) {
            ProgressListener.dismiss()
            return
        }

        ProgressListener.dismiss()
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        onTimeout()

    }

}
