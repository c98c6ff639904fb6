/*
 * Shows a long toast built from a string resource on LiveActivity and then finishes that activity.
 * Construction captures the activity, and create repeats that capture with a fresh continuation;
 * invoke runs create and then invokeSuspend with Unit as input.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LiveActivityExitToast extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LiveActivity activity;

   public LiveActivityExitToast(LiveActivity liveActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = liveActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new LiveActivityExitToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((LiveActivityExitToast)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed in is rethrown here, so in that case neither the toast nor finish runs.
      ResultKt.throwOnFailure(obj);
      Toast.makeText(this.activity, 2132017474, 1).show();
      this.activity.finish();
      return Unit.INSTANCE;
   }
}
