/*
 * Builds read-only wrappers around an IronSourceRevenueProvider's flows. The provider creates one
 * with kind 0 for getState and one with kind 1 for getRevenue.
 */
package com.moloco.sdk.internal.ilrd.provider;

import jh.d0_2;
import jh.e0_2;
import jh.k0_2;
import jh.y0_2;

import Vg.Function0;

public final class IronSourceFlowSupplier implements Function0 {
    // 0 builds the read-only state view, any other value the read-only event view
    public final int kind;
    public final IronSourceRevenueProvider owner;

    public IronSourceFlowSupplier(IronSourceRevenueProvider ironSourceRevenueProvider, int i) {
        this.kind = i;
        this.owner = ironSourceRevenueProvider;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Fields are read at call time, after the constructor has assigned the flows it
                // creates after the Lazy objects.
                y0_2 mutableStateFlow = this.owner.eventFlow;
                return new e0_2(mutableStateFlow);
            default:
                k0_2 mutableSharedFlow = this.owner.eventChannel;
                return new d0_2(mutableSharedFlow);
        }
    }
}
