/*
 * Continuation for LiveActivity.loadData: each resume keeps the value in result, sets the top bit
 * of label and calls loadData again with null and this object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity;

import Ng.c_2;

public final class LiveActivityContinuation extends c_2 {
   public Object result;
   public int label;
   public final LiveActivity activity;

   public LiveActivityContinuation(LiveActivity liveActivity, c_2 continuation) {
      super(continuation);
      this.activity = liveActivity;
   }

   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return LiveActivity.loadData(this.activity, null, this);
   }
}
