/*
 * Runs one of three va methods on the stored owner: b for index 0, c for index 1 and a for every
 * other value, so an unexpected index silently picks va.a.
 */
package app.callbacks3;

import com.inmobi.media.va;

public final class VaActionRunnable implements Runnable {
    public final int index;
    public final va owner;

    public VaActionRunnable(va owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                va.b(this.owner);
                return;
            case 1:
                va.c(this.owner);
                return;
            default:
                va.a(this.owner);
                return;
        }
    }
}
