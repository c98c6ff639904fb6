/*
 * Implements a coroutine body on Kotlin's SuspendLambda that starts Google Mobile Ads
 * initialization with the given Application and an AdsInitListener wrapping the AdManager. invoke
 * builds a fresh instance through create and runs invokeSuspend at once. The body never suspends,
 * so Unit comes back directly.
 */
package app.ads;

import kotlin.Unit;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class InitAdsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final Application application;

    public final AdManager adManager;

    public InitAdsCoroutine(Application application, AdManager adManager, Continuation continuation) {
        // Arity 2 matches the two arguments of invoke, the scope and the continuation.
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
        InitAdsCoroutine initAdsCoroutine = (InitAdsCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        initAdsCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resumed value is a failure, before initialization starts.
        kotlin.ResultKt.throwOnFailure(obj);
        MobileAds.initialize(this.application, new AdsInitListener(this.adManager));
        return Unit.INSTANCE;
    }
}
