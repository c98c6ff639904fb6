/*
 * Calls ThemeActivity.refresh from a coroutine body and returns Unit. create gives a new instance
 * tied to the same activity and a fresh continuation, and invoke runs create and then
 * invokeSuspend with Unit.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ThemeActivityRefresh extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ThemeActivity activity;

   public ThemeActivityRefresh(ThemeActivity property, Continuation continuation) {
      super(2, continuation);
      this.activity = property;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ThemeActivityRefresh(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((ThemeActivityRefresh)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed result handed in is rethrown here, and refresh is not called.
      ResultKt.throwOnFailure(obj);
      this.activity.refresh();
      return Unit.INSTANCE;
   }
}
