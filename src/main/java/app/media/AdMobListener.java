/*
 * Shows the user a long toast saying the screenshot was not saved. Each run is built by create,
 * which gives a fresh instance with a new continuation and the same context. invoke calls create
 * and then invokeSuspend. invokeSuspend rethrows a failed resume before it posts the toast.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The follow-up of SaveScreenshotSuspend when the copy into the gallery fails: a toast on the main thread says that the screenshot was not saved.
 */
public final class AdMobListener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public AdMobListener(Context context, Continuation continuation) {
        // The arity of 2 matches Function2: the coroutine scope and the completion continuation.
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored because the context is the only state the body needs.
        return new AdMobListener(context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AdMobListener) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine was resumed with a failure, this throws it, so no toast is posted.
        ResultKt.throwOnFailure(result);
        // Posting to the main looper lets the body run on any dispatcher, since a toast must be
        // shown from a looper thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, R.string.capture_screenshot_failed, Toast.LENGTH_LONG).show());
        return Unit.INSTANCE;
    }
}
