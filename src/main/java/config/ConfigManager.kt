/*
 * ConfigManager holds one fixed ConfigStore that lists seven resource kinds. Its static getters
 * return that store, the object itself and ConfigSettings to Java callers.
 */
package config

import app.result.SourceType

/** The app's own set-up: the kinds of resource it offers. */
class ConfigStore(val allResourceValue: List<SourceType>)

object ConfigManager {
    private val store = ConfigStore(
        listOf(
            SourceType.THEME,
            SourceType.BIG_THEME,
            SourceType.STILL_WALLPAPER,
            SourceType.LIVE_WALLPAPER,
            SourceType.WIDGET,
            SourceType.ICON,
            SourceType.CONTROL,
        )
    )

    @JvmStatic
    fun getConfig(): ConfigStore = store

    @JvmStatic
    fun instance(): ConfigManager = this

    @JvmStatic
    fun settings(): ConfigSettings = ConfigSettings
}
