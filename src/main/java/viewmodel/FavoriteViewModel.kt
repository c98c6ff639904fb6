package viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/**
 * The favourite state of the resource a detail screen shows (table favoriteRes): [favorite] is
 * its stored row, or null while it is no favourite.
 */
class FavoriteViewModel(application: Application) : BaseViewModel(application) {

    val favorite = MutableLiveData<FavoriteResEntity?>()

    private val dao get() = AppDataBase.getInstance().favoriteDao()

    /** Reads whether [brief] is a favourite into [favorite]. */
    suspend fun load(context: Context, brief: SourceBrief) {
        favorite.postValue(find(brief.key ?: ""))
    }

    /** As [load]; a favourite whose package changed since it was stored is stored anew. */
    suspend fun syncFavorite(context: Context, brief: SourceBrief) {
        val stored = find(brief.key ?: "")
        if (stored != null && stored.storageKey != brief.storageKey) {
            save(toFavorite(brief))
        } else {
            favorite.postValue(stored)
        }
    }

    /** Stores [entity] as a favourite. */
    suspend fun save(entity: FavoriteResEntity) {
        dao.addFavorite(entity)
        favorite.postValue(entity)
    }

    suspend fun addFavorite(context: Context, brief: SourceBrief) = save(toFavorite(brief))

    suspend fun removeFavorite(entity: FavoriteResEntity) {
        dao.removeFavorite(entity.key)
        favorite.postValue(null)
    }

    /** The favourite button: removes [entity] when it is a favourite, else stores it. */
    suspend fun updateFavorite(entity: FavoriteResEntity) {
        if (find(entity.key) != null) removeFavorite(entity) else save(entity)
    }

    /** All favourites. */
    suspend fun favorites(): List<FavoriteResEntity> = dao.getFavorites()

    private suspend fun find(key: String): FavoriteResEntity? = dao.getFavorites().firstOrNull { it.key == key }

    private fun toFavorite(brief: SourceBrief) = FavoriteResEntity(
        key = brief.key ?: "",
        packageUrl = brief.packageUrl,
        thumb = brief.thumb,
        previewLong = brief.previewLong,
        previewShort = brief.previewShort,
        previewSmall = brief.previewSmall,
        previewLarger = brief.previewLarger,
        isFree = brief.isFree,
        type = brief.sourceType,
        widgetType = brief.widgetType,
        storageKey = brief.storageKey,
        controlCenterThumb = brief.controlCenterThumb,
        livewallaperThumb = brief.livewallaperThumb,
        themeThumb = brief.themeThumb,
    )
}
