package app.pet

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Adds [count] tools to the user's pet info, as a block that callers launch. */
class AddToolsCoroutine(private val count: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = addTools(count)
}

internal suspend fun addTools(i: Int) {
    // Does nothing when no user info exists for the id.
    val userInfo = PetRepository.queryPetUserInfos(PetRepository.getOrCreateUserId()).firstOrNull()
    userInfo?.let {
        // A missing tool entry counts as 0 before i is added.
        it.tools[PetRepository.tempId] = (it.tools[PetRepository.tempId] ?: 0) + i
        PetRepository.savePetUserInfo(it)
    }
}
