package app.pet

import android.app.Application
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import petserver.PetServer
import prefs.PrefsHelper

/**
 * The local pet server for the pet tests (one port for the process: the app builds its pet API
 * once; the server started anew for each test, the app's pet_api_url setting pointed at it), and
 * the user's egg or pet put in place through the app's own repository.
 */
object PetTestSupport {
    private val port: Int = ServerSocket(0).use { it.localPort }
    var server: PetServer? = null
        private set

    fun start(): PetServer {
        PrefsHelper.put("pet_api_url", "http://127.0.0.1:$port/", PrefsHelper.getPrefs("ad_mediation_prefs"))
        return PetServer(File("stubs/petserver/pets.json"), port).start().also { server = it }
    }

    /** Stops the server and closes the app's database, so that the next test starts from a fresh install. */
    fun stop() {
        server?.stop()
        server = null
        AppDataBase.getInstance().close()
    }

    /** The pets, goods, backgrounds and widget styles from the server into the pet tables. */
    fun sync(app: Application) = runBlocking {
        val model = PetViewModel(app)
        model.getPetList()
        model.getGeneralInfo("", "")
    }

    /** The user's egg of [petType], laid [ageMillis] ago, with the user's [tools]; a [hatched] pet's values were last updated [updatedAgo] ago. */
    fun egg(petType: Int = PetType2.PANDA.type, ageMillis: Long = 0L, hatched: Boolean = false, tools: Map<String, Int> = emptyMap(), updatedAgo: Long = 0L): PetStatusEntity = runBlocking {
        val updated = if (hatched) System.currentTimeMillis() - updatedAgo else 0L
        val status = PetStatusEntity(id = (System.currentTimeMillis() - ageMillis).toString(), petType = petType, incubationSuccessful = if (hatched) 1 else 0,
            lastHungryUpdateTime = updated, lastDirtyUpdateTime = updated, lastUrinationUpdateTime = updated)
        PetRepository.savePetStatus(status)
        PetRepository.savePetUserInfo(PetUserInfoEntity(id = PetRepository.getOrCreateUserId(), pets = listOf(status.id), tools = tools.toMutableMap()))
        status
    }

    fun status(id: String): PetStatusEntity = runBlocking { PetRepository.queryPetStatuses(listOf(id)).single() }

    fun userInfo(): PetUserInfoEntity = runBlocking { PetRepository.queryPetUserInfos(PetRepository.getOrCreateUserId()).single() }
}
