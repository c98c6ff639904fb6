/*
 * Finishes an unlock on the widget install screen. The unlocked flag given at construction
 * controls two steps: when it is false, the body sets needsUnlock and, at the end, installs the
 * widget if canInstall allows. When it is true, the body skips both. On both paths it redraws,
 * logs A_Wi_Install_Unlock and unlock_success, and shows a long toast with a fixed string
 * resource.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity;

import app.ads3.AdEventReporter;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WidgetInstallUnlockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Captured once and copied by create into each new body; invokeSuspend reads it twice, first
     * for needsUnlock and then for the install.
     */
    public final boolean unlocked;
    public final WidgetInstallActivity activity;

    public WidgetInstallUnlockCoroutine(boolean unlocked, WidgetInstallActivity widgetInstallActivity, Continuation continuation) {
        super(2, continuation);
        this.unlocked = unlocked;
        this.activity = widgetInstallActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WidgetInstallUnlockCoroutine(unlocked, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((WidgetInstallUnlockCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        if (!unlocked) {
            activity.needsUnlock = true;
        }
        // The redraw runs even when needsUnlock is left unchanged, so the screen refreshes on both
        // paths.
        activity.refreshState(true);
        AdEventReporter.logAdEvent("A_Wi_Install_Unlock");
        Toast.makeText(activity, 2132018720, 1).show();
        // unlock_success is sent through AdEventReporter with a null bundle, so it carries no
        // extra parameters.
        AdEventReporter.logEvent(null, "unlock_success");
        // The install is tried last, after the toast and both log calls, so those run whether or
        // not canInstall allows it.
        if (!unlocked && WidgetInstallActivity.canInstall(activity)) {
            WidgetInstallActivity.installWidget(activity);
        }
        return Unit.INSTANCE;
    }
}
