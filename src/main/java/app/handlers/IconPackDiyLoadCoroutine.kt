package app.handlers

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun iconPackDiyLoadCoroutine(
    activity: IconPackDiyActivity,
    view: View,
) {
    activity.model.load(activity.currentIndex(), activity.iconPackKey)
    // Loading runs on the caller's dispatcher. Enabling views has to happen on the main thread
    // afterwards.
    withContext(Dispatchers.Main) {
        iconPackDiyEnableTask(activity, view)
    }
}
