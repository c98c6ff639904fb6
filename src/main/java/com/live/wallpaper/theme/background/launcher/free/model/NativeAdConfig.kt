/*
 * Holds on/off switches for native ad placements, read from JSON by Gson under the serialized key
 * names. Each raw value is a private Int, and a matching public Boolean property turns it into
 * enabled or disabled, so callers never see the numbers. Every parameter defaults to 1, so a
 * config built without a value for a placement treats that placement as enabled.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys in the SerializedName annotations are the ones Gson matches; the Kotlin property
 * names are not used for reading, so a key must be renamed there, not in the property.
 */
data class NativeAdConfig(
    @SerializedName("wallpaper_install")
    private val wallpaperInstall: Int = 1,

    @SerializedName("control_install")
    private val controlInstall: Int = 1,

    @SerializedName("control_download")
    private val controlDownload: Int = 1,

    @SerializedName("control_diy_preview")
    private val controlDiyPreview: Int = 1,

    @SerializedName("live_install")
    private val liveInstall: Int = 1,

    @SerializedName("wallpaper_finish_pager")
    private val wallpaperFinishPager: Int = 1,

    @SerializedName("theme_install")
    private val themeInstall: Int = 1,

    @SerializedName("icon_install")
    private val iconInstall: Int = 1,

    @SerializedName("theme_preview")
    private val themePreview: Int = 1,

    @SerializedName("coin")
    private val coin: Int = 1,

    @SerializedName("help")
    private val help: Int = 1,

    @SerializedName("guide")
    private val guide: Int = 1,

    @SerializedName("clean_done_page")
    private val cleanDonePage: Int = 1,

    @SerializedName("apply_control_success_dialog")
    private val applyControlSuccessDialog: Int = 1,

    @SerializedName("set_wallpaper_dialog")
    private val setWallpaperDialog: Int = 1,

    @SerializedName("widget_install")
    private val widgetInstall: Int = 1,

    @SerializedName("widget_edit")
    private val widgetEdit: Int = 1,

    @SerializedName("widget_install_dialog")
    private val widgetInstallDialog: Int = 1,

    @SerializedName("diy_unlock")
    private val diyUnlock: Int = 1,

    @SerializedName("success_icon_install")
    private val successIconInstall: Int = 1
) {
    // Only 0 disables a placement. Any other value, such as 1, 2 or -1, makes the getter return
    // true.
    val wallpaperInstallEnabled: Boolean
        get() = wallpaperInstall != 0

    val controlInstallEnabled: Boolean
        get() = controlInstall != 0

    val controlDownloadEnabled: Boolean
        get() = controlDownload != 0

    val controlDiyPreviewEnabled: Boolean
        get() = controlDiyPreview != 0

    val liveInstallEnabled: Boolean
        get() = liveInstall != 0

    val wallpaperFinishPagerEnabled: Boolean
        get() = wallpaperFinishPager != 0

    val themeInstallEnabled: Boolean
        get() = themeInstall != 0

    val iconInstallEnabled: Boolean
        get() = iconInstall != 0

    val themePreviewEnabled: Boolean
        get() = themePreview != 0

    val coinEnabled: Boolean
        get() = coin != 0

    val helpEnabled: Boolean
        get() = help != 0

    val guideEnabled: Boolean
        get() = guide != 0

    // The getter is computed on every read from the stored Int, so a copy() made with a new value
    // changes the result at once, with no cached Boolean to update.
    val cleanDonePageEnabled: Boolean
        get() = cleanDonePage != 0

    val applyControlSuccessDialogEnabled: Boolean
        get() = applyControlSuccessDialog != 0

    val setWallpaperDialogEnabled: Boolean
        get() = setWallpaperDialog != 0

    val widgetInstallEnabled: Boolean
        get() = widgetInstall != 0

    val widgetEditEnabled: Boolean
        get() = widgetEdit != 0

    val widgetInstallDialogEnabled: Boolean
        get() = widgetInstallDialog != 0

    val diyUnlockEnabled: Boolean
        get() = diyUnlock != 0

    // The Boolean getters hold no state of their own, so equality and hashing of this data class
    // depend only on the twenty Int fields.
    val successIconInstallEnabled: Boolean
        get() = successIconInstall != 0
}
