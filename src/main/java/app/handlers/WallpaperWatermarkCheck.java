package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.coroutines.Continuation;

/**
 * Shows the watermark on the wallpaper screen when the current tier includes one.
 */
public final class WallpaperWatermarkCheck extends Ng.i_2 implements Vg.g_2 {
   public final WallpaperActivity activity;

   public WallpaperWatermarkCheck(WallpaperActivity preferSet, Continuation continuation) {
      super(2, continuation);
      this.activity = preferSet;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new WallpaperWatermarkCheck(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((WallpaperWatermarkCheck)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      // Both guards must be false. An already shown watermark or an ad on screen blocks it.
      if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !this.activity.watermarkShown && !this.activity.adShown) {
         this.activity.showWatermark();
      }

      return Gg.E_2.a;
   }
}
