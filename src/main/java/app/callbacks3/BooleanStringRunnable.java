/*
 * Defers one of two static va calls, both given the same owner, flag and string, so the pair can
 * run later on whichever thread receives this Runnable. Index 0 selects va.b, and every other
 * index, negative ones included, selects va.a.
 */
package app.callbacks3;

import com.inmobi.media.va;

public final class BooleanStringRunnable implements Runnable {
    public final int index;
    public final va owner;
    public final boolean flag;
    public final String value;

    public BooleanStringRunnable(va owner, boolean flag, String value, int i) {
        this.index = i;
        this.owner = owner;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                va.b(this.owner, this.flag, this.value);
                return;
            default:
                va.a(this.owner, this.flag, this.value);
                return;
        }
    }
}
