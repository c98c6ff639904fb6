/*
 * Hands the system wallpaper framework a LiveWallpaperEngine built from this service and its base
 * context, and logs each engine request when debug logging is on.
 */
package com.elbelix.plugin.live.wallpaper.video

import android.service.wallpaper.WallpaperService
import debug.AdDebug
import app.livewallpaper.video.LiveWallpaperEngine

class LiveWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine {
        if (AdDebug.debugEnabled) {
            android.util.Log.d("LiveWallpaperService", "onCreateEngine")
        }
        return LiveWallpaperEngine(this, baseContext)
    }
}
