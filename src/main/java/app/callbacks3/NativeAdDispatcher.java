/*
 * Transform that casts its argument to InMobiNative and passes it with the owner to one of eight
 * Hc_2 methods picked by index, returning that method's result. The cast happens before the
 * switch, so an argument of any other type throws ClassCastException whatever the index.
 */
package app.callbacks3;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Hc_2;

import functions.Transform;

public final class NativeAdDispatcher implements Transform {
    public final int index;
    public final Hc_2 owner;

    public NativeAdDispatcher(Hc_2 owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        InMobiNative it = (InMobiNative) obj;
        switch (this.index) {
            case 0:
                return Hc_2.b(this.owner, it);
            case 1:
                return Hc_2.e(this.owner, it);
            case 2:
                return Hc_2.d(this.owner, it);
            case 3:
                return Hc_2.c(this.owner, it);
            case 4:
                return Hc_2.f(this.owner, it);
            case 5:
                return Hc_2.a(this.owner, it);
            case 6:
                return Hc_2.h(this.owner, it);
            // Indexes 7 and above, and negative ones, all go to Hc_2.g.
            default:
                return Hc_2.g(this.owner, it);
        }
    }
}
