/*
 * Coroutine body for AIActivity that shows a long toast and returns Unit; the toast text is read
 * from the activity's own string resources. create makes a fresh instance holding the same
 * activity and a new continuation, and invoke runs create and then invokeSuspend with Unit as
 * input.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AiActivityToast extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AIActivity activity;

   public AiActivityToast(AIActivity aIActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = aIActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new AiActivityToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((AiActivityToast)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result passed in is rethrown here, before any UI work, so no toast appears in
      // that case.
      ResultKt.throwOnFailure(obj);
      // The third argument, 1, is Toast.LENGTH_LONG.
      Toast.makeText(this.activity, this.activity.getResources().getString(2132018329), 1).show();
      return Unit.INSTANCE;
   }
}
