package app.result

/** What a preview dialog shows. */
enum class PreviewType {
    DEFAULT,
    WIDGET,
    DIY_WIDGET,
    ICON,
    ICON_SINGLE,
    DIY_ICON,
    CONTROL_WALLPAPER_LIVE,
}
