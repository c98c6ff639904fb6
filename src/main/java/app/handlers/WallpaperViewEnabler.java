/*
 * Completes loading in WallpaperActivity. It subtracts computeElapsed() from elapsedTime, marks
 * the activity loaded, enables the captured view and refreshes the UI. It then shows the watermark
 * only if hasWatermarkTier accepts the result of p_2.x() and neither watermarkShown nor adShown is
 * set, which is the same test WallpaperWatermarkCheck applies.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WallpaperViewEnabler extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WallpaperActivity activity;
   public final View view;

   public WallpaperViewEnabler(WallpaperActivity wallpaperActivity, View view, Continuation continuation) {
      super(2, continuation);
      this.activity = wallpaperActivity;
      this.view = view;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new WallpaperViewEnabler(activity, view, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((WallpaperViewEnabler)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      this.activity.elapsedTime -= this.activity.computeElapsed();
      // loaded is set before refreshUi runs, so any read of it during that refresh sees true.
      this.activity.loaded = true;
      this.view.setEnabled(true);
      this.activity.refreshUi();
      if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !this.activity.watermarkShown && !this.activity.adShown) {
         this.activity.showWatermark();
      }

      return Unit.INSTANCE;
   }
}
