/*
 * Continuation for ControlDownloadActivity's data load: on resume the value goes into result,
 * label gets its top bit set, and access$loadData is re-entered with null as its second argument
 * and this object as the continuation.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity;

import Ng.c_2;

public final class ControlDownloadContinuation extends c_2 {
   public Object result;
   public int label;
   public final ControlDownloadActivity activity;

   public ControlDownloadContinuation(ControlDownloadActivity controlActivity, c_2 continuation) {
      super(continuation);
      this.activity = controlActivity;
   }

   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return ControlDownloadActivity.access$loadData(this.activity, null, this);
   }
}
