package C6

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The widget updater service's foreground notice: [a] the service, [b] the notification manager,
 * [a] () the notice's builder on its own quiet channel.
 */
class WidgetServiceNotice(@JvmField val a: Service) {
    @JvmField
    val b: NotificationManager? = a.getSystemService(NotificationManager::class.java)

    fun a(): NotificationCompat.Builder? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, a.getString(R.string.widget_service_channel), NotificationManager.IMPORTANCE_MIN)
            )
        }
        return NotificationCompat.Builder(a, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_sync)
            .setContentTitle(a.getString(R.string.widget_service_notice))
            .setOngoing(true)
    }

    companion object {
        const val CHANNEL_ID = "widget_updater"
    }
}
