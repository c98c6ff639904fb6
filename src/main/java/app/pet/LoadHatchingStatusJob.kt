/*
 * Fetches the hatching general info for the activity's current pet status entity and user.
 */
package app.pet

import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

class LoadHatchingStatusJob(
    private val activity: PetHatchingActivity
) {
    suspend fun run(): Any {
        return activity.petViewModel.getGeneralInfo(activity.petStatusEntityId, activity.userId)
    }
}
