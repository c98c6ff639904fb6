/*
 * Marks a fetched page in place with each item's position and lock state. For theme types, it may
 * then drop themes already downloaded, depending on a remote config flag.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import downloads.DownloadedThemeKeys
import remoteconfig.FirebaseRemoteConfigManager
import app.result.SourceType

object SourceBriefHelper {
    suspend fun operateData(
        type: SourceType,
        data: List<SourceBrief>,
        page: Int
    ): List<SourceBrief> {
        // Stored entries are keyed by item key; for a duplicate key, the last entry wins.
        val items = AppDataBase.getInstance().petInfoDao().queryAll().associateBy {
            it.key
        }
        data.forEachIndexed { index, sourceBrief ->
            sourceBrief.let {
                it.localPage = page
                // The index is 1-based: the third item on page 2 gets localPage 2 and
                // localIndexInPage 3.
                it.localIndexInPage = index + 1
                it.isAdLocked = !it.ifFree()
                val petInfoEntity = items[it.key]
                // A stored entry overrides the default lock taken from ifFree().
                if (petInfoEntity != null) {
                    it.isAdLocked = petInfoEntity.isLocked
                }
            }

        }
        if (type == SourceType.THEME || type == SourceType.BIG_THEME) {
            val config = FirebaseRemoteConfigManager.getInstance()
            val hide = config.getBoolValue(
                "android_hide_downloaded_theme",
                config.defaults["android_hide_downloaded_theme"] as Boolean
            )
            if (hide) {
                // Filtering runs after numbering, so the kept items keep their old indices and may
                // leave gaps. A null key is checked as an empty string.
                val fil = data.filter { brief ->
                    DownloadedThemeKeys.keys.contains(brief.key ?: "").not()
                }
                return fil
            }
        }
        return data
    }
}
