package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.AdmActivity;

import app.ui.ToastUtils;

import kotlin.coroutines.Continuation;

/**
 * Shows a fixed "1000 coins added" toast. It does not change any balance itself.
 */
public final class AdmCoinsToast extends Ng.i_2 implements Vg.g_2 {
   public final AdmActivity activity;

   public AdmCoinsToast(AdmActivity admActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = admActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new AdmCoinsToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((AdmCoinsToast)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);

      // Any Throwable from building or showing the toast is printed and swallowed, so the
      // coroutine still completes.
      try {
         ToastUtils.makeText(this.activity, "1000 coins added").show();
      } catch (Throwable cause) {
         cause.printStackTrace();
      }

      return Gg.E_2.a;
   }
}
