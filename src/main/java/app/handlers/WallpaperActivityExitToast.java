/*
 * Shows a long toast from a string resource on WallpaperActivity and then finishes it. Its
 * resource id differs from the one shown by the Live, Theme and ControlDownload exit toasts.
 * create copies the activity into a new instance with a fresh continuation, and invoke runs create
 * and then invokeSuspend.
 */
package app.handlers;

import android.widget.Toast;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WallpaperActivityExitToast extends SuspendLambda implements Function2<Object, Object, Object> {
   public final WallpaperActivity activity;

   public WallpaperActivityExitToast(WallpaperActivity wallpaperActivity, Continuation continuation) {
      super(2, continuation);
      this.activity = wallpaperActivity;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new WallpaperActivityExitToast(activity, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((WallpaperActivityExitToast)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      // The toast comes first because finish ends the activity that serves as its context.
      Toast.makeText(this.activity, 2132017473, 1).show();
      this.activity.finish();
      return Unit.INSTANCE;
   }
}
