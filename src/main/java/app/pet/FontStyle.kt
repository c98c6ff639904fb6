package app.pet

import android.os.Bundle
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

/** The started pet is shown in the room, and the start is reported with where it came from. */
internal class FontStyle(activity: PetActivity, startFromWidget: Boolean) {
    init {
        activity.refreshViews()
        AdEventReporter.logEvent(Bundle().apply { putString("from", if (startFromWidget) "widget" else "app") }, "A_Pet_Start")
    }
}
