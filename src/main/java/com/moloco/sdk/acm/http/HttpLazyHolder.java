/*
 * Static holder for one Lazy value built from ProviderFactory(11).
 */
package com.moloco.sdk.acm.http;

import Gg.Lazy;

import app.search.ProviderFactory;

public abstract class HttpLazyHolder {
    public static final Lazy lazyValue = Ld.b_2.A(new ProviderFactory(11));
}
