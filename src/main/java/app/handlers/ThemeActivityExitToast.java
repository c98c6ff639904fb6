package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity;

import kotlin.coroutines.Continuation;

/**
 * Shows a long toast, then closes the theme screen.
 */
public final class ThemeActivityExitToast extends Ng.i_2 implements Vg.g_2 {
   public final ThemeActivity activity;

   public ThemeActivityExitToast(ThemeActivity wallpaperActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = wallpaperActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ThemeActivityExitToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((ThemeActivityExitToast)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      // Shown before finish() while the activity is still alive as context. Duration 1 is
      // Toast.LENGTH_LONG.
      Toast.makeText(this.activity, 2132017474, 1).show();
      this.activity.finish();
      return Gg.E_2.a;
   }
}
