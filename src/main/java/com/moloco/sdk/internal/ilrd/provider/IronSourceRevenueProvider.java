/*
 * Exposes IronSource LevelPlay impression revenue through flows: a state flow starting at
 * InitialRevenueState and an event flow, each read through a Lazy read-only view.
 * subscribeToRevenue registers an ImpressionListener with IronSource, then writes a
 * ProviderErrorEvent or ProviderReadyEvent into the state flow and returns the registration
 * outcome.
 */
package com.moloco.sdk.internal.ilrd.provider;

import Gg.Lazy;
import Gg.Result;
import Gg.Unit;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.moloco.sdk.internal.ilrd.InitialRevenueState;
import com.moloco.sdk.internal.ilrd.ProviderErrorEvent;
import com.moloco.sdk.internal.ilrd.ProviderReadyEvent;
import com.moloco.sdk.internal.ilrd.RevenueProvider;
import com.moloco.sdk.internal.ilrd.model.Mediator;

import jh.g0_2;
import jh.k0_2;
import jh.l0_2;
import jh.w0_2;
import jh.y0_2;

public final class IronSourceRevenueProvider implements RevenueProvider {
    public final Context context;
    public final k0_2 eventChannel;
    public final y0_2 eventFlow;
    public final Mediator mediator;
    public final Lazy revenueLazy;
    public final Lazy stateLazy;

    public IronSourceRevenueProvider(Context context2, sg.a_2 settings) {
        this.context = context2;
        this.mediator = Mediator.LEVELPLAY;
        this.stateLazy = Ld.b_2.A(new IronSourceFlowSupplier(this, 0));
        this.revenueLazy = Ld.b_2.A(new IronSourceFlowSupplier(this, 1));
        this.eventFlow = l0_2.c(InitialRevenueState.INSTANCE);
        this.eventChannel = l0_2.b(0, 0, null, 7);
    }

    @Override
    public final Mediator getMediator() {
        return this.mediator;
    }

    @Override
    public final g0_2 getRevenue() {
        return (g0_2) this.revenueLazy.getValue();
    }

    @Override
    public final w0_2 getState() {
        return (w0_2) this.stateLazy.getValue();
    }

    @Override
    public final synchronized Object subscribeToRevenue() {
        y0_2 mutableStateFlow;
        // Registration uses no instance state, so it lives in a static helper; this method only
        // turns its outcome into state events.
        Object registerImpressionListener = registerImpressionListener();
        Throwable exceptionOrNull = Result.a(registerImpressionListener);
        if (exceptionOrNull != null) {
            mutableStateFlow = this.eventFlow;
            // The event text is the throwable's toString, for example a ClassNotFoundException
            // naming the missing IronSource class.
            ProviderErrorEvent providerErrorEvent = new ProviderErrorEvent(exceptionOrNull.toString());
            mutableStateFlow.k(null, providerErrorEvent);
        }
        if (!(registerImpressionListener instanceof Gg.o_2)) {
            mutableStateFlow = this.eventFlow;
            ProviderReadyEvent providerReadyEvent = ProviderReadyEvent.INSTANCE;
            mutableStateFlow.k(null, providerReadyEvent);
        }
        return registerImpressionListener;
    }

    public static Object registerImpressionListener() {
        Unit unit = Unit.INSTANCE;
        Object result;
        try {
            // Both classes are looked up by name first, so an app without the IronSource SDK gets
            // a caught ClassNotFoundException instead of a crash at the call below.
            Class.forName("com.ironsource.mediationsdk.IronSource");
            Class.forName("com.ironsource.mediationsdk.impressionData.ImpressionData");
            IronSource.addImpressionDataListener(new ImpressionListener());
            result = unit;
        } catch (Throwable th) {
            result = Lh.b_2.o(th);
        }
        // On success the same Unit is returned; otherwise the throwable is passed again through
        // Lh.b_2.o.
        Throwable exceptionOrNull = Result.a(result);
        if (exceptionOrNull == null) {
            return unit;
        }
        return Lh.b_2.o(exceptionOrNull);
    }
}
