/*
 * Forwards owner, time, flag and settings to one of two L0_2.a overloads, chosen by how target is
 * cast: index 0 treats it as an Activity and any other index treats it as a ci.
 */
package app.callbacks3;

import android.app.Activity;
import android.view.KeyEvent;

import com.inmobi.media.L0_2;
import com.inmobi.media.Qh_2;
import com.inmobi.media.ci;

public final class ViewEventRunnable implements Runnable {
    public final int index;
    public final L0_2 owner;
    /**
     * The field is typed only as KeyEvent.Callback so both kinds fit in it. The index must match
     * the real type, or the cast throws ClassCastException when run executes.
     */
    public final KeyEvent.Callback target;
    public final long timeMillis;
    public final boolean flag;
    public final Qh_2 settings;

    public ViewEventRunnable(L0_2 owner, KeyEvent.Callback target, long timeMillis, boolean flag, Qh_2 settings, int i) {
        this.index = i;
        this.owner = owner;
        this.target = target;
        this.timeMillis = timeMillis;
        this.flag = flag;
        this.settings = settings;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        long timeMillis2 = this.timeMillis;
        switch (this.index) {
            case 0:
                L0_2.a(this.owner, (Activity) obj, timeMillis2, this.flag, this.settings);
                return;
            default:
                L0_2.a(this.owner, (ci) obj, timeMillis2, this.flag, this.settings);
                return;
        }
    }
}
