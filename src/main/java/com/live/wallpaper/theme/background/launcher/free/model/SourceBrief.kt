/*
 * Describes one resource item, such as a wallpaper, widget, icon set or control-center style, and
 * derives its keys, preview paths and lock state. It is filled either by Gson through the key-only
 * constructor, or by the File constructor, which reads a file or folder and sets paths according
 * to the source type. The key is the folder or file name up to its first "~", and the storage key
 * keeps the full name. When no storage key was set, it is built on first read from the key and a
 * hash of the package URL. toLiveWallpaperEntity copies the key and lock flag into a database
 * entity.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import java.io.File
import java.io.Serializable
import remoteconfig.FirebaseRemoteConfigManager
import app.result.SourceType
import util.Analytics

data class SourceBrief(var key: String? = null) : Serializable {
    var name: String? = null
    var themeThumb: String? = null
    var livewallaperThumb: String? = null
    var controlCenterThumb: String? = null
    var localType: SourceType= SourceType.NO_VALUE
    var widgetType = 8
    /**
     * Read from JSON as "type"; localType is only set by the File constructor, which keeps both in
     * step.
     */
    @SerializedName("type") var sourceType: Int = SourceType.NO_VALUE.value
    var packageUrl: String? = null
    var _storageKey: String? = null
    var thumb: String? = null
    var previewShort: String? = null
    var previewLong: String? = null
    var controlCenterMusicPrev: String? = null
    var controlCenterLightEmptyPrev: String? = null
    var controlCenterLightFullPrev: String? = null
    var controlCenterControlPrev: String? = null
    var previewSmall: String? = null
    var previewLarger: String? = null
    var isNew = false
    var isHot = false
    var localIndexInPage = 0
    var localPage = 1

    var isFree : Int = 0

    /**
     * Evaluated once at construction, while isFree still holds 0, so it starts false; later
     * changes to isFree or the remote flag don't update it.
     */
    var isAdLocked = !ifFree() // if it's free, isAdLocked is false

    /**
     * Falls back from the long preview to the short one, then to the thumbnail.
     */
    val preview: String?
        get() = previewLong ?: previewShort ?: thumb

    val controlPreviewList: List<String>
        get() = listOfNotNull(
            preview, controlCenterControlPrev,
            controlCenterLightEmptyPrev, controlCenterLightFullPrev, controlCenterMusicPrev
        ).let { list ->
            val prev = mutableListOf<String>()
            // Blank paths are dropped, such as the empty thumb set when a wallpaper file is
            // missing.
            list.forEach { item ->
                if(item.isNotBlank()){
                    prev.add(item)
                }
            }
            prev
        }

    // Non-free items count as free only while the remote config hides the VIP badge
    fun ifFree() = isFree == 0 || FirebaseRemoteConfigManager.getInstance().let {
        // The defaults map must hold a Boolean under this key, or the cast throws.
        it.getBoolValue("android_vip_badge_show", it.defaults["android_vip_badge_show"] as Boolean)
    }.not()

    var isSelected = false
    val storageKey: String
        get() {
            // Built lazily and cached: key "abc" with a package URL gives "abc~" followed by the
            // hash of that URL.
            if (_storageKey.isNullOrBlank()) {
                _storageKey = "${key ?: ""}~${Analytics.hash(packageUrl ?: "")}"
            }
            return _storageKey!!
        }

    var lastModified = 0L

    /**
     * A null key is stored as an empty string.
     */
    fun toLiveWallpaperEntity(): RewardAdUnlockStatusEntity {
        val entity = RewardAdUnlockStatusEntity()
        entity.key = this.key ?: ""
        entity.isLocked = isAdLocked
        return entity
    }

    /**
     * The key starts as the file name and each branch below replaces it.
     */
    constructor(
        file: File,
        sourceType: SourceType,
        widgetType: Int = 8
    ) : this(key = file.name) {
        lastModified = file.lastModified()
        this.localType = sourceType
        this.sourceType = sourceType.value
        this.widgetType = widgetType
        when (this.localType) {
            SourceType.STILL_WALLPAPER, SourceType.LIVE_WALLPAPER -> {
                // Thumb is the file's own path, or an empty string when it isn't an existing file.
                thumb = when {
                    file.isFile && file.exists() -> {
                        file.absolutePath
                    }
                    else -> ""
                }
                // For "sunset~x1.jpg" the storage key is "sunset~x1" and the key "sunset"; other
                // extensions keep the null storage key, so the getter derives it later.
                _storageKey = when {
                    file.name.endsWith(".jpg") -> {
                        file.name.removeSuffix(".jpg")
                    }
                    file.name.endsWith(".mp4") -> {
                        file.name.removeSuffix(".mp4")
                    }
                    else -> {
                        _storageKey
                    }
                }
                val folderName = _storageKey.orEmpty()
                key = folderName.indexOf("~").let {
                    if (it == -1) {
                        folderName
                    } else {
                        folderName.substring(0, it)
                    }
                }
            }
            SourceType.WIDGET -> {
                // Example: folder "neon~v2" gives key "neon"; a name without "~" is used whole.
                key = file.name.let {
                    val index = it.indexOf("~")
                    if (index == -1) {
                        it
                    } else {
                        it.substring(0, index)
                    }
                }
                _storageKey = file.name
                // The jpg path is used only if it exists; otherwise the gif path is returned
                // without checking that it exists.
                previewSmall = File(file, "widgets_small_preview.jpg")
                    .takeIf { it.exists() && it.isFile }?.absolutePath ?: File(file, "widgets_small_preview.gif").absolutePath
                previewLarger = File(file, "widgets_large_preview.jpg")
                    .takeIf { it.exists() && it.isFile }?.absolutePath ?: File(file, "widgets_large_preview.gif").absolutePath
                thumb = File(file, "widgets_medium_preview.jpg")
                    .takeIf { it.exists() && it.isFile }?.absolutePath ?: File(file, "widgets_medium_preview.gif").absolutePath
            }
            SourceType.ICON -> {
                key = file.name.let {
                    val index = it.indexOf("~")
                    if (index == -1) {
                        it
                    } else {
                        it.substring(0, index)
                    }
                }
                _storageKey = file.name
                // Prefers the png list image and falls back to the jpg path unchecked.
                thumb = File(file, "icons_list_view.png").takeIf { it.exists() && it.isFile }?.absolutePath ?: File(file, "icons_list_view.jpg").absolutePath
            }
            SourceType.CONTROL, SourceType.DIY_CONTROL -> {
                key = file.name.let {
                    val index = it.indexOf("~")
                    if (index == -1) {
                        it
                    } else {
                        it.substring(0, index)
                    }
                }
                _storageKey = file.name
                // The name is in the package's record.
                name = runCatching { org.json.JSONObject(File(file, "resource.json").readText()).optString("name") }.getOrNull()
                thumb = File(file, "preview.jpg").takeIf { it.exists() && it.isFile }?.absolutePath ?: File(file, "preview.png").absolutePath
                // Each preview is null when no file exists, so controlPreviewList leaves it out.
                controlCenterMusicPrev = findPreviewFile(file, "music_preview")
                controlCenterLightEmptyPrev = findPreviewFile(file, "light_empty_preview")
                controlCenterLightFullPrev = findPreviewFile(file, "light_full_preview")
                controlCenterControlPrev = findPreviewFile(file, "control_preview")
            }
            else -> {
                key = file.name.let {
                    val index = it.indexOf("~")
                    if (index == -1) {
                        it
                    } else {
                        it.substring(0, index)
                    }
                }
                _storageKey = file.name
                // Both previews are set unchecked, so preview always resolves to the long-preview
                // path for these types.
                previewShort = File(file, "preview_short.jpg").absolutePath
                previewLong = File(file, "preview_long.jpg").absolutePath
                thumb = File(file, "list_view.jpg").takeIf { it.exists() && it.isFile }?.absolutePath ?: File(file, "list_view.gif").absolutePath
            }
        }
    }

    /**
     * Tries jpg, then png, then webp, and returns the first existing regular file's path, or null.
     */
    private fun findPreviewFile(folder: File, name: String): String? {
        val extensions = listOf("jpg", "png", "webp")
        return extensions.asSequence()
            .map { ext ->
                File(folder, "$name.$ext")
            }
            .firstOrNull { file ->
                file.exists() && file.isFile
            }
            ?.absolutePath
    }
}
