package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity;

import kotlin.coroutines.Continuation;

/**
 * Coroutine wrapper whose whole body is a call to refresh().
 */
public final class ThemeActivityRefresh extends Ng.i_2 implements Vg.g_2 {
   public final ThemeActivity activity;

   public ThemeActivityRefresh(ThemeActivity property, Continuation continuation) {
      super(2, continuation);
      this.activity = property;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new ThemeActivityRefresh(activity, continuation);
   }

   /**
    * Each invoke goes through create, so every launch gets its own instance. A scope of another
    * type throws ClassCastException.
    */
   public final Object invoke(Object scope, Object cont) {
      return ((ThemeActivityRefresh)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      this.activity.refresh();
      return Gg.E_2.a;
   }
}
