/*
 * Supplier that defers one of five Lc_2 static getters on a fixed owner and returns the result
 * unchanged: c, e, b and a for indexes 0 to 3, and d for anything else. Each invoke calls the
 * getter again instead of caching the result.
 */
package app.callbacks3;

import com.inmobi.media.Lc_2;

import functions.Supplier;

public final class LcSupplier implements Supplier {
    public final int index;
    public final Lc_2 owner;

    public LcSupplier(Lc_2 owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Lc_2.c(this.owner);
            case 1:
                return Lc_2.e(this.owner);
            case 2:
                return Lc_2.b(this.owner);
            case 3:
                return Lc_2.a(this.owner);
            default:
                return Lc_2.d(this.owner);
        }
    }
}
