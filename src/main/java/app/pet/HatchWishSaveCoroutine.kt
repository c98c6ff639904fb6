package app.pet

/** Sets `makeWish=1` and the selected pet type on the local status (and
 *  `normalModifyOpportunity=1` when `modifyWatchAd` is 3 and neither
 *  `watchAdUsed` nor `isPreview` is set), persists it, and dismisses the dialog. */
internal suspend fun PetWishDialog.hatchWishSave() {
    // The local status is saved only when status is non-null, but the dialog is dismissed either
    // way.
    status?.let {
        if (!watchAdUsed && it.modifyWatchAd == 3 && !isPreview) {
            it.normalModifyOpportunity = 1
        }
        // With no pet selected, the type falls back to 0.
        it.petType = selectedPet?.type ?: 0
        it.makeWish = 1
        PetRepository.savePetStatus(it)
    }
    dismiss()
}
