/*
 * Runs on the widget install screen once its wait is over. It removes the elapsed time from
 * countdownMillis, sets needsUnlock, redraws the screen, then installs the widget if canInstall
 * allows. The fields are updated and the screen redrawn before the install check. Unlike the icon
 * screen's matching body, it re-enables no view. create builds a fresh body per launch, and invoke
 * runs it without suspending.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WidgetInstallRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final WidgetInstallActivity widgetInstallActivity;

    public WidgetInstallRefreshCoroutine(WidgetInstallActivity widgetInstallActivity, Continuation continuation) {
        super(2, continuation);
        this.widgetInstallActivity = widgetInstallActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WidgetInstallRefreshCoroutine(widgetInstallActivity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((WidgetInstallRefreshCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so countdownMillis and needsUnlock stay untouched on
        // that path.
        ResultKt.throwOnFailure(result);
        // For example, 45000 left and 10000 elapsed leaves 35000; nothing here keeps the value
        // from going below zero.
        widgetInstallActivity.countdownMillis -= widgetInstallActivity.elapsedMillis();
        widgetInstallActivity.needsUnlock = true;
        widgetInstallActivity.refreshState(true);
        if (WidgetInstallActivity.canInstall(widgetInstallActivity)) {
            WidgetInstallActivity.installWidget(widgetInstallActivity);
        }
        return Unit.INSTANCE;
    }
}
