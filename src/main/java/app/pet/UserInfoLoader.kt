package app.pet

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

suspend fun PetActivity.loadUserInfo(user: PetUserInfoEntity) {
    // Throws if the view model has not been initialised yet.
    petViewModel
    // This is called on PetViewModel itself, not on the instance read above.
    PetViewModel.saveUserInfo(user)
}
