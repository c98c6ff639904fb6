package remoteconfig

import androidx.activity.ComponentActivity

/** Closes a screen as the back key does, so the screen's own back handling applies. */
object BackPressHandler {

    fun handle(activity: ComponentActivity) = activity.onBackPressedDispatcher.onBackPressed()
}
