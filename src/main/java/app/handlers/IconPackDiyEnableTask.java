/*
 * Re-enables the DIY screen of IconPackDiyActivity when a task ends. The body releases any
 * taskHandle, subtracts computeElapsed() from the activity's elapsedTime and grants hasDiyAccess.
 * It then enables the captured view and refreshes the DIY state if access$needsRefresh says so.
 * The activity and the view are both copied into each new instance that create makes.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity;

import app.search.DiyTaskHandle;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconPackDiyEnableTask extends SuspendLambda implements Function2<Object, Object, Object> {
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
      return ((IconPackDiyEnableTask)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      IconPackDiyActivity iconPackDiyActivity = this.activity;
      DiyTaskHandle activity = iconPackDiyActivity.taskHandle;
      if (activity != null) {
         activity.release();
      }

      // Example: an elapsedTime of 5000 and a computeElapsed() result of 1200 leave elapsedTime at
      // 3800.
      iconPackDiyActivity.elapsedTime -= iconPackDiyActivity.computeElapsed();
      // hasDiyAccess is set before the refresh check, so the check and refreshDiy both run with
      // access already granted.
      iconPackDiyActivity.hasDiyAccess = true;
      this.view.setEnabled(true);
      if (IconPackDiyActivity.access$needsRefresh(iconPackDiyActivity)) {
         IconPackDiyActivity.access$refreshDiy(iconPackDiyActivity);
      }

      return Unit.INSTANCE;
   }
}
