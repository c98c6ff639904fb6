/*
 * Static holder for one Lazy value built from ProviderFactory(14).
 */
package com.moloco.sdk.internal.ortb;

import Gg.Lazy;

import app.search.ProviderFactory;

public abstract class OrtbDefaults {
    public static final Lazy defaultJson = Ld.b_2.A(new ProviderFactory(14));
}
