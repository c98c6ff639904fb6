/*
 * Handles two kinds of click on the free wallpaper list, picked by a mode fixed at construction: 0
 * closes the activity, and any other value calls onSecondaryClick.
 */
package app.handlers;

import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.FreeWallpaperListActivity;

public final class FreeWallpaperListClickListener implements View.OnClickListener {

    /**
     * Any value other than 0, including negatives, reaches onSecondaryClick.
     */
    public final int mode;
    public final FreeWallpaperListActivity activity;

    public FreeWallpaperListClickListener(FreeWallpaperListActivity freeWallpaperListActivity, int mode) {
        this.mode = mode;
        this.activity = freeWallpaperListActivity;
    }

    @Override
    public final void onClick(View view) {
        FreeWallpaperListActivity freeWallpaperListActivity = this.activity;
        switch (this.mode) {
            case 0:
                freeWallpaperListActivity.finish();
                return;
            default:
                freeWallpaperListActivity.onSecondaryClick();
                return;
        }
    }
}
