/*
 * Decides whether ControlActivity shows its watermark. The body passes the result of p_2.x() to
 * UnlockModeKt.hasWatermarkTier and calls showWatermark only when that returns true and the
 * activity's watermarkShown flag is still false. Unlike WallpaperWatermarkCheck, this check does
 * not read an adShown flag.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ControlWatermarkCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ControlActivity activity;

   public ControlWatermarkCheck(ControlActivity preferSet, Continuation continuation) {
      super(2, continuation);
      this.activity = preferSet;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ControlWatermarkCheck(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((ControlWatermarkCheck)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      // Because && short-circuits, watermarkShown is read only when the tier check passes; once it
      // is true, later runs do not call showWatermark.
      if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !this.activity.watermarkShown) {
         this.activity.showWatermark();
      }

      return Unit.INSTANCE;
   }
}
