/*
 * Continuation for WallpaperActivity.fetchData: each resume stores the value in result, sets the
 * top bit of label and calls fetchData again, passing this object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;

import Ng.c_2;

public final class WallpaperActivityContinuation2 extends c_2 {
   public Object result;
   public int label;
   public final WallpaperActivity activity;

   public WallpaperActivityContinuation2(WallpaperActivity wallpaperActivity, c_2 continuation) {
      super(continuation);
      this.activity = wallpaperActivity;
   }

   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return this.activity.fetchData(this);
   }
}
