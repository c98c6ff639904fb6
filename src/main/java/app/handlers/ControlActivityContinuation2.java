/*
 * Continuation for ControlActivity.fetchData: on resume it stores the incoming value in result,
 * sets the top bit of label and calls fetchData again with itself.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;

import Ng.c_2;

public final class ControlActivityContinuation2 extends c_2 {
   public Object result;
   public int label;
   public final ControlActivity activity;

   public ControlActivityContinuation2(ControlActivity wallpaperActivity, c_2 continuation) {
      super(continuation);
      this.activity = wallpaperActivity;
   }

   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return this.activity.fetchData(this);
   }
}
