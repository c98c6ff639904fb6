/*
 * Supplier that returns what one of eight ue_2 static methods yields for the stored target, chosen
 * by index: g, c, e, h, b, a and f for 0 to 6, and d otherwise. Each invoke makes a fresh call, so
 * nothing is cached between calls.
 */
package app.callbacks3;

import com.inmobi.media.ue_2;

import functions.Supplier;

public final class ValueSupplier implements Supplier {
    public final int index;
    public final ue_2 target;

    public ValueSupplier(ue_2 target, int i) {
        this.index = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ue_2.g(this.target);
            case 1:
                return ue_2.c(this.target);
            case 2:
                return ue_2.e(this.target);
            case 3:
                return ue_2.h(this.target);
            case 4:
                return ue_2.b(this.target);
            case 5:
                return ue_2.a(this.target);
            case 6:
                return ue_2.f(this.target);
            default:
                return ue_2.d(this.target);
        }
    }
}
