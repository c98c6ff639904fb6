/*
 * Reads the current user's pet state from PetRepository and opens the matching screen with the
 * last flag set to true: the hatching screen for the current pet at state 1, and the pet screen
 * for any state other than 0 and 1. Repository calls stay on the caller's dispatcher, and only the
 * activity launches move to the main thread.
 */
package app.pet

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PetActivityLauncher(
    private val context: Context,
    private val source: String,
) {
    suspend fun run() {
        val userId = PetRepository.getOrCreateUserId()
        val state = PetRepository.checkPetState(userId)
        when (state) {
            0 -> { return }
            1 -> {
                val status = PetRepository.getCurrentPetStatus(userId)
                withContext(Dispatchers.Main) {
                    PetHatchingActivity.startHatchingActivity(context, status.id, source, true)
                }
            }
            else -> {
                withContext(Dispatchers.Main) {
                    PetActivity.startPetActivity(context, source, true)
                }
            }
        }
    }
}
