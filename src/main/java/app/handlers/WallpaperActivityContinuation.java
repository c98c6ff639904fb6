/*
 * Holds the suspended state of WallpaperActivity.loadWallpaper. label and result are the
 * state-machine fields that loadWallpaper reads back. When the awaited call resumes, invokeSuspend
 * re-enters loadWallpaper with this same object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WallpaperActivityContinuation extends ContinuationImpl {

    public final WallpaperActivity activity;
    public int label;
    public Object result;

    public WallpaperActivityContinuation(WallpaperActivity wallpaperActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = wallpaperActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By the Kotlin coroutine convention, the sign bit tells loadWallpaper that this frame is
        // being resumed, so it continues from the saved label instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return WallpaperActivity.loadWallpaper(this.activity, null, this);
    }
}
