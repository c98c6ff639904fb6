/*
 * Decides whether WallpaperActivity shows its watermark. The result of p_2.x() goes to
 * UnlockModeKt.hasWatermarkTier, and showWatermark is called only when that returns true and both
 * watermarkShown and adShown are false. create and invoke bind a new continuation to the captured
 * activity and run invokeSuspend.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WallpaperWatermarkCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WallpaperActivity activity;

   public WallpaperWatermarkCheck(WallpaperActivity preferSet, Continuation continuation) {
      super(2, continuation);
      this.activity = preferSet;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new WallpaperWatermarkCheck(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((WallpaperWatermarkCheck)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      // Example: if the tier check is true and watermarkShown is false but adShown is true,
      // showWatermark is skipped.
      if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !this.activity.watermarkShown && !this.activity.adShown) {
         this.activity.showWatermark();
      }

      return Unit.INSTANCE;
   }
}
