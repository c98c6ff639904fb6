package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity;

import kotlin.coroutines.Continuation;

/**
 * Shows a long toast from a string resource. It changes no other state.
 */
public final class AiActivityToast extends Ng.i_2 implements Vg.g_2 {
   public final AIActivity activity;

   public AiActivityToast(AIActivity aIActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = aIActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new AiActivityToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((AiActivityToast)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      // Duration 1 is Toast.LENGTH_LONG. getString throws Resources.NotFoundException if the id is
      // absent.
      Toast.makeText(this.activity, this.activity.getResources().getString(2132018329), 1).show();
      return Gg.E_2.a;
   }
}
