package app.search

import android.content.Context
import app.result.ItemTypes
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.toSourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/**
 * The favourites tab of MyThemeActivity: the resources the user marked on their detail screens
 * (table favoriteRes), each opened as its own type. A list type narrows the list to that type
 * (THEME also takes big themes); NO_VALUE, the tab's, lists them all.
 */
class FavoritesFragment : MyDownloadsFragment() {

    override val emptyMessage: Int = R.string.my_theme_no_favorites

    override suspend fun load(context: Context): List<SourceBrief> =
        AppDataBase.getInstance().favoriteDao().getFavorites()
            .filter { entity ->
                when (listType) {
                    SourceType.NO_VALUE -> true
                    SourceType.THEME -> entity.type == SourceType.THEME.value || entity.type == SourceType.BIG_THEME.value
                    else -> entity.type == listType.value
                }
            }
            .map { it.toSourceBrief() }

    override fun typeOf(item: SourceBrief): SourceType = ItemTypes.fromValue(item.sourceType)
}
