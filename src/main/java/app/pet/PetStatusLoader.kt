/*
 * Loads wash goods, toilet goods, the hatched pets and the observable list of all pets onto the
 * activity, then observes the status of the first hatched pet. The status updates go through
 * PetActivityCallback in mode 5.
 */
package app.pet

import androidx.room.util.performSuspending
import app.handlers.ObserverAdapter
import app.query.GoodsTypeQuery
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

suspend fun PetActivity.loadPetStatus() {
    // Throws if the view model has not been initialised yet.
    petViewModel

    washGoods = performSuspending(
        PetRepository.petDao.database,
        true,
        true,
        GoodsTypeQuery(PetType.WASH.style, 2)
    )
    toiletGoods = performSuspending(
        PetRepository.petDao.database,
        true,
        true,
        GoodsTypeQuery(PetType.TOILET.style, 2)
    )
    petStatusList = PetRepository.queryHatchedPets()
    pets = PetRepository.observeAllPets()

    // A null or empty hatched list calls finish(), yet the empty id still reaches observePetStatus
    // below.
    val id = if (!petStatusList.isNullOrEmpty()) {
        petStatusList?.firstOrNull()?.id.orEmpty()
    } else {
        finish()
        ""
    }

    val statusCallback = PetActivityCallback(this, 5)
    PetRepository.observePetStatus(id).observe(this, ObserverAdapter(2, statusCallback))
}
