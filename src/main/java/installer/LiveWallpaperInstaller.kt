package installer

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.download2.WallpaperStorage
import com.elbelix.plugin.live.wallpaper.video.LiveWallpaperService
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * Sets a downloaded live wallpaper: the video (and the watermark it is to show, 0 for none) is
 * stored for app.livewallpaper.video.LiveWallpaperEngine, then the system's live-wallpaper picker
 * opens on LiveWallpaperService. The picker's answer comes back through [handleActivityResult].
 */
object LiveWallpaperInstaller {
    const val REQUEST_CODE = 992
    const val PREFS = "live_wallpaper"
    const val KEY_VIDEO = "video_path"
    const val KEY_WATERMARK = "watermark_res"

    /**
     * Opens the picker for the video stored under [storageKey]; [onOpened] runs once it is open,
     * [onFailed] when the video is missing or the system has no picker.
     */
    @JvmStatic
    fun setLiveWallpaper(
        activity: Activity,
        packageName: String,
        storageKey: String,
        withWatermark: Boolean,
        watermarkRes: Int,
        onOpened: (Activity) -> Any?,
        onFailed: (Context) -> Any?,
    ) {
        val video = WallpaperStorage.getLiveVideoFile(activity, storageKey)
        if (!video.isFile) {
            onFailed(activity)
            return
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_VIDEO, video.path)
            .putInt(KEY_WATERMARK, if (withWatermark) watermarkRes else 0)
            .apply()
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(packageName, LiveWallpaperService::class.java.name))
        try {
            activity.startActivityForResult(intent, REQUEST_CODE)
            onOpened(activity)
        } catch (e: ActivityNotFoundException) {
            onFailed(activity)
        }
    }

    /** The picker's answer: the wallpaper was set when it returns RESULT_OK. */
    @JvmStatic
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Toast.makeText(activity, R.string.applied_successful, Toast.LENGTH_SHORT).show()
        }
    }
}
