/*
 * Shared static HTTP state: a Lazy built from ProviderFactory(10), plus the mutable apiBase and
 * client fields.
 */
package com.moloco.sdk.acm.http;

import Gg.Lazy;

import app.search.ProviderFactory;

public abstract class HttpDefaults {
    public static final Lazy defaultJson = Ld.b_2.A(new ProviderFactory(10));
    public static String apiBase;
    public static eg.d_2 client;
}
