package app.pet

internal suspend fun addTools(i: Int) {
    // Does nothing when no user info exists for the id.
    val userInfo = PetRepository.queryPetUserInfos(PetRepository.getOrCreateUserId()).firstOrNull()
    userInfo?.let {
        // A missing tool entry counts as 0 before i is added.
        it.tools[PetRepository.tempId] = (it.tools[PetRepository.tempId] ?: 0) + i
        PetRepository.savePetUserInfo(it)
    }
}
