/*
 * Tidies up IconPackDiyActivity after a DIY task. It releases the activity's taskHandle if one is
 * set, then rebuilds the DIY state through access$refreshDiy when access$needsRefresh reports that
 * this is needed. create binds a new continuation to the same activity, and invoke runs
 * invokeSuspend with Unit.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity;

import app.search.DiyTaskHandle;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconPackDiyCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
   public final IconPackDiyActivity activity;

   public IconPackDiyCleanup(IconPackDiyActivity iconPackDiyActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = iconPackDiyActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new IconPackDiyCleanup(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((IconPackDiyCleanup)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      IconPackDiyActivity diyActivity = this.activity;
      DiyTaskHandle taskHandle = diyActivity.taskHandle;
      // taskHandle can be null when no task is pending; in that case the release is skipped and
      // the refresh check still runs.
      if (taskHandle != null) {
         taskHandle.release();
      }

      if (IconPackDiyActivity.access$needsRefresh(diyActivity)) {
         IconPackDiyActivity.access$refreshDiy(diyActivity);
      }

      return Unit.INSTANCE;
   }
}
