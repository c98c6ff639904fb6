/*
 * Drives one of two one-second countdowns, chosen by the constructor that built it. Mode 0 is
 * bound to StartActivity: on each tick it checks whether AdManager's interstitial ad is ready, and
 * if so it moves to the next screen and cancels the timer. When time runs out in mode 0, it
 * navigates if the ad is ready and otherwise calls showNext. Mode 1 is bound to a
 * CountDownTextView: it writes the remaining time as HH:MM:SS on each tick, shows 00:00:00 at the
 * end, and passes both events to the view's optional callbacks.
 */
package app.handlers;

import android.os.CountDownTimer;
import android.view.KeyEvent;

import com.live.wallpaper.theme.background.launcher.free.activity.StartActivity;
import com.live.wallpaper.theme.background.launcher.free.view.CountDownTextView;

import app.ads.AdManager;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CountDownTextTimer extends CountDownTimer {

    /**
     * Set to 0 by the StartActivity constructor and 1 by the CountDownTextView constructor. onTick
     * and onFinish cast target to match it, so the two fields must stay paired.
     */
    public final int mode;
    public final KeyEvent.Callback target;

    public CountDownTextTimer(long millisInFuture, StartActivity startActivity) {
        // An interval of 1000 ms gives one onTick per second.
        super(millisInFuture, 1000);
        this.mode = 0;
        this.target = startActivity;
    }

    @Override
    public final void onFinish() {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                StartActivity startActivity = (StartActivity) callback;
                // At the end, the ready ad leads to navigateNext; without it, showNext moves on
                // anyway, so this mode always leaves the start screen.
                if (AdManager.getInstance(startActivity).interstitialAd.isReady()) {
                    StartActivity.navigateNext(startActivity);
                } else {
                    startActivity.showNext();
                }
                return;
            default:
                ((CountDownTextView) callback).setText("00:00:00");
                Function0<Unit> onFinishCallback = ((CountDownTextView) callback).onFinishCallback;
                if (onFinishCallback != null) {
                    onFinishCallback.invoke();
                }
                return;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                StartActivity startActivity = (StartActivity) callback;
                if (AdManager.getInstance(startActivity).interstitialAd.isReady()) {
                    StartActivity.navigateNext(startActivity);
                    // cancel stops further ticks and the final onFinish, so navigateNext is not
                    // called again by this timer.
                    cancel();
                    return;
                }
                return;
            default:
                // Splits the remaining millis into hours, minutes and seconds. For example,
                // 3725000 gives 1 hour with 125000 left over, which is 2 minutes and 5 seconds,
                // shown as 01:02:05. Hours are not wrapped at 24, and partial seconds are dropped,
                // so 999 ms shows 00:00:00.
                long hours = millisUntilFinished / 3600000;
                long hourRemainder = millisUntilFinished % 3600000;
                long minutes = hourRemainder / 60000;
                long seconds = (hourRemainder % 60000) / 1000;
                String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
                ((CountDownTextView) callback).setText(format);
                // The tick callback is optional; when it is null, only the text changes.
                Function1<? super Long, Unit> onTickCallback = ((CountDownTextView) callback).onTickCallback;
                if (onTickCallback != null) {
                    onTickCallback.invoke(millisUntilFinished);
                    return;
                }
                return;
        }
    }

    /**
     * The mode 1 constructor takes the view first and the duration second, the reverse of the mode
     * 0 constructor's order.
     */
    public CountDownTextTimer(CountDownTextView countDownTextView, long millisInFuture) {
        super(millisInFuture, 1000);
        this.mode = 1;
        this.target = countDownTextView;
    }
}
