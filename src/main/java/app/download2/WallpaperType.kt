package app.download2

/** What a watermark is drawn on (WatermarkRenderer): each kind has its own margins. */
enum class WallpaperType {
    STILL_WALLPAPER,
    LIVE_WALLPAPER,
    CONTROL,
    ICON,
}
