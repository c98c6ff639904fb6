package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity;

import kotlin.coroutines.Continuation;

public final class ControlDownloadExitToast extends Ng.i_2 implements Vg.g_2 {
   public final ControlDownloadActivity activity;

   public ControlDownloadExitToast(ControlDownloadActivity controlActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = controlActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ControlDownloadExitToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((ControlDownloadExitToast)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      Toast.makeText(this.activity, 2132017474, 1).show();
      this.activity.finish();
      return Gg.E_2.a;
   }
}
