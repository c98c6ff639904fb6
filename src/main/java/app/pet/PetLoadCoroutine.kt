/*
 * Asks the pet view model to load the food list for path and the current user.
 */
package app.pet

import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

internal suspend fun loadPetCoroutine(
    it: PetActivity,
    path: String
) {
    with(it) {
        petViewModel.getFoodList(path, currentUserId())
    }
}
