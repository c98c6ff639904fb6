/*
 * Finishes an icon pack unlock in IconPackDiyActivity, taking one of two paths depending on the
 * alreadyGranted flag captured at construction. When the flag is false, the pending taskHandle is
 * released, hasDiyAccess is set and a refresh may follow; when it is true, only the shared steps
 * run. Both paths mark the activity busy, show a long success toast from a string resource and log
 * an "unlock_success" analytics event.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity;

import analytics.Analytics;
import app.search.DiyTaskHandle;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class IconPackUnlockSuccess extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * True when access was granted before this body runs; create carries it into every instance it
    * makes.
    */
   public final boolean alreadyGranted;
   public final IconPackDiyActivity activity;

   public IconPackUnlockSuccess(boolean alreadyGranted, IconPackDiyActivity iconPackDiyActivity, Continuation continuation) {
      super(2, continuation);
      this.alreadyGranted = alreadyGranted;
      this.activity = iconPackDiyActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new IconPackUnlockSuccess(this.alreadyGranted, activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((IconPackUnlockSuccess)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      boolean granted = this.alreadyGranted;
      IconPackDiyActivity diyActivity = this.activity;
      if (!granted) {
         DiyTaskHandle activity = diyActivity.taskHandle;
         if (activity != null) {
            activity.release();
         }

         diyActivity.hasDiyAccess = true;
      }

      diyActivity.setBusy(true);
      Toast.makeText(diyActivity, 2132018720, 1).show();
      Analytics.logEvent("unlock_success", diyActivity, null);
      // Example: with alreadyGranted true, the refresh is skipped even if access$needsRefresh
      // would return true; with it false, the refresh runs only when access$needsRefresh returns
      // true.
      if (!granted && IconPackDiyActivity.access$needsRefresh(diyActivity)) {
         IconPackDiyActivity.access$refreshDiy(diyActivity);
      }

      return Unit.INSTANCE;
   }
}
