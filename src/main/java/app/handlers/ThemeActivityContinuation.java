/*
 * Continuation for ThemeActivity.loadData: on resume it records the value in result, sets the sign
 * bit of label and re-enters loadData with null and this object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity;

import Ng.c_2;

public final class ThemeActivityContinuation extends c_2 {
   public Object result;
   public int label;
   public final ThemeActivity activity;

   public ThemeActivityContinuation(ThemeActivity wallpaperActivity, c_2 continuation) {
      super(continuation);
      this.activity = wallpaperActivity;
   }

   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return ThemeActivity.loadData(this.activity, null, this);
   }
}
