/*
 * Maps integer source-type codes to SourceType constants and to localized display labels, using
 * each constant's value as the key.
 */
package app.result

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.R

object ItemTypes {
    /**
     * Compares type against each SourceType value in turn and returns the matching string
     * resource; any code without a branch here yields an empty string.
     */
    fun labelFor(type: Int, context: Context): String {
        return when {
            type == SourceType.ICON.value -> context.getString(R.string.icon)
            type == SourceType.WIDGET.value -> context.getString(R.string.widget)
            type == SourceType.THEME.value -> context.getString(R.string.theme)
            type == SourceType.STILL_WALLPAPER.value -> context.getString(R.string.wallpaper)
            type == SourceType.LIVE_WALLPAPER.value -> context.getString(R.string.live_wallpaper)
            type == SourceType.CONTROL.value -> context.getString(R.string.control)
            type == SourceType.BIG_THEME.value -> context.getString(R.string.big_theme)
            else -> ""
        }
    }

    /**
     * Linear scan over all constants where the first equal value wins, so two constants sharing a
     * value would always resolve to the earlier one.
     */
    fun fromValue(value: Int): SourceType {
        for (sourceType in SourceType.values()) {
            if (sourceType.value == value) {
                return sourceType
            }
        }
        // Unknown codes fall back to NO_VALUE rather than null.
        return SourceType.NO_VALUE
    }
}
