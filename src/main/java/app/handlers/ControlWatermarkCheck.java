package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import kotlin.coroutines.Continuation;

/**
 * Shows the watermark on the control screen when the current tier includes one.
 */
public final class ControlWatermarkCheck extends Ng.i_2 implements Vg.g_2 {
   public final ControlActivity activity;

   public ControlWatermarkCheck(ControlActivity preferSet, Continuation continuation) {
      super(2, continuation);
      this.activity = preferSet;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ControlWatermarkCheck(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((ControlWatermarkCheck)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      // Unlike the wallpaper screens, no ad check is made here. Only watermarkShown blocks a
      // repeat.
      if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !this.activity.watermarkShown) {
         this.activity.showWatermark();
      }

      return Gg.E_2.a;
   }
}
