/*
 * Crash-handling state: the default handler replaced at install, null before that, and the
 * AdViewHolder kept as reportSink.
 */
package com.moloco.sdk.internal.error.crash;

import app.search.AdViewHolder;

public final class CrashReporter {
    public Thread.UncaughtExceptionHandler previousHandler;
    public final AdViewHolder reportSink;

    public CrashReporter(AdViewHolder adViewHolder) {
        this.reportSink = adViewHolder;
    }
}
