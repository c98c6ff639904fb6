package app.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.HostActivity
import app.dialogs.NotifyUpdateDialog
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

/** The widget core: placed widgets kept across a restart, the add-widget flow, drawing a widget. */
@RunWith(RobolectricTestRunner::class)
class WidgetUtilsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppDataBase.getInstance().close()
        WidgetUtils.widgetEntities.clear()
        WidgetUtils.pendingWidget = null
    }

    @Test
    fun placedWidgetIsLoadedAgainAtTheNextStart() {
        val widget = MyWidgetEntity("clock-1", -1, 2, 1)
        runBlocking { WidgetUtils.saveWidgetEntity(AppWidgetEntity(7, widget)) }

        // The process ends: the memory list is gone, the database stays on disk.
        AppDataBase.getInstance().close()
        WidgetUtils.widgetEntities.clear()
        app.onCreate()

        var loaded: AppWidgetEntity? = null
        repeat(300) {
            loaded = WidgetUtils.widgetEntities.firstOrNull { it.appWidgetId == 7 }
            if (loaded != null) return@repeat
            Thread.sleep(10)
        }
        assertEquals(AppWidgetEntity(7, widget), loaded)
    }

    @Test
    fun startAddWidgetOpensTheInstallScreenWithTheWidget() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val widget = MyWidgetEntity("calendar-2", -1, 2, 2)

        WidgetUtils.startAddWidget(activity, widget, true, false, false)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WidgetInstallActivity::class.java.name, intent.component?.className)
        assertEquals(widget, intent.getSerializableExtra(WidgetInstallActivity.EXTRA_WIDGET))
        assertTrue(intent.getBooleanExtra(WidgetInstallActivity.EXTRA_NEED_LOGIN, false))
        assertTrue(intent.getBooleanExtra(WidgetInstallActivity.EXTRA_FORCE_CHECK_SIZE, false))
        assertSame(widget, WidgetUtils.pendingWidget)
    }

    @Test
    fun aWidgetOfAnUnknownTypeAsksForAnUpdateInstead() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

        WidgetUtils.startAddWidget(activity, MyWidgetEntity("future-1", -1, 2, 30), true, false, false)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("notify_update") is NotifyUpdateDialog)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(WidgetUtils.pendingWidget)
    }

    @Test
    fun aPlacedCalendarWidgetIsDrawnWithThisMonth() {
        val key = "calendar-test"
        File(WallpaperStorage.getWidgetResource(app, key), "widgets_spec.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"type":2,"sizes":[{"size":2,"date":{"textColor":"#112233"},
               "calendar":{"textColor_capital_day":"#445566","textColor_now":"#FF0000","bgColor_now":"#00FF00",
               "textColor_past":"#888888","textColor_future":"#000000"}}]}"""
        )
        val widget = MyWidgetEntity(key, -1, 2, 2)

        val views = runBlocking { WidgetUtils.createWidgetView(app, 5, widget, "4X2", WidgetMediumProvider::class.java, 0) }
        val root = views.apply(app, FrameLayout(app))

        val month = Calendar.getInstance().get(Calendar.MONTH)
        assertEquals(WidgetUtils.monthNames[month], root.findViewById<TextView>(R.id.tv_month)!!.text.toString())
        // The weekday header, then a row of seven days for each week of the month.
        val days = root.findViewById<ViewGroup>(R.id.calendar_days)!!
        assertTrue(days.childCount in 6..7)
        val firstWeek = days.getChildAt(1).findViewById<ViewGroup>(R.id.week_row)!!
        assertEquals(7, firstWeek.childCount)
        assertEquals(View.GONE, root.findViewById<View>(R.id.watermark)!!.visibility)
    }
}
