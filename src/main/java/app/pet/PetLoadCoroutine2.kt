/*
 * Loads all pets into the activity, copies the current pet's level and starts the hatch countdown
 * from the time left in a 24-hour period.
 */
package app.pet

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

suspend fun loadPetData(
    activity: PetHatchingActivity,
    statusEntity: PetStatusEntity
) {
    val repo = activity.petViewModel
    activity.petList = PetRepository.observeAllPets()
    val pet = activity.currentPet()
    if (pet != null) {
        activity.level = pet.level
    }

    val now = System.currentTimeMillis()
    val elapsed = now - statusEntity.id.toLong()
    val hatchingDuration = 86_400_000L
    // The entity id is read as the start time in ms. Started 10 h ago with 2 h reduced gives 24 −
    // 10 − 2 = 12 h; the result can be negative.
    val remaining = hatchingDuration - elapsed - statusEntity.reducedTime
    activity.startCountdown(remaining)
}
