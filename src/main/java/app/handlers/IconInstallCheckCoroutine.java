/*
 * Checks from a coroutine whether the icon install screen can install now. It installs the icon
 * only when canInstall agrees and otherwise does nothing. create rebuilds the body around the same
 * activity for each launch, and invoke runs it at once without suspending.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconInstallCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final IconInstallActivity activity;

    public IconInstallCheckCoroutine(IconInstallActivity iconInstallActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = iconInstallActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IconInstallCheckCoroutine(activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IconInstallCheckCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the check, so no install runs on that path.
        ResultKt.throwOnFailure(result);
        // canInstall is asked at the moment the body runs, so the outcome reflects the activity's
        // state then, not when the coroutine was created.
        if (IconInstallActivity.canInstall(activity)) {
            IconInstallActivity.installIcon(activity);
        }
        return Unit.INSTANCE;
    }
}
