/*
 * Defers one of six two-string va calls, chosen by index, on a fixed owner. The fields are copied
 * to locals before the switch, and owner is cast from Object back to va in each case; that cast
 * cannot fail because the field is declared as va.
 */
package app.callbacks3;

import com.inmobi.media.va;

public final class TwoStringActionRunnable implements Runnable {
    public final int index;
    public final va owner;
    public final String first;
    public final String second;

    public TwoStringActionRunnable(va owner, String first, String second, int i) {
        this.index = i;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        String first = this.first;
        String second = this.second;
        Object obj = this.owner;
        // The mapping is 0 to b, 1 to d, 2 to f, 3 to e and 4 to a. Index 5 and every other value,
        // negatives included, fall through to c.
        switch (this.index) {
            case 0:
                va.b((va) obj, first, second);
                return;
            case 1:
                va.d((va) obj, first, second);
                return;
            case 2:
                va.f((va) obj, first, second);
                return;
            case 3:
                va.e((va) obj, first, second);
                return;
            case 4:
                va.a((va) obj, first, second);
                return;
            default:
                va.c((va) obj, first, second);
                return;
        }
    }
}
