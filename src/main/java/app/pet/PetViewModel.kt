/*
 * Loads pet data from the remote service and stores it through PetRepository. Each fetch follows
 * one pattern: call the API, accept only errorCode 0 with a non-null payload, persist it and
 * return Success(true). Otherwise it returns an Error wrapping a RuntimeException that carries the
 * response text. IOException and HTTP status exceptions also become Error, while other exceptions
 * reach the caller.
 */
package app.pet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.PetService
import app.base.BaseViewModel
import retrofit2.HttpException as HttpStatusException
import app.result.Error
import app.result.LoadResult
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import java.io.IOException
import kotlinx.coroutines.launch

class PetViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the selected pet, and startPet reads its key to set the current pet.
     */
    val petLiveData = MutableLiveData<PetEntity>()

    /**
     * 获取宠物list
     */
    suspend fun getPetList(): LoadResult {
        return try {
            val respose = PetService.api().getPetList()
            val data = respose.data?.petInfo
            if (respose.errorCode == 0 && data != null) {
                PetRepository.savePetInfos(data)
                Success(true)
            } else {
                val msg = "getPetList failed $respose"
                Error(RuntimeException(msg))
            }
        } catch (e: IOException) {
            Error(e)
        } catch (e: HttpStatusException) {
            Error(e)
        }
    }

    /**
     * 获取综合信息
     */
    suspend fun getGeneralInfo(userId: String, tempId: String): LoadResult {
        return try {
            // The request takes no ids, so userId and tempId only choose where each list is
            // stored: tools and pet backgrounds under tempId, widget styles and widget backgrounds
            // under userId.
            val response = PetService.api().getGeneralInfo()
            val info = response.data?.generaInfo
            if (response.errorCode == 0 && info != null) {
                // Null lists are saved as empty lists rather than skipped.
                PetRepository.savePetTools(info.tools.orEmpty(), tempId)
                PetRepository.saveWidgetStyles(info.widgets.orEmpty(), userId)
                PetRepository.saveWidgetBackgrounds(info.bgList.orEmpty(), userId)
                PetRepository.savePetBackgrounds(info.petBgList.orEmpty(), tempId)
                Success(true)
            } else {
                val msg = "getGeneralnfo failed $response"
                Error(RuntimeException(msg))
            }
        } catch (e: IOException) {
            Error(e)
        } catch (e: HttpStatusException) {
            Error(e)
        }
    }

    /**
     * 获取食物道具的list
     */
    suspend fun getFoodList(userId: String, tempId: String): LoadResult {
        return try {
            val respose = PetService.api().getFoodList(userId)
            val data = respose.data?.foodList
            if (respose.errorCode == 0 && data != null) {
                // Unlike the general info, the food list is requested per user and saved with both
                // ids.
                PetRepository.saveFavoriteTools(userId, data, tempId)
                Success(true)
            } else {
                val msg = "getFoodList failed $respose"
                Error(RuntimeException(msg))
            }
        } catch (e: IOException) {
            Error(e)
        } catch (e: HttpStatusException) {
            Error(e)
        }
    }

    fun updatePetStatus(petStatusEntity: PetStatusEntity) {
        // The method returns before the save finishes, and the save is cancelled if the ViewModel
        // is cleared.
        viewModelScope.launch { PetRepository.savePetStatus(petStatusEntity) }
    }

    companion object {
        /**
         * This lives on the companion so useGoods can save without a ViewModel instance.
         */
        suspend fun saveUserInfo(userInfo: PetUserInfoEntity) =
            PetRepository.savePetUserInfo(userInfo)
    }
}
