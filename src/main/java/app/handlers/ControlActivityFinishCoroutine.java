/*
 * Closes the control screen from a coroutine: the body shows a long toast with a fixed string
 * resource, then finishes the activity. create builds a new instance bound to the same activity
 * for each launch. invoke creates one and runs its body straight away, returning Unit without
 * suspending.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ControlActivityFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ControlActivity activity;

    public ControlActivityFinishCoroutine(ControlActivity controlActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = controlActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ControlActivityFinishCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ControlActivityFinishCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so on that path neither the toast nor finish runs.
        ResultKt.throwOnFailure(result);
        // The third argument 1 is Toast.LENGTH_LONG. The toast is shown before finish, so it stays
        // on screen after the activity closes.
        Toast.makeText(activity, 2132017474, 1).show();
        activity.finish();
        return Unit.INSTANCE;
    }
}
