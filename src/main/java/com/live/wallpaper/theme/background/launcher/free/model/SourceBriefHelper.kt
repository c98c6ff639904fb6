package com.live.wallpaper.theme.background.launcher.free.model

import com.facebook.appevents.p_2
import downloads.DownloadedThemeKeys
import remoteconfig.FirebaseRemoteConfigManager
import app.result.SourceType

object SourceBriefHelper {
    suspend fun operateData(
        type: SourceType,
        data: List<SourceBrief>,
        page: Int
    ): List<SourceBrief> {
        val items = p_2.u().petInfoDao().queryAll().associateBy {
            it.key
        }
        // Annotation runs before filtering, so hidden items leave gaps in localIndexInPage.
        data.forEachIndexed { index, sourceBrief ->
            sourceBrief.let {
                it.localPage = page
                // One-based, so the third item gets 3.
                it.localIndexInPage = index + 1
                it.adLocked = !it.ifFree()
                val petInfoEntity = items[it.key]
                if (petInfoEntity != null) {
                    // A stored entry overrides the ifFree default.
                    it.adLocked = petInfoEntity.isLocked
                }
            }

        }
        if (type == SourceType.THEME || type == SourceType.BIG_THEME) {
            val config = FirebaseRemoteConfigManager.getInstance()
            // Falls back to the bundled default. It must be a Boolean or the cast throws.
            val hide = config.getBoolValue(
                "android_hide_downloaded_theme",
                config.defaults["android_hide_downloaded_theme"] as Boolean
            )
            if (hide) {
                val fil = data.filter { brief ->
                    DownloadedThemeKeys.keys.contains(brief.key ?: "").not()
                }
                return fil
            }
        }
        return data
    }
}
