/*
 * Defers one intent-handling call in Runnable form. The constructor used decides the call: the
 * (Intent, Context) one fixes index 0 and runs Jj.a, while the (Context, Intent) one fixes index 1
 * and runs Intents.a.
 */
package app.callbacks3;

import android.content.Context;
import android.content.Intent;

import com.inmobi.media.Jj;
import com.smaato.sdk.core.util.Intents;

public final class IntentRunnable implements Runnable {
    public final int index;
    public final Intent intent;
    public final Context context;

    public IntentRunnable(Intent intent, Context context) {
        this.index = 0;
        this.intent = intent;
        this.context = context;
    }

    /**
     * Argument order is the only thing that selects this second path, so swapping the arguments at
     * a call site silently changes which method runs.
     */
    public IntentRunnable(Context context, Intent intent) {
        this.index = 1;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                Jj.a(this.intent, this.context);
                return;
            default:
                Intents.a(this.context, this.intent);
                return;
        }
    }
}
