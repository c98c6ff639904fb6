/*
 * Runs on the icon install screen once its wait is over. It removes the elapsed time from
 * remainingMillis, sets needsUnlock, redraws the screen and re-enables the given view. It then
 * installs the icon if canInstall allows. The fields are updated and the screen redrawn before the
 * install check runs. create builds a fresh body per launch, and invoke runs it without
 * suspending.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconInstallEnableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final IconInstallActivity activity;
    public final View view;

    public IconInstallEnableCoroutine(IconInstallActivity iconInstallActivity, View view, Continuation continuation) {
        super(2, continuation);
        this.activity = iconInstallActivity;
        this.view = view;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IconInstallEnableCoroutine(activity, view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IconInstallEnableCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so remainingMillis and needsUnlock stay untouched on
        // that path.
        ResultKt.throwOnFailure(result);
        // For example, 20000 remaining and 5000 elapsed leaves 15000; nothing here keeps the value
        // from going below zero.
        activity.remainingMillis -= activity.elapsedMillis();
        activity.needsUnlock = true;
        // The screen shows the unlocked state: the unlock row hides, the install button shows.
        activity.refreshState(true);
        // The view is enabled only after the redraw, so it stays disabled if refreshState throws.
        view.setEnabled(true);
        if (IconInstallActivity.canInstall(activity)) {
            IconInstallActivity.installIcon(activity);
        }
        return Unit.INSTANCE;
    }
}
