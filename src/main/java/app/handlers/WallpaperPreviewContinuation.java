/*
 * Continuation for WallpaperPreviewActivity's data load: on resume it saves the value in result,
 * sets the sign bit of label and re-enters access$loadData with the activity, null and this
 * object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperPreviewActivity;

import Ng.c_2;

public final class WallpaperPreviewContinuation extends c_2 {
   public Object result;
   public int label;
   public final WallpaperPreviewActivity activity;

   public WallpaperPreviewContinuation(WallpaperPreviewActivity wallpaperPreviewActivity, c_2 continuation) {
      super(continuation);
      this.activity = wallpaperPreviewActivity;
   }

   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      return WallpaperPreviewActivity.access$loadData(this.activity, null, this);
   }
}
