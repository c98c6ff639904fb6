/*
 * Coroutine body that shows a long toast from a string resource in ControlDownloadActivity and
 * then finishes that activity. create copies the captured activity into a new instance with a
 * fresh continuation, and invoke runs create followed by invokeSuspend. LiveActivityExitToast and
 * ThemeActivityExitToast show the same resource id.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ControlDownloadExitToast extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ControlDownloadActivity activity;

   public ControlDownloadExitToast(ControlDownloadActivity controlActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = controlActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ControlDownloadExitToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((ControlDownloadExitToast)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      // The toast is shown before finish, so the activity is still the live context when
      // Toast.makeText runs.
      Toast.makeText(this.activity, 2132017474, 1).show();
      this.activity.finish();
      return Unit.INSTANCE;
   }
}
