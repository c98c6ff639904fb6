package app.search

import android.os.Bundle
import app.ads3.AdEventReporter
import app.result.ItemTypes
import app.result.SourceType
import downloads.DownloadedThemeKeys
import listui.ItemClickListener

/**
 * A tap on a card of a category list (kind 14 of the merged app.wallpaper.ui.EventDispatcher):
 * logs `<list>_Item_onClick` and opens the card through the fragment's card routing.
 */
class ListItemClickListener(private val fragment: ThemeListFragment) : ItemClickListener {

    override fun onItemClick(i: Int) {
        val host = fragment.getActivity()
        if (host != null) {
            val count = fragment.adapter.itemCount
            // Guards against a position past the loaded items.
            if (count > i) {
                val prefix = when (fragment.listType) {
                    SourceType.ICON -> "A_I_List"
                    SourceType.WIDGET -> "A_Wi_List"
                    SourceType.STILL_WALLPAPER, SourceType.LIVE_WALLPAPER -> "A_Wa_List"
                    SourceType.CONTROL -> "A_Co_List"
                    SourceType.BIG_THEME -> "A_G_T_List"
                    else -> "A_T_List"
                }
                val item = fragment.adapter.getItem(i)
                if (item != null) {
                    val key = item.key
                    val eventName = "${prefix}_Item_onClick"
                    val title = fragment.listKey
                    val listType = fragment.listType
                    val bundle = Bundle()
                    bundle.putString("key", key)
                    bundle.putString("category_key", title)
                    if (listType == SourceType.WIDGET) {
                        bundle.putString("widget_type", item.widgetType.toString())
                    } else if (listType == SourceType.STILL_WALLPAPER) {
                        bundle.putString("type", "still")
                    } else if (listType == SourceType.LIVE_WALLPAPER) {
                        bundle.putString("type", "live")
                    } else if (listType == SourceType.THEME || listType == SourceType.BIG_THEME) {
                        bundle.putString(
                            "status",
                            if (DownloadedThemeKeys.keys.contains(item.key ?: "")) "downloaded" else "undownloaded"
                        )
                    }
                    // The event is logged before the source opens, so it is recorded even
                    // if opening fails.
                    AdEventReporter.logEvent(bundle, eventName)
                    val openType = fragment.listType
                    // A big-theme list holds mixed items, so each opens with the list type
                    // mapped from its own source type.
                    if (openType == SourceType.BIG_THEME) {
                        fragment.onCardClicked(
                            host, item,
                            ItemTypes.fromValue(item.sourceType), i
                        )
                    } else {
                        fragment.onCardClicked(
                            host, item,
                            openType, i
                        )
                    }
                }
            }
        }
    }
}
