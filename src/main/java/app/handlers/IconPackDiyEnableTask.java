package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity;

import app.search.DiyTaskHandle;

import kotlin.coroutines.Continuation;

/**
 * Grants DIY access: it releases the task, adjusts the elapsed time, re-enables the view and
 * refreshes if needed.
 */
public final class IconPackDiyEnableTask extends Ng.i_2 implements Vg.g_2 {
   public final IconPackDiyActivity activity;
   public final View view;

   public IconPackDiyEnableTask(IconPackDiyActivity iconPackDiyActivity, View view, Continuation continuation) {
      super(2, continuation);
      this.activity = iconPackDiyActivity;
      this.view = view;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new IconPackDiyEnableTask(activity, view, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((IconPackDiyEnableTask)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      IconPackDiyActivity iconPackDiyActivity = this.activity;
      DiyTaskHandle activity = iconPackDiyActivity.taskHandle;
      // A null handle is skipped.
      if (activity != null) {
         activity.release();
      }

      // This subtracts rather than resets: an elapsedTime of 8000 with computeElapsed() at 3000
      // leaves 5000.
      iconPackDiyActivity.elapsedTime -= iconPackDiyActivity.computeElapsed();
      // Set before needsRefresh is checked, so that check sees the granted access.
      iconPackDiyActivity.hasDiyAccess = true;
      this.view.setEnabled(true);
      if (IconPackDiyActivity.access$needsRefresh(iconPackDiyActivity)) {
         IconPackDiyActivity.access$refreshDiy(iconPackDiyActivity);
      }

      return Gg.E_2.a;
   }
}
