package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.coroutines.Continuation;

/**
 * Coroutine body that ends loading on the wallpaper screen. It re-enables the view, refreshes the
 * UI and may show the watermark.
 */
public final class WallpaperViewEnabler extends Ng.i_2 implements Vg.g_2 {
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
      return ((WallpaperViewEnabler)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      // This subtracts rather than resets: an elapsedTime of 5000 with computeElapsed() at 1200
      // leaves 3800.
      this.activity.elapsedTime -= this.activity.computeElapsed();
      // Set before refreshUi, so the refresh already sees the loaded state.
      this.activity.loaded = true;
      this.view.setEnabled(true);
      this.activity.refreshUi();
      // Skipped when a watermark or an ad is already up, so the two never stack.
      if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !this.activity.watermarkShown && !this.activity.adShown) {
         this.activity.showWatermark();
      }

      return Gg.E_2.a;
   }
}
