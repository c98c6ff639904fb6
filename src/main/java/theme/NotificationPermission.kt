package theme

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.centercontroller.CenterControllerUtils
import app.centercontroller.ControllerConfigLoader
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The system permissions of the control center and the screens that grant them: the
 * notification policy (the do-not-disturb tile), the overlay the panel is drawn in and the
 * accessibility access.
 */
object NotificationPermission {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Applies the control center [key] (its tiles, look and grid order) and switches it on or off. */
    @JvmStatic
    fun markApplied(context: Context, key: String, enabled: Boolean): Job = load(context, enabled, key, false)

    /**
     * Switches the control center on or off; a blank [key] keeps the applied one, and the grid
     * order of a DIY control center is kept.
     */
    @JvmStatic
    fun enable(context: Context, key: String, enabled: Boolean): Job = load(context, enabled, key, true)

    private fun load(context: Context, enabled: Boolean, key: String, keepOrder: Boolean): Job {
        CenterControllerUtils.ensureInitialized()
        val app = context.applicationContext
        return scope.launch {
            ControllerConfigLoader(app, enabled, key, keepOrder).load()
            // The panel's service runs while the control center is on and may be drawn.
            val service = Intent(app, CenterControllerService::class.java)
            if (enabled && canDrawOverlays(app)) app.startService(service) else app.stopService(service)
        }
    }

    /** The running control center (null while it is off). */
    @JvmStatic
    val centerController: CenterControllerService? get() = CenterControllerService.instance

    @JvmStatic
    fun isNotificationPolicyAccessGranted(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).isNotificationPolicyAccessGranted

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Whether the control center may run: notification-policy access and drawing over other apps. */
    @JvmStatic
    fun isNotificationGranted(context: Context): Boolean =
        isNotificationPolicyAccessGranted(context) && canDrawOverlays(context)

    /** Whether an accessibility service of this app is switched on. */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?.split(':')?.any { it.startsWith(context.packageName + "/") } == true

    @JvmStatic
    fun openAccessibilitySettings(context: Context) = open(context, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))

    @JvmStatic
    fun openNotificationSettings(context: Context) =
        open(context, Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))

    @JvmStatic
    fun openOverlaySettings(context: Context) = open(
        context,
        Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)),
    )

    private fun open(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
