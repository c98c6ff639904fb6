package app.ads;

import Gg.E_2;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import gh.B_2;

import kotlin.coroutines.Continuation;

/**
 * Coroutine body that starts the Mobile Ads SDK. It never suspends, so invoke runs it to the end
 * and returns unit.
 */
public final class InitAdsCoroutine extends Ng.i_2 implements Vg.g_2 {

    public final Application application;

    public final AdManager adManager;

    public InitAdsCoroutine(Application application, AdManager adManager, Continuation continuation) {
        super(2, continuation);
        this.application = application;
        this.adManager = adManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitAdsCoroutine(this.application, this.adManager, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InitAdsCoroutine initAdsCoroutine = (InitAdsCoroutine) create((B_2) obj, (Continuation) obj2);
        E_2 unit = E_2.a;
        initAdsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Mg.a_2 coroutineSingletons = Mg.a_2.COROUTINE_SUSPENDED;
        Lh.b_2.R(obj);
        // Completion arrives later through AdsInitListener, which does the ad loading; this body
        // returns without waiting for it.
        MobileAds.initialize(this.application, new AdsInitListener(this.adManager));
        return E_2.a;
    }
}
