package types

import app.result.SourceType

/**
 * A kind of resource as search names it: [resourceType] is the name used in the search config and
 * router, [type] the [SourceType] value of its lists.
 */
enum class ResourceType(val resourceType: String, val type: Int) {
    THEME("Theme", SourceType.THEME.value),
    BIG_THEME("BigTheme", SourceType.BIG_THEME.value),
    WALLPAPER("Wallpaper", SourceType.STILL_WALLPAPER.value),
    LIVE_WALLPAPER("LiveWallpaper", SourceType.LIVE_WALLPAPER.value),
    WIDGET("Widget", SourceType.WIDGET.value),
    ICON("Icon", SourceType.ICON.value),
    CONTROL_CENTER("ControlCenter", SourceType.CONTROL.value),
}
