/*
 * Builds the pet grid from the pet list, which is fetched once and then reused, plus one trailing
 * placeholder entry. It then marks the saved selection and loads the selected pet's thumbnail.
 */
package app.pet

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity

internal suspend fun PetWishDialog.loadPetList(userInfo: PetUserInfoEntity) {
    val list = mutableListOf<PetEntity>()
    if (pets == null) {
        pets = PetRepository.observeAllPets()
    }
    list.addAll(pets!!)
    // Appended last so updateSelection never selects it.
    list.add(PetEntity().apply { favoritePetName = userInfo.favoritePetName })
    updateSelection(list, true, 0)
    adapter.update(list)
    Glide.with(activity).load(selectedPet?.thumbUrl).into(binding.f as ImageView)
}
