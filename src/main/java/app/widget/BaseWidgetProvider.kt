package app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import app.pet.PetActivityLauncher
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyWidgetsActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.needService
import com.live.wallpaper.theme.background.launcher.free.service.WidgetUpdaterService
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetPinnedReceiver

/**
 * The home-screen widgets of one size. Each placed widget shows the widget saved for its id in
 * WidgetUtils.widgetEntities (drawn by WidgetUtils.createWidgetView), or the empty view that
 * invites the user to pick one. It also handles the widget taps and the launcher's answer to a
 * pin request.
 */
abstract class BaseWidgetProvider(private val sizeName: String) : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val pending = goAsync()
        scope.launch {
            try {
                if (WidgetUtils.widgetEntities.isEmpty()) WidgetUtils.loadWidgetEntities()
                for (appWidgetId in appWidgetIds) {
                    val entity = WidgetUtils.widgetEntities.firstOrNull { it.appWidgetId == appWidgetId }
                    if (entity == null) {
                        appWidgetManager.updateAppWidget(appWidgetId, WidgetUtils.createEmptyView(context, appWidgetId, sizeName, this@BaseWidgetProvider.javaClass))
                    } else {
                        update(context, appWidgetId, MyWidgetEntity(entity), 0, appWidgetManager)
                    }
                }
                // Placed battery, music and countdown widgets are kept up to date by the service.
                if (WidgetUtils.widgetEntities.any { MyWidgetEntity(it).needService(context) }) {
                    WidgetUpdaterService.start(context)
                }
            } finally {
                pending?.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        WidgetUtils.widgetEntities.removeAll { it.appWidgetId in appWidgetIds }
        val pending = goAsync()
        scope.launch {
            try {
                deleteAppWidgets(appWidgetIds.toList())
            } finally {
                pending?.finish()
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            WidgetUtils.ACTION_WIDGET_PINNED -> {
                val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                val widget = myWidget(intent) ?: return
                if (appWidgetId < 0) return
                val pending = goAsync()
                scope.launch {
                    try {
                        WidgetUtils.saveAndUpdateWidgets(context, arrayListOf(appWidgetId), widget)
                        withContext(Dispatchers.Main) { WidgetPinnedReceiver.onPinned() }
                    } finally {
                        pending?.finish()
                    }
                }
            }
            ACTION_WIDGET_CLICK -> {
                // A placed widget opens its settings; an empty one opens the user's widgets of its
                // size, to pick the one it shows.
                val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
                val entity = WidgetUtils.widgetEntities.firstOrNull { it.appWidgetId == appWidgetId }
                if (entity != null) {
                    WidgetUtils.launchWidgetInstall(context, appWidgetId, MyWidgetEntity(entity))
                } else {
                    MyWidgetsActivity.start(context, appWidgetId, (0..3).first { WidgetUtils.getProviderClass(it) == javaClass })
                }
            }
            ACTION_OPEN_PACKAGE -> {
                val launch = intent.getStringExtra("EXTRA_PKG")?.let { context.packageManager.getLaunchIntentForPackage(it) }
                if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) else openApp(context)
            }
            ACTION_MAIN -> openApp(context)
            // The pet widget opens the pet's screen for its state (PetActivityLauncher): the egg's
            // hatching or the pet room; nothing while the user has no pet.
            ACTION_PET -> {
                val pending = goAsync()
                scope.launch {
                    try {
                        PetActivityLauncher(context, "widget").run()
                    } finally {
                        pending?.finish()
                    }
                }
            }
            else -> super.onReceive(context, intent)
        }
    }

    /** Draws the placed widget [appWidgetId] and pushes it (WidgetUpdateCoroutine). */
    private suspend fun update(context: Context, appWidgetId: Int, entity: MyWidgetEntity, retryCount: Int, manager: AppWidgetManager) {
        val views = WidgetUtils.createWidgetView(context, appWidgetId, entity, sizeName, javaClass, DEFAULT_WIDGET_TYPE)
        @Suppress("UNCHECKED_CAST")
        (WidgetUpdateCoroutine(manager, appWidgetId, views, retryCount, this, context, entity, null) as suspend CoroutineScope.() -> Unit)
            .invoke(CoroutineScope(coroutineContext))
    }

    /** Another try at a widget whose push failed, in the background. */
    fun retryUpdate(context: Context, appWidgetId: Int, entity: MyWidgetEntity, retryCount: Int, manager: AppWidgetManager) {
        scope.launch { update(context, appWidgetId, entity, retryCount, manager) }
    }

    private fun openApp(context: Context) {
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @Suppress("DEPRECATION")
    private fun myWidget(intent: Intent): MyWidgetEntity? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(WidgetUtils.EXTRA_MY_WIDGET, MyWidgetEntity::class.java)
        else intent.getSerializableExtra(WidgetUtils.EXTRA_MY_WIDGET) as? MyWidgetEntity

    companion object {
        /** The detail level (smallLevel) that the widgets are drawn at: full size. */
        const val DEFAULT_WIDGET_TYPE = 0
        const val ACTION_WIDGET_CLICK = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.my.wiget"
        const val ACTION_PET = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.my.pet"
        const val ACTION_MAIN = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.main"
        const val ACTION_OPEN_PACKAGE = "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.open.pkg"

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
