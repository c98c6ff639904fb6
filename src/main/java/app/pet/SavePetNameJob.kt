/*
 * Saves the name typed in PetNameEditDialog. It stores the name as the favorite pet name on the
 * user's first local PetUserInfoEntity, then posts the uuid and name to the server as JSON. It
 * implements a suspend function type, so it can be passed directly to a coroutine builder.
 */
package app.pet

import app.network.ApiClient
import com.google.gson.JsonObject
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SavePetNameJob(
    private val dialog: PetNameEditDialog,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val userId = PetRepository.getOrCreateUserId()
        val petName = dialog.binding.padding_desc.text.toString()
        
        val infos = PetRepository.queryPetUserInfos(userId)
        // With no local user info there is nothing to update, so the dialog closes and no request
        // is sent.
        if (infos.isEmpty()) {
            dialog.dismissAllowingStateLoss()
            return
        }
        
        // When several records exist, only the first is changed.
        val info: PetUserInfoEntity = infos.first()
        info.favoritePetName = petName
        PetRepository.savePetUserInfo(info)
        
        // Builds a body of the form {"uuid": userId, "petName": name}.
        val json = JsonObject().apply {
            addProperty("uuid", userId)
            addProperty("petName", petName)
        }
        
        val result = ApiClient.getApiService().updatePetName(ApiClient.createJsonBody(json.toString()))
        result.toString()
    }
}
