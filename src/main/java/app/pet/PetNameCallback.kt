/*
 * Applies a nickname and parent name to the activity's current pet status, either saving it at
 * once through the view model or passing it to savePetNickName in the activity's lifecycle scope.
 * The kind given at construction picks the path.
 */
package app.pet

import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity
import kotlinx.coroutines.launch

/**
 * 宠物name回调
 */
class PetNameCallback(
    private val activity: PetHatchingActivity,
    private val kind: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(nick: Any?, parent: Any?): Any {
        // Kind 0 updates the status here and logs a success event; any other kind hands the work
        // to savePetNickName.
        when (kind) {
            0 -> {
                // Both arguments must be non-null Strings, or the cast throws ClassCastException.
                val nickName = nick as String
                val parentName = parent as String
                // With no current status entity, nothing is saved or logged.
                activity.petStatusEntity?.let { status ->
                    if (!nickName.isBlank()) {
                        status.nickName = nickName
                    }
                    if (!parentName.isBlank()) {
                        status.parentName = parentName
                    }
                    activity.petViewModel.updatePetStatus(status)
                    AdEventReporter.logAdEvent("A_Pet_EggNameEdit_Success")
                }
            }
            else -> {
                val nickName = nick as String
                val parentName = parent as String
                activity.petStatusEntity?.let { status ->
                    activity.lifecycleScope.launch {
                        savePetNickName(nickName, status, parentName, activity)
                    }
                }
            }
        }
        // Unit is returned to satisfy the Any return type of the function type.
        return Unit
    }
}
