/*
 * Picks the first pet screen when the pet entry is opened from a FragmentActivity. State 0 shows
 * PetHatchGuideDialog with the given source, state 1 opens the hatching screen for the current
 * pet, and any other state opens the pet screen. The class is itself a suspend function on a
 * CoroutineScope, so it can be handed straight to a coroutine builder, and invoke simply calls
 * start.
 */
package app.pet

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

internal class PetHatchStarter(
    private val source: String,
    private val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = start()

    suspend fun start() {
        val userId = PetRepository.getOrCreateUserId()
        val state = PetRepository.checkPetState(userId)
        when (state) {
            0 -> PetHatchGuideDialog().apply {
                // source must be set before show, because onViewCreated dismisses the dialog when
                // source is blank.
                this.source = this@PetHatchStarter.source
                // show commits a fragment transaction, which throws if the activity state is
                // already saved, so that case adds the dialog allowing state loss.
                val fragmentManager = this@PetHatchStarter.activity.supportFragmentManager
                if (fragmentManager.isStateSaved) {
                    fragmentManager.beginTransaction().add(this, "start_hatch_pet").commitAllowingStateLoss()
                } else {
                    show(fragmentManager, "start_hatch_pet")
                }
            }
            1 -> {
                val status = PetRepository.getCurrentPetStatus(userId)
                PetHatchingActivity.startHatchingActivity(
                    activity,
                    status.id,
                    source,
                    false
                )
            }
            else -> PetActivity.startPetActivity(activity, source, false)
        }
    }
}
