/*
 * Finishes an unlock on the icon install screen. The unlocked flag given at construction controls
 * two steps: when it is false, the body sets needsUnlock and, at the end, installs the icon if
 * canInstall allows. When it is true, the body skips both. On both paths it redraws, logs
 * A_I_InstallA_Unlock and unlock_success, and shows a long toast with a fixed string resource.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity;

import app.ads3.AdEventReporter;
import analytics.Analytics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconInstallUnlockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Captured once and copied by create into each new body; invokeSuspend reads it twice, first
     * for needsUnlock and then for the install.
     */
    public final boolean unlocked;
    public final IconInstallActivity activity;

    public IconInstallUnlockCoroutine(boolean unlocked, IconInstallActivity iconInstallActivity, Continuation continuation) {
        super(2, continuation);
        this.unlocked = unlocked;
        this.activity = iconInstallActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IconInstallUnlockCoroutine(unlocked, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IconInstallUnlockCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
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
        AdEventReporter.logAdEvent("A_I_InstallA_Unlock");
        Toast.makeText(activity, 2132018720, 1).show();
        // unlock_success goes through Analytics with the activity as its context and null as the
        // extra data, separately from the ad event above.
        Analytics.logEvent("unlock_success", activity, null);
        // The install is tried last, after the toast and both log calls, so those run whether or
        // not canInstall allows it.
        if (!unlocked && IconInstallActivity.canInstall(activity)) {
            IconInstallActivity.installIcon(activity);
        }
        return Unit.INSTANCE;
    }
}
