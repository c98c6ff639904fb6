package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity;
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief;

import app.launch.SourceLauncher;
import app.result.SourceType;

import java.io.File;

import kotlin.coroutines.Continuation;

/**
 * Hands a generated file to the source viewer, then closes the AI screen.
 */
public final class AiFileSendTask extends Ng.i_2 implements Vg.g_2 {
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
      return ((AiFileSendTask)this.create((gh.B_2)scope, (Continuation)cont)).invokeSuspend(Gg.E_2.a);
   }

   public final Object invokeSuspend(Object obj) {
      Object object = Mg.a_2.COROUTINE_SUSPENDED;
      Lh.b_2.R(obj);
      this.activity.session.generateClear();
      // Loading is switched off before the launch, so the indicator is never left running.
      this.activity.setLoading(false);
      SourceLauncher.openSource(this.activity, new SourceBrief(this.file, SourceType.AI, 0, 4, null), true, true, 0);
      // Called after openSource, so the activity is still a live context when the launch starts.
      this.activity.finish();
      return Gg.E_2.a;
   }
}
