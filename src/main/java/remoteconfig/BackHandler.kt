package remoteconfig

import android.app.Activity

/** Back while a download runs: the screen goes to the background and the download goes on. */
object BackHandler {
    fun onBack(activity: Activity) {
        activity.moveTaskToBack(true)
    }
}
