package viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.UnlockStore
import app.base.BaseViewModel
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.room.util.performSuspending
import app.result.SourceType
import prefs.PrefsHelper

/**
 * The unlock states of the resources a detail screen shows (table resourceUnlockStatus): a key
 * with a record is unlocked. The ad layer stores its unlocks through it.
 */
class ResourceViewModel(application: Application) : BaseViewModel(application), UnlockStore {

    /** Stores the record in the background; the screen goes on at once. */
    override fun saveUnlockStatus(status: ResourceUnlockStatusEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            insertStatus(status)
        }
    }

    suspend fun insertStatus(status: ResourceUnlockStatusEntity) {
        AppDataBase.getInstance().resourceUnlockStatusDao().insert(status)
    }

    /** Whether [key] was unlocked. */
    suspend fun isUnlocked(key: String): Boolean =
        AppDataBase.getInstance().resourceUnlockStatusDao().query(key) != null

    /** Drops the unlock record of [key]. */
    suspend fun resetUnlockStatus(key: String) {
        performSuspending(AppDataBase.getInstance(), false, true) { connection ->
            connection.prepare("DELETE FROM resourceUnlockStatus WHERE `key` = ?").use { it.bindText(1, key); it.step() }
        }
    }

    /** Whether the resource last looked up by [loadResource] is unlocked. */
    val unlockStatus = MutableLiveData<Boolean>()

    /** Looks up whether [key] is unlocked and tells [unlockStatus]. */
    suspend fun loadResource(key: String) = unlockStatus.postValue(isUnlocked(key))

    /** Records [key] (a saved DIY control) as the resource of [id]; a key is one row, so it is stored as unlocked. */
    suspend fun updateShape(id: Int, key: String) = insertStatus(ResourceUnlockStatusEntity(key))

    /** Stores [key] as unlocked before returning. */
    suspend fun unlockResource(key: String) = insertStatus(ResourceUnlockStatusEntity(key))

    /** Records [key] as the resource of [type] applied last (preferences "ad_mediation_prefs"). */
    fun saveApplyRecord(type: SourceType, key: String) {
        PrefsHelper.put("applied_${type.name.lowercase()}", key, PrefsHelper.getPrefs("ad_mediation_prefs"))
    }
}
