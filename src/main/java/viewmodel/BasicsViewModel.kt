package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import app.api.loadContent
import app.base.BaseViewModel
import app.db.dao.AppCallbacks
import app.result.ItemTypes
import app.result.LoadResult
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceBriefHelper
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The model every resource list shares: the lock states of its cards and the loads of the home
 * tab (its banners and the layouts of a layout key).
 */
open class BasicsViewModel(application: Application) : BaseViewModel(application) {

    /** True once the remote config is fetched (lists then apply its flags again). */
    val configData: LiveData<Boolean> = FirebaseRemoteConfigManager.readyState

    /** The stored unlock records of list cards, again after each change. */
    @Suppress("UNCHECKED_CAST")
    val basicsData: LiveData<List<RewardAdUnlockStatusEntity>> =
        AppDataBase.getInstance().invalidationTracker.createLiveData(arrayOf("rewardad_unlock_status"), false) { connection ->
            AppCallbacks(1)(connection) as List<RewardAdUnlockStatusEntity>
        }

    /** Stores [brief]'s lock state (isAdLocked), which the lists read back for its key. */
    suspend fun unlock(brief: SourceBrief) {
        AppDataBase.getInstance().petInfoDao().insert(brief.toLiveWallpaperEntity())
    }

    /** Success(List<BannerInfo>) of the banners at the head of the home tab, or Error. */
    suspend fun loadHeader(): LoadResult = loadContent({ getBannerList() }) { it.list.orEmpty() }

    /**
     * Success(List<LayoutInfo>) of the layouts of [key], each list's lock states and page
     * positions applied, or Error.
     */
    suspend fun loadLayouts(key: String): LoadResult {
        val result = loadContent({ getLayoutList(key) }) { it.infoList.orEmpty() }
        if (result is Success<*>) {
            @Suppress("UNCHECKED_CAST")
            (result.data as List<LayoutInfo>).forEach { layout ->
                layout.resourceList = layout.resourceList?.let {
                    SourceBriefHelper.operateData(ItemTypes.fromValue(layout.type), it, 1).toMutableList()
                }
            }
        }
        return result
    }
}
