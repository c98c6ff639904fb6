package OooO0OO;

import android.app.Application;
import android.util.Log;

/**
 * Runs on RMApplication's background thread a second after start: reports how many asset
 * entries were read (none while the asset's name stays hidden).
 */
public final class OooO0OO_2 implements Runnable {

    private final Application application;
    private final int kind;

    public OooO0OO_2(Application application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.i("RMApplication", "entries: " + OooO0O0_2.OooO00o().OooO00o_3.size());
    }
}
