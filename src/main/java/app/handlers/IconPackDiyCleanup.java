package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity;

import app.search.DiyTaskHandle;

import kotlin.coroutines.Continuation;

/**
 * Releases any held DIY task and refreshes if needed. Unlike the enable path, it does not grant
 * access.
 */
public final class IconPackDiyCleanup extends Ng.i_2 implements Vg.g_2 {
   public final IconPackDiyActivity activity;

   public IconPackDiyCleanup(IconPackDiyActivity iconPackDiyActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = iconPackDiyActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new IconPackDiyCleanup(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((IconPackDiyCleanup)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      IconPackDiyActivity diyActivity = this.activity;
      DiyTaskHandle taskHandle = diyActivity.taskHandle;
      // A null taskHandle is skipped.
      if (taskHandle != null) {
         taskHandle.release();
      }

      // Depends only on needsRefresh, since this path leaves hasDiyAccess unchanged.
      if (IconPackDiyActivity.access$needsRefresh(diyActivity)) {
         IconPackDiyActivity.access$refreshDiy(diyActivity);
      }

      return Gg.E_2.a;
   }
}
