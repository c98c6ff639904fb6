/*
 * Shows a "1000 coins added" toast for an AdmActivity when this coroutine body runs. create binds
 * a new continuation to the same activity, and invoke runs create and then invokeSuspend with Unit
 * as input. The body returns Unit once the toast call has run.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.AdmActivity;

import ui.ToastHelper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AdmCoinsToast extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AdmActivity activity;

   public AdmCoinsToast(AdmActivity admActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = admActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new AdmCoinsToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((AdmCoinsToast)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);

      // Catching Throwable means a failing toast does not fail the coroutine: the stack trace is
      // printed and Unit is still returned.
      try {
         ToastHelper.create(this.activity, "1000 coins added").show();
      } catch (Throwable cause) {
         cause.printStackTrace();
      }

      return Unit.INSTANCE;
   }
}
