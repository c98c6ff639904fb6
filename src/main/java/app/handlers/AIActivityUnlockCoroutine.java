/*
 * Runs the steps that follow a coin unlock on the AI screen as a coroutine body: it re-enables the
 * given view, marks the activity's user info as coin-unlocked, then redraws the activity. create
 * copies the captured view and activity into a fresh instance for each launch. invoke builds that
 * instance and runs invokeSuspend at once, and the body returns Unit without ever suspending.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AIActivityUnlockCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final View view;
    public final AIActivity activity;

    public AIActivityUnlockCoroutine(View view, AIActivity aiActivity, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.activity = aiActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AIActivityUnlockCoroutine(view, activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AIActivityUnlockCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any failure carried in the resumed result is rethrown here, before the UI is touched, so
        // a failed launch never marks the user as unlocked.
        ResultKt.throwOnFailure(result);
        this.view.setEnabled(true);
        // The unlock flag is set before refreshState, so the redraw already reads the unlocked
        // state.
        this.activity.userInfo.setCoinUnlock(true);
        this.activity.refreshState(true);
        return Unit.INSTANCE;
    }
}
