/*
 * Resets both controller config models, the saved apply state and the watermark flag, then runs
 * AdLoader2(2, null) on the main dispatcher.
 */
package app.centercontroller

import androidx.fragment.app.FragmentActivity
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resetControllerConfigs(activity: FragmentActivity) {
    MyControllerConfigModel.reset()
    DiyControllerConfigModel.reset()
    ControllerConfigRepository.saveApplyState(activity, "")
    ControllerClickListener.putBoolean(activity, "PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", false)
    // Only this last step switches dispatcher; the resets above run on whichever thread called the
    // function.
    withContext(Dispatchers.Main, AdLoader2(2, null))
}
