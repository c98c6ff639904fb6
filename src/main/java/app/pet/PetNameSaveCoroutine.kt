/*
 * Completes hatching: stores the names, marks incubation successful, starts the status timers,
 * saves the entity, logs success, navigates with "hatch" and finishes the activity.
 */
package app.pet

import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

suspend fun savePetNickName(
    nickName: String,
    entity: PetStatusEntity,
    parentName: String,
    activity: PetHatchingActivity
) {
    // A blank name leaves the stored value unchanged.
    if (!nickName.isBlank()) {
        entity.nickName = nickName
    }
    if (!parentName.isBlank()) {
        entity.parentName = parentName
    }
    entity.incubationSuccessful = 1
    // The pet's fullness, cleanliness and need of the toilet change from its hatch on.
    entity.lastHungryUpdateTime = System.currentTimeMillis()
    // All three timers share one clock reading, so they start in step.
    entity.lastDirtyUpdateTime = entity.lastHungryUpdateTime
    entity.lastUrinationUpdateTime = entity.lastHungryUpdateTime
    PetRepository.savePetStatus(entity)
    AdEventReporter.logAdEvent("A_Pet_EggNameEdit_Success")
    // Navigation follows the save, so it runs after savePetStatus returns.
    Navigator.navigate(activity, "hatch", false)
    activity.finish()
}
