/*
 * Drives a rewarded ad's progress bar from a countdown that ticks every 10 ms. Each tick turns
 * elapsed time into a progress value for the delegate's bar, and finishing cancels the delegate's
 * progressBarTimer.
 */
package ads.rewarded;

import android.os.Build;
import android.os.CountDownTimer;
import android.widget.ProgressBar;

import com.smaato.sdk.rewarded.view.RewardedAdDelegate;

import compat.ProgressBarHelper;

public final class ProgressCountDownTimer extends CountDownTimer {
    public final RewardedAdDelegate delegate;
    public final long durationMillis;

    public ProgressCountDownTimer(RewardedAdDelegate rewardedAdDelegate, long millisInFuture, long duration) {
        super(millisInFuture, 10L);
        this.delegate = rewardedAdDelegate;
        this.durationMillis = duration;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        this.delegate.progressBarTimer.cancel();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // Elapsed time divided by 50 gives the progress; e.g. durationMillis 5000 with 3000 ms
        // left gives 2000 / 50 = 40.
        int i = (int) (((float) (this.durationMillis - millisUntilFinished)) / 50.0f);
        // API 24 and later go through the helper; older versions set the progress directly.
        if (Build.VERSION.SDK_INT < 24 || this.delegate.progressBar == null) {
            ProgressBar progressBar = this.delegate.progressBar;
            if (progressBar != null) {
                progressBar.setProgress(i);
                return;
            }
            return;
        }
        ProgressBarHelper.setProgress(i, this.delegate.progressBar);
    }
}
