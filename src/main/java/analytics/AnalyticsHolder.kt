package analytics

import android.content.Context
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.checkHaveBatteryFunction

/** Reports of the device's state to the placed widgets. */
object AnalyticsHolder {

    /**
     * The charger was plugged in or out: the placed widgets that show the battery are redrawn, so
     * that their charge mark follows SystemEventReceiver.powerConnected.
     */
    @JvmStatic
    fun report(context: Context) {
        WidgetUtils.redrawWidgets(context) { MyWidgetEntity(it).checkHaveBatteryFunction(context) }
    }
}
