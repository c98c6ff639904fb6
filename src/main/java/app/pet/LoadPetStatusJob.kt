/*
 * Suspends to fetch the pet list from the hatching activity's view model.
 */
package app.pet

import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

class LoadPetStatusJob(
    private val activity: PetHatchingActivity
) {
    suspend fun run(): Any {
        return activity.petViewModel.getPetList()
    }
}
