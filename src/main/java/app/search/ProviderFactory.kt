/*
 * Maps an integer kind to a selectable adapter, a widget adapter or the configured DIY icon price,
 * and returns null for unknown kinds.
 */
package app.search

import remoteconfig.FirebaseRemoteConfigManager
import app.icon.SelectableAdapter
import app.icon.WidgetItemAdapter
import app.result.SourceType

// Builds the value selected by [kind].
class ProviderFactory(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> SelectableAdapter(SourceType.ICON)
            1 -> SelectableAdapter(SourceType.THEME)
            2 -> SelectableAdapter(SourceType.STILL_WALLPAPER)
            3 -> SelectableAdapter(SourceType.WIDGET)
            // Returns a price value from remote config instead of an adapter.
            4 -> FirebaseRemoteConfigManager.getInstance().getCoinsConfig(false)
                .resourcePrice
                .diyIcon
            // Kinds 2 and 5 build the same adapter type.
            5 -> SelectableAdapter(SourceType.STILL_WALLPAPER)
            // Both watermark sets start empty, and the second is assigned from the first after it
            // is set.
            9 -> WidgetItemAdapter().apply { itemWatermarkRemoved = emptySet(); watermarkRemoveDisabled = itemWatermarkRemoved }
            else -> null
        }
    }
}
