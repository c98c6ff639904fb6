/*
 * Marks the selected pet as current, using an empty key when none is selected, and constructs
 * FontStyle on the main dispatcher. Then, only when a pet status exists, it updates widgets under
 * a key built from the widget owner and that status id.
 */
package app.pet

import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 启动宠物
 */
suspend fun PetActivity.startPet(startFromWidget: Boolean) {

    val selectedPet = petViewModel.petLiveData.value
    Navigator.setCurrentPet(this, selectedPet?.key.orEmpty())

    withContext(Dispatchers.Main) {
        FontStyle(this@startPet, startFromWidget)
    }

    petStatus?.let {
        val widgetKey = WidgetUtils.getPetWidgetKey(widgetOwner(), it.id)
        PetRepository.updateAllWidgets(this, widgetKey)
    }
}
