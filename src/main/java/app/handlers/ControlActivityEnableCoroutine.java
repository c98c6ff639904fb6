/*
 * Runs on the control screen when its countdown ends. It takes the elapsed time off the stored
 * countdown, flags the countdown as finished, re-enables the given view and redraws the screen. If
 * hasWatermarkTier holds for the value from p_2.x() and the activity is still not unlocked, it
 * also opens the unlock dialog. create builds a fresh body per launch, and invoke runs it at once
 * without suspending.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ControlActivityEnableCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ControlActivity activity;
    public final View view;

    public ControlActivityEnableCoroutine(ControlActivity controlActivity, View view, Continuation continuation) {
        super(2, continuation);
        this.activity = controlActivity;
        this.view = view;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ControlActivityEnableCoroutine(activity, view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ControlActivityEnableCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so none of the countdown fields change on that path.
        ResultKt.throwOnFailure(result);
        // Subtracts elapsedMillis from the stored countdown; for example, 30000 left and 12000
        // elapsed leaves 18000. Nothing here stops the value going below zero.
        activity.countdownMillis -= activity.elapsedMillis();
        activity.countdownFinished = true;
        view.setEnabled(true);
        // refreshUi runs before the dialog check, so the screen already shows the finished
        // countdown when the dialog opens.
        activity.refreshUi();
        // Both conditions must hold: an activity that is already unlocked skips the dialog
        // whatever the tier check returns.
        if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !activity.unlocked) {
            activity.showUnlockDialog();
        }
        return Unit.INSTANCE;
    }
}
