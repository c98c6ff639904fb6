/*
 * Sets a bitmap as the system wallpaper, first adding the filter drawable as a watermark if asked.
 * setBitmap runs on the caller's dispatcher. The outcome is then reported on the main thread with
 * toasts, analytics, and ConfigSettings.applyWallpaper, but only while the activity is neither
 * destroyed nor finishing. Exceptions other than cancellation lead to the failure toast. The
 * finally block recycles any bitmap this function created.
 */
package app.handlers

import analytics.Analytics
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Build
import android.widget.Toast
import app.download2.WallpaperType
import app.download2.WatermarkRenderer
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import config.ConfigManager
import config.ConfigSettings
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.result.SourceType

internal suspend fun wallpaperSetCoroutine(useFilter: Boolean, activity: WallpaperActivity, bitmap:Bitmap, which:Int) {
    // Declared outside the try so the finally block can compare it with the caller's bitmap and
    // recycle it.
    var wallpaper: Bitmap? = null
    try {
        // With useFilter false, wallpaper is the caller's bitmap itself, and the finally block
        // will leave it alone.
        wallpaper = if (useFilter) {
            WatermarkRenderer.applyWatermark(activity, bitmap, R.drawable.filter, WallpaperType.STILL_WALLPAPER)
        } else {
            bitmap
        }

        val wallpaperManager = WallpaperManager.getInstance(activity.applicationContext)
        // From API 24, setBitmap returns an id, and 0 means failure. The older overload returns
        // nothing, so it is counted as success with 1.
        val success = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A null crop hint uses the whole bitmap, true allows backup, and which is passed as
            // the wallpaper flags.
            wallpaperManager.setBitmap(wallpaper, null, true, which)
        } else {
            run {
                wallpaperManager.setBitmap(wallpaper)
                1
            }
        }
        withContext(Dispatchers.Main) {
            // UI and analytics are skipped if the activity has gone, while setBitmap has already
            // been called.
            if(!activity.isDestroyed && !activity.isFinishing() ) {
                if (success != 0) {
                    // sourceType is only ever AI or STILL_WALLPAPER here, so the toast and
                    // apply_success event follow every success.
                    val sourceType:SourceType = if(activity.ai_mode) SourceType.AI else SourceType.STILL_WALLPAPER
                    val cm = ConfigManager.instance()
                    if(activity.cachedBitmap == null) {
                        activity.theme?.preview
                    }
                    val mFilter = activity.filterEnabled
                    val intent = activity.intent
                    // Logs the launching intent with the source type and the theme's name and key.
                    Analytics.logIntent(
                        intent,
                        sourceType,
                        activity.themeName,
                        activity.themeKey
                    )
                    // Hands the filter flag to the config settings along with the source type.
                    ConfigSettings.applyWallpaper(
                        activity,
                        sourceType,
                        mFilter
                    )
                    ConfigManager.instance()
                    if (sourceType !== SourceType.CONTROL) {
                        Toast.makeText(
                            activity,
                            R.string.applied_successful,
                            Toast.LENGTH_LONG
                        ).show()
                        Analytics.logEvent(
                            "apply_success",
                            activity,
                            null
                        )
                    }
                } else {
                    // success of 0 means setBitmap reported failure without throwing.
                    Toast.makeText(
                        activity,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    } catch (t: Throwable) {
        // Cancellation is passed on. Any other exception, including one from the Main block, is
        // logged and shows the failure toast.
        if (t is CancellationException) throw t
        // An exception thrown inside the main-thread block above also lands here.
        t.printStackTrace()
        withContext(Dispatchers.Main) {
            // The same lifecycle check as on success, so no toast appears over a dying activity.
            if (!activity.isDestroyed && !activity.isFinishing()) {
                Toast.makeText(
                    activity,
                    R.string.failed_to_set_wallpaper,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    } finally {
        // Only recycle a copy made here, never the caller's bitmap
        if (wallpaper != null && wallpaper !== bitmap && !wallpaper.isRecycled()) {
            // Recycling errors are swallowed so that cleanup never throws out of finally.
            try {
                wallpaper.recycle()
            } catch (ignored: Throwable) {
            }
        }
    }
}
