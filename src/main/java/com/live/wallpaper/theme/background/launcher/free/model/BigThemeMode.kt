/*
 * Loads a theme's config.json from WallpaperStorage by key and parses it with Gson into
 * ExpansionPacks. The parsed result is kept in a field that each call overwrites. The methods pull
 * the live wallpaper and control center URLs out of it and report whether they are usable. Errors
 * are only printed.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import app.result.SourceType
import app.download2.WallpaperStorage
import java.io.File

data class BigThemeMode(var key: String) {
    private var expansionPacks: ExpansionPacks = ExpansionPacks()

    /**
     * Returns (thumb, url). A missing config file or another source type gives (null, "").
     */
    fun getExpansionPacksRes(
        context: Context,
        sourceType: SourceType
    ): Pair<File?, String> {
        var url = ""
        var thumb: File? = null
        try {
            val configFile = WallpaperStorage.getThemeAsset(context, key, "config.json")
            if (configFile.exists() && configFile.isFile) {
                expansionPacks =
                    Gson().fromJson(configFile.readText(), ExpansionPacks::class.java)
                // Only these two types carry a pack; both thumbnail lookups use the method below.
                when (sourceType) {
                    SourceType.LIVE_WALLPAPER -> {
                        url = expansionPacks.liveWallpaperUrl ?: ""
                        thumb = getFirstExistingImageFile(context, key,"liveWallpaperThumb")
                    }
                    SourceType.CONTROL -> {
                        url = expansionPacks.controlCenterUrl ?: ""
                        thumb = getFirstExistingImageFile(context, key,"controlCenterThumb")
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(thumb, url)

    }
    /**
     * Tries name.webp, then .jpg, then .png and returns the first file that exists, or null. For
     * example, with only liveWallpaperThumb.png present, that file is returned.
     */
    fun getFirstExistingImageFile(context: Context, key: String, name: String): File? {
        val extensions = listOf(".webp", ".jpg", ".png")
        return extensions
            .map { ext -> WallpaperStorage.getThemeAsset(context, key, name + ext) }
            .firstOrNull { it.exists() }
    }

    /**
     * Returns a pair of flags: whether the live wallpaper URL is non-blank, and whether the
     * control center URL is non-blank with SDK at least N. A missing file or any exception gives
     * (false, false).
     */
    fun verifyUrl(context:Context): Pair<Boolean, Boolean> {

        try {
            val configFile = WallpaperStorage.getThemeAsset(context, key, "config.json")
            if (configFile.exists() && configFile.isFile) {
                expansionPacks =
                    Gson().fromJson(configFile.readText(), ExpansionPacks::class.java)
                val url1 = expansionPacks.liveWallpaperUrl
                val isoPen1 =!url1.isNullOrBlank()

                val url2 = expansionPacks.controlCenterUrl
                val isoPen2 =if (!url2.isNullOrBlank()) {
                    // NotificationPermission.isSupported: the control center's overlay and tiles need Android 7
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                       true
                    } else {
                        false
                    }
                } else {
                    false
                }
                return Pair(isoPen1,isoPen2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(false,false)
    }
}
