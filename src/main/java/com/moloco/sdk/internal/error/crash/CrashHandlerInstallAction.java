/*
 * Coroutine body that installs CrashHandler as the process-wide default uncaught exception handler
 * for a CrashReporter. It never suspends, so invoke builds a fresh copy through create and runs
 * its body at once.
 */
package com.moloco.sdk.internal.error.crash;

import Gg.Unit;

import Mg.CoroutineSingletons;

import Ng.SuspendLambda;

import Vg.Function2;

import gh.CoroutineScope;

import kotlin.coroutines.Continuation;

public final class CrashHandlerInstallAction extends SuspendLambda implements Function2 {
    public final CrashReporter reporter;

    public CrashHandlerInstallAction(CrashReporter crashReporter, Continuation continuation) {
        super(2, continuation);
        this.reporter = crashReporter;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CrashHandlerInstallAction(this.reporter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CrashHandlerInstallAction action = (CrashHandlerInstallAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is ignored; invoke always returns Unit.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Lh.b_2.R(obj);
        CrashReporter crashReporter = this.reporter;
        // previousHandler doubles as the installed flag, so a second run keeps the first
        // CrashHandler in place instead of stacking another.
        if (crashReporter.previousHandler == null) {
            // The old handler is read before the replacement is set; swapping these two lines
            // would record the new CrashHandler itself as the previous handler.
            crashReporter.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashReporter));
        }
        return Unit.INSTANCE;
    }
}
