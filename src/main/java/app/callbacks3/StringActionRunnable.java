/*
 * Defers one of three va calls on a fixed owner and message: va.b for index 0, va.a for index 1
 * and va.c for any other index. Nothing is returned, and the message is passed as given.
 */
package app.callbacks3;

import com.inmobi.media.va;

public final class StringActionRunnable implements Runnable {
    public final int index;
    public final va owner;
    public final String message;

    public StringActionRunnable(va owner, String message, int i) {
        this.index = i;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                va.b(this.owner, this.message);
                return;
            case 1:
                va.a(this.owner, this.message);
                return;
            default:
                va.c(this.owner, this.message);
                return;
        }
    }
}
