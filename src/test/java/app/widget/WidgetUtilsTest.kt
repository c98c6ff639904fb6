/*
 * Exercises WidgetUtils under Robolectric across three areas. It saves placed widgets to the
 * database and reloads them at start. It launches the add-widget flow. It builds the views of each
 * widget type from a widgets_spec.json written into that widget's resource folder. The drawing
 * tests apply the returned views into a FrameLayout and find child views by id. WidgetUtils keeps
 * static state in widgetEntities and pendingWidget, which tearDown clears along with closing the
 * database.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AnalogClock
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import app.api.ContentServerSupport.idleUntil
import app.pet.Navigator
import app.pet.PetRepository
import app.pet.PetTestSupport
import app.ads.HostActivity
import app.dialogs.NotifyUpdateDialog
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MyWidgetsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import music.MusicImageCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        // Closes the shared database instance and clears WidgetUtils' static list and pending
        // widget, which would otherwise carry over into the next test.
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
        // Re-running onCreate starts loading the saved widgets, which fills the list while the
        // test thread waits.
        app.onCreate()

        var loaded: AppWidgetEntity? = null
        // Polls up to 300 rounds of 10 ms, about 3 seconds. Once widget 7 is found, each remaining
        // round returns before sleeping.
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

        // The same widget instance, not a copy, is kept as pendingWidget and is also passed to the
        // install screen as a serializable extra.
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

        // Type 30 is a type this build cannot draw. A NotifyUpdateDialog is shown instead of the
        // install screen, and nothing is left pending.
        WidgetUtils.startAddWidget(activity, MyWidgetEntity("future-1", -1, 2, 30), true, false, false)
        // The dialog is committed as a fragment transaction, so the main looper runs before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("notify_update") is NotifyUpdateDialog)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(WidgetUtils.pendingWidget)
    }

    @Test
    fun aPlacedCalendarWidgetIsDrawnWithThisMonth() {
        val key = "calendar-test"
        // The spec in the widget's resource folder drives drawing: type 2 with one size-2 entry
        // that sets the date and calendar colors.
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
        // The children are the weekday header plus five or six week rows.
        assertTrue(days.childCount in 6..7)
        // Index 1 skips the header to reach the first week row.
        val firstWeek = days.getChildAt(1).findViewById<ViewGroup>(R.id.week_row)!!
        assertEquals(7, firstWeek.childCount)
        assertEquals(View.GONE, root.findViewById<View>(R.id.watermark)!!.visibility)
    }

    /**
     * Writes a minimal spec with one size entry spliced with the caller's JSON, then draws and
     * applies the widget. For example, drawn("clock-1", 1, "\"layoutType\":1") writes
     * {"type":1,"sizes":[{"size":2,"layoutType":1}]}.
     */
    private fun drawn(key: String, type: Int, spec: String, size: Int = 2): View {
        File(WallpaperStorage.getWidgetResource(app, key), "widgets_spec.json").apply { parentFile!!.mkdirs() }
            .writeText("""{"type":$type,"sizes":[{"size":$size,$spec}]}""")
        val views = runBlocking { WidgetUtils.createWidgetView(app, 5, MyWidgetEntity(key, -1, size, type), "4X2", WidgetMediumProvider::class.java, 0) }
        return views.apply(app, FrameLayout(app))
    }

    @Test
    fun eachWidgetTypeDrawsItsOwnContent() {
        // A sticky battery broadcast of level 57 out of scale 100, which the battery widget below
        // shows as 57%.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100))
        val inTenDays = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 10) }
        // The countdown date is year-month-day-weekday, with the month plus 1 because Calendar
        // months start at 0. An event ten days ahead is expected to show 9 days left.
        val eventDay = "%04d-%02d-%02d-%d".format(inTenDays.get(Calendar.YEAR), inTenDays.get(Calendar.MONTH) + 1, inTenDays.get(Calendar.DAY_OF_MONTH), inTenDays.get(Calendar.DAY_OF_WEEK))
        // The music widget takes its title from this cache.
        MusicImageCache.cache.titleText = "Song"

        // Clocks: the centred time of layoutType 0, the weekday of layoutType 1, the hours of the type 15 clock.
        val clock = drawn("clock-0", 1, """"time":{"textAlignment":2}""")
        assertEquals(View.VISIBLE, clock.findViewById<TextClock>(R.id.tvTimeCenter)!!.visibility)
        assertEquals("EEEE", drawn("clock-1", 1, """"layoutType":1""").findViewById<TextClock>(R.id.txt_day_tiny)!!.format24Hour)
        assertEquals("HH", drawn("clock-15", 15, """"layoutType":0""").findViewById<TextClock>(R.id.text_time_2_center)!!.format24Hour)
        // The calendar's days with today in its own cell (small), its month number and year (large, layoutType 2);
        // the analog clock over its day; the weekday row of type 4.
        val today = Calendar.getInstance()
        val days = drawn("calendar-small", 2, """"layoutType":0""", 1).findViewById<ViewGroup>(R.id.calendar_days)!!
        assertEquals("${today.get(Calendar.DAY_OF_MONTH)}", days.findViewById<TextView>(R.id.tv_day)!!.text.toString())
        val large = drawn("calendar-large", 2, """"layoutType":2""", 3)
        assertEquals("${today.get(Calendar.MONTH) + 1}", large.findViewById<TextView>(R.id.tv_month)!!.text.toString())
        assertEquals("yyyy", large.findViewById<TextClock>(R.id.tv_year)!!.format24Hour)
        val analog = drawn("analog-1", 3, """"layoutType":1,"day":{}""")
        assertNotNull(analog.findViewById<AnalogClock>(R.id.analog_clock))
        assertEquals("EEEE", analog.findViewById<TextClock>(R.id.tvDayCenter)!!.format24Hour)
        assertEquals(7, drawn("weekday-4", 4, """"weekday":{}""").findViewById<ViewGroup>(R.id.layout_week_row)!!.childCount)
        // The battery level, the countdown's name and days left, the track playing.
        assertEquals("57%", drawn("battery-0", 5, """"layoutType":0""").findViewById<TextView>(R.id.battery_number)!!.text.toString())
        val countdown = drawn("countdown-0", 9, """"festivalName":"Trip","countDownTime":"$eventDay"""")
        assertEquals("Trip", countdown.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("9", countdown.findViewById<TextView>(R.id.tvDayCenter)!!.text.toString())
        assertEquals("Song", drawn("music-0", 17, """"layoutType":0""").findViewById<TextView>(R.id.tvMusicTitle)!!.text.toString())

        // The pet widget shows the user's egg.
        PetTestSupport.start()
        try {
            PetTestSupport.sync(app)
            val egg = PetTestSupport.egg()
            // Writes an 8x8 PNG for each of the four baby and hatched combinations, so whichever
            // image the widget picks exists.
            for (baby in listOf(true, false)) for (hatched in listOf(true, false)) {
                Navigator.getPetImageFile(app, baby, hatched)!!.apply { parentFile!!.mkdirs() }.outputStream().use {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
                }
            }
            // The widget key combines the user id and the egg id, and the widget is drawn from
            // that key.
            val key = WidgetUtils.getPetWidgetKey(PetRepository.getOrCreateUserId(), egg.id)
            val pet = runBlocking { WidgetUtils.createWidgetView(app, 6, MyWidgetEntity(key, -1, 2, 900), "4X2", WidgetMediumProvider::class.java, 0) }
                .apply(app, FrameLayout(app))
            val frame = pet.findViewById<ViewGroup>(R.id.middleContainer)!!.getChildAt(0)
            assertNotNull(frame.findViewById<ImageView>(R.id.imageView)!!.drawable)
        } finally {
            PetTestSupport.stop()
        }
    }

    @Test
    fun theClockAndBatteryDialDrawsAtEachSize() {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // Sizes 1 to 3 all draw the analog clock; only sizes above 1 are checked for the battery
        // number, shown as a bare 57 without a percent sign.
        for (size in 1..3) {
            val dial = drawn("dial-$size", 18, """"layoutType":0""", size)
            assertNotNull(dial.findViewById<AnalogClock>(R.id.analog_clock))
            if (size > 1) assertEquals("57", dial.findViewById<TextView>(R.id.battery_number)!!.text.toString())
        }
    }

    @Test
    fun thePetWidgetShowsNoSizeLabel() {
        // No spec file is written for this key, yet the size label of the pet type still comes out
        // hidden.
        val pet = runBlocking(Dispatchers.IO) { WidgetUtils.createWidgetView(app, 6, MyWidgetEntity("pet-label", -1, 2, 900), "4X2", WidgetMediumProvider::class.java, 0) }
            .apply(app, FrameLayout(app))
        assertEquals(View.GONE, pet.findViewById<View>(R.id.widget_size)!!.visibility)
    }

    @Test
    fun anEmptyPlacedWidgetsTapOpensMyWidgets() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // The provider replaces the widget's initial layout, so the test waits until the logo
        // appears in the widget's current views.
        val id = manager.createWidget(WidgetMediumProvider::class.java, android.R.layout.simple_list_item_1)
        idleUntil { manager.getViewFor(id)?.findViewById<View>(R.id.widget_logo) != null }

        // Tapping the logo of a widget with no content opens MyWidgetsActivity and passes that
        // widget's id.
        manager.getViewFor(id).findViewById<View>(R.id.widget_logo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MyWidgetsActivity::class.java.name, opened?.component?.className)
        assertEquals(id, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }
}
