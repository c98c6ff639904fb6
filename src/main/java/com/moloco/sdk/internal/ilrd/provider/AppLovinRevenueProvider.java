/*
 * Exposes AppLovin MAX revenue data through flows. The constructor sets up a state flow that
 * starts at InitialRevenueState and an event flow, and each is read through a Lazy read-only view.
 * subscribeToRevenue gets the AppLovin communicator and registers a RevenueMessageListener on the
 * max_revenue_events topic. It then writes a ProviderErrorEvent or ProviderReadyEvent into the
 * state flow and returns the outcome object.
 */
package com.moloco.sdk.internal.ilrd.provider;

import Gg.Lazy;
import Gg.Result;
import Gg.Unit;

import android.content.Context;

import com.applovin.communicator.AppLovinCommunicator;
import com.applovin.communicator.AppLovinCommunicatorMessage;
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

public final class AppLovinRevenueProvider implements RevenueProvider {
    public final Context context;
    public final sg.a_2 settings;
    public final k0_2 eventChannel;
    /**
     * Status flow behind getState; within this class only subscribeToRevenue writes to it.
     */
    public final y0_2 eventFlow;
    public final Mediator mediator;
    public final Lazy revenueLazy;
    public final Lazy stateLazy;

    public AppLovinRevenueProvider(Context context, sg.a_2 settings) {
        this.context = context;
        this.settings = settings;
        this.mediator = Mediator.MAX;
        this.stateLazy = Ld.b_2.A(new AppLovinFlowSupplier(this, 0));
        this.revenueLazy = Ld.b_2.A(new AppLovinFlowSupplier(this, 1));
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
        Object object;
        y0_2 mutableStateFlow;
        try {
            // Touching this static field loads the AppLovin class first, so a missing library
            // throws here and lands in the outer catch.
            int i = AppLovinCommunicatorMessage.b;
            try {
                object = AppLovinCommunicator.getInstance();
            } catch (Throwable th) {
                // Fallback when the no-argument lookup throws: fetch the instance with the
                // provider's context.
                object = AppLovinCommunicator.getInstance(this.context);
            }
        } catch (Throwable th2) {
            object = Lh.b_2.o(th2);
        }
        Throwable exceptionOrNull = Result.a(object);
        Object result;
        if (exceptionOrNull == null) {
            ((AppLovinCommunicator) object).subscribe(new RevenueMessageListener(this), "max_revenue_events");
            result = Unit.INSTANCE;
        } else {
            result = Lh.b_2.o(exceptionOrNull);
        }
        Throwable exceptionOrNull2 = Result.a(result);
        if (exceptionOrNull2 != null) {
            mutableStateFlow = this.eventFlow;
            // The event text is the throwable's toString, such as its class name followed by its
            // message.
            ProviderErrorEvent providerErrorEvent = new ProviderErrorEvent(exceptionOrNull2.toString());
            mutableStateFlow.k(null, providerErrorEvent);
        }
        if (!(result instanceof Gg.o_2)) {
            mutableStateFlow = this.eventFlow;
            ProviderReadyEvent providerReadyEvent = ProviderReadyEvent.INSTANCE;
            mutableStateFlow.k(null, providerReadyEvent);
        }
        // Callers get the same object whose outcome was just published to the state flow.
        return result;
    }
}
