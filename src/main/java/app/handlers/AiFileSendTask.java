/*
 * Hands a finished file from AIActivity to SourceLauncher and then closes the activity. The
 * activity and file are captured at construction and copied into each instance made by create.
 * invokeSuspend clears the user info, drops the loading state, opens the file as an AI source and
 * finishes the activity, in that order.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity;
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief;

import app.launch.SourceLauncher;
import app.result.SourceType;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AiFileSendTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final AIActivity activity;
   public final File file;

   public AiFileSendTask(AIActivity aIActivity, File file, Continuation continuation) {
      super(2, continuation);
      this.activity = aIActivity;
      this.file = file;
   }

   public final Continuation create(Object obj, Continuation continuation) {
      return new AiFileSendTask(activity, file, continuation);
   }

   public final Object invoke(Object scope, Object cont) {
      return ((AiFileSendTask)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(obj);
      this.activity.userInfo.generateClear();
      this.activity.setLoading(false);
      // The activity is the context for the launch, so finish has to come after this call, not
      // before it.
      SourceLauncher.openSource(this.activity, new SourceBrief(this.file, SourceType.AI, 8), true, true, 0);
      this.activity.finish();
      return Unit.INSTANCE;
   }
}
