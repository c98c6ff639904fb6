/*
 * Builds and starts interstitial, banner and rewarded ad loads for one of two adapter variants,
 * chosen by type. Each method constructs a loader from the context, the listener, adapterParams
 * and the inherited field d. It then stores a handler-bound callback in the loader's g field and
 * hands a runnable wrapping the loader to F_2.O. adapterParams must hold the variant's parameter
 * type before any call, because each branch casts it.
 */
package ads.scar;

import android.content.Context;

import com.explorestack.protobuf.L2_2;
import com.google.android.gms.ads.AdView;
import com.moloco.sdk.internal.publisher.F_2;
import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import tasks.AdLoader2;
import ui.runnable.TaskRunnable;

public final class ScarAdHandlerFactory extends L2_2 {
    /**
     * Cast to zc.a_2 when type is non-zero and to vc.a_2 when type is 0, so a value of the other
     * type fails with ClassCastException when a load is built.
     */
    public Object adapterParams;
    public final int type;

    public ScarAdHandlerFactory(c_2 adapterConfig, int i) {
        super(adapterConfig);
        this.type = i;
    }

    // Type 0 builds the ads of the first adapter version, any other type those of the second.
    @Override
    public final void a(Context context, sc.c_2 adMobListener, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        if (this.type != 0) {
            // Interstitial and rewarded loads share this loader class. They differ only in the
            // last constructor argument, 0 here and 1 in c, and in the callback wrapper stored in
            // g.
            Ac.f_2 aiUnlockCoroutine = new Ac.f_2(context, adMobListener, (zc.a_2) this.adapterParams, (c_2) this.d, 0);
            aiUnlockCoroutine.g = new Ac.i_2(scarInterstitialAdHandler, aiUnlockCoroutine);
            F_2.O(new AdLoader2(this, aiUnlockCoroutine, adMobListener, false, 16));
            return;
        }
        wc.c_2 adMobListener2 = new wc.c_2(context, adMobListener, (vc.a_2) this.adapterParams, (c_2) this.d, 0);
        adMobListener2.g = new wc.d_2(scarInterstitialAdHandler, adMobListener2);
        F_2.O(new AdLoader2(this, adMobListener2, adMobListener, false, 12));
    }

    @Override
    public final void b(Context context, BannerView bannerView, sc.c_2 adMobListener, int i, int i2, ScarBannerAdHandler scarBannerAdHandler) {
        if (this.type != 0) {
            Ac.c_2 controllerClickAction = new Ac.c_2(context, adMobListener, (zc.a_2) this.adapterParams, (c_2) this.d, 0);
            // A banner loader also needs the target BannerView, the two int arguments passed
            // through unchanged, and a new AdView created on the same context.
            controllerClickAction.h = bannerView;
            controllerClickAction.i = i;
            controllerClickAction.j = i2;
            controllerClickAction.k = new AdView(context);
            controllerClickAction.g = new Ac.e_2(scarBannerAdHandler, controllerClickAction);
            // Banner loads run through TaskRunnable rather than AdLoader2, with 17 for this
            // variant and 8 for type 0.
            F_2.O(new TaskRunnable(controllerClickAction, 17));
            return;
        }
        wc.a_2 controllerClickListener = new wc.a_2(context, adMobListener, (vc.a_2) this.adapterParams, (c_2) this.d, 1);
        controllerClickListener.h = bannerView;
        controllerClickListener.i = i;
        controllerClickListener.j = i2;
        controllerClickListener.k = new AdView(context);
        controllerClickListener.g = new wc.b_2(scarBannerAdHandler, controllerClickListener);
        F_2.O(new TaskRunnable(controllerClickListener, 8));
    }

    @Override
    public final void c(Context context, sc.c_2 adMobListener, ScarRewardedAdHandler scarRewardedAdHandler) {
        if (this.type != 0) {
            Ac.f_2 aiUnlockCoroutine = new Ac.f_2(context, adMobListener, (zc.a_2) this.adapterParams, (c_2) this.d, 1);
            aiUnlockCoroutine.g = new Ac.l_2(scarRewardedAdHandler, aiUnlockCoroutine);
            F_2.O(new AdLoader2(this, aiUnlockCoroutine, adMobListener, false, 17));
            return;
        }
        wc.c_2 adMobListener2 = new wc.c_2(context, adMobListener, (vc.a_2) this.adapterParams, (c_2) this.d, 1);
        adMobListener2.g = new wc.e_2(scarRewardedAdHandler, adMobListener2);
        F_2.O(new AdLoader2(this, adMobListener2, adMobListener, false, 13));
    }
}
