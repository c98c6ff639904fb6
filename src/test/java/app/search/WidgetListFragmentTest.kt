/*
 * Follows an empty home-screen widget to MyWidgetsActivity and back. A click broadcast to
 * WidgetMediumProvider starts the picker, the picker lists the saved widgets, and tapping one
 * finishes the picker and binds that widget's key to the widget id in WidgetUtils.widgetEntities.
 * A second test checks that a saved entry carrying a picture URI is drawn with one child in its
 * flipper. Each test seeds its own files and database rows, and tearDown closes AppDataBase and
 * clears widgetEntities so neither carries into the next test.
 */
package app.search

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.idle
import app.ads.resetAdLayer
import app.download2.WallpaperStorage
import app.widget.BaseWidgetProvider
import app.widget.WidgetUtils
import app.widget.insertWidgetSizes
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MyWidgetsActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** An empty placed widget opens the user's widgets of its size; the one picked goes on it. */
@RunWith(RobolectricTestRunner::class)
class WidgetListFragmentTest {

    /**
     * A getter, so each read returns the application of the test that is running instead of one
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // A banner ad held over from an earlier test would start its endless button pulse at once.
    @Before
    fun freshAdLayer() = resetAdLayer()

    @After
    fun tearDown() {
        // Closing the database and clearing the shared list keep rows and bindings from one test
        // out of the next test's counts.
        AppDataBase.getInstance().close()
        WidgetUtils.widgetEntities.clear()
    }

    /**
     * Polls up to 300 times, calling idle() from app.ads and then sleeping 10 ms, so it gives up
     * after roughly 3 seconds of sleep. On timeout it returns silently, which is why each call is
     * followed by its own assertion.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun anEmptyWidgetIsFilledWithAWidgetPickedFromMyWidgets() {
        // Puts the spec in the folder WallpaperStorage gives for KEY; its one size-2 entry with a
        // calendar is what later yields the calendar_days view. mkdirs runs first because
        // writeText does not create missing directories.
        File(WallpaperStorage.getWidgetResource(app, KEY), "widgets_spec.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"type":2,"sizes":[{"size":2,"date":{"textColor":"#112233"},"calendar":{}}]}"""
        )
        // This saved entry is the only row the picker is expected to list, as the wait for one
        // item checks.
        runBlocking { insertWidgetSizes(MyWidgetEntity(KEY, -1, 2, 2)) }
        val manager = AppWidgetManager.getInstance(app)
        // Registers a real widget id for the medium provider with the empty layout, so the click
        // broadcast has an id to carry and the later binding has one to match.
        val id = shadowOf(manager).createWidget(WidgetMediumProvider::class.java, R.layout.widget_custom_empty_layout)

        // The tap on the empty widget reaches its provider.
        WidgetMediumProvider().onReceive(app, Intent(BaseWidgetProvider.ACTION_WIDGET_CLICK).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // Read from the application's shadow because the provider receives the app context and
        // starts the activity from it, not from an activity.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MyWidgetsActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(MyWidgetsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_my_widgets)!!
        waitFor { list.adapter?.itemCount == 1 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_bar)!!.visibility)
        // RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null. The width is exactly 1080 and the height at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        // The widget is drawn as the home screen shows it.
        waitFor { list.getChildAt(0).findViewById<View>(R.id.calendar_days) != null }
        assertNotNull(list.getChildAt(0).findViewById<View>(R.id.calendar_days))

        list.getChildAt(0).performClick()

        // The picker finishes as soon as the tap lands; the binding to the widget id can arrive
        // later, hence the wait.
        assertTrue(activity.isFinishing)
        waitFor { WidgetUtils.widgetEntities.any { it.appWidgetId == id } }
        assertEquals(KEY, WidgetUtils.widgetEntities.single { it.appWidgetId == id }.key)
        // The placed widget is drawn again, now as the calendar.
        waitFor { shadowOf(manager).getViewFor(id)?.findViewById<View>(R.id.calendar_days) != null }
        // getViewFor returns the views last applied for this id, so this checks the provider
        // pushed the calendar layout to it.
        assertNotNull(shadowOf(manager).getViewFor(id).findViewById<View>(R.id.calendar_days))
    }

    @Test
    fun myWidgetsDrawsADiyWidgetWithItsPicture() {
        val picture = File(app.filesDir, "beach.png")
        // A real 8×8 PNG is written so the picture URI points at something that decodes.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking { insertWidgetSizes(MyWidgetEntity("Holiday", -1, 2, 800, 60000, listOf(Uri.fromFile(picture).toString()))) }
        // The picker is started through the application, so its intent is read from the
        // application's shadow.
        MyWidgetsActivity.start(app, 5, 2)

        val activity = Robolectric.buildActivity(MyWidgetsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_my_widgets)!!
        waitFor { list.adapter?.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        // One flipper child matches the single picture URI saved in the entry.
        waitFor { list.getChildAt(0).findViewById<ViewGroup>(R.id.flipper)?.childCount == 1 }
        assertEquals(1, list.getChildAt(0).findViewById<ViewGroup>(R.id.flipper)!!.childCount)
    }

    private companion object {
        /**
         * KEY names both the spec folder and the saved entry, which is what ties the spec to the
         * widget picked.
         */
        const val KEY = "calendar-mine"
    }
}
