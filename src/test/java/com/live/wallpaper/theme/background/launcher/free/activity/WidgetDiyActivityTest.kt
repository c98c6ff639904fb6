/*
 * Runs the whole DIY photo widget flow in Robolectric, from the Widgets tab of MainActivity
 * through WidgetDiyActivity to a pinned home-screen widget. Each slot is filled by starting the
 * real ImagePickerActivity from the slot's request and answering its gallery request with a local
 * file. The test then names the widget and saves it, and checks the coin balance and the Room row.
 * A second tap on the same button opens WidgetInstallActivity, and the pin goes through the shadow
 * AppWidgetManager. The placed entity in WidgetUtils is then rendered to confirm both pictures
 * reach the widget.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.idle
import app.ads.resetAdLayer
import app.db.dao.MyWidgetCallable
import app.widget.WidgetUtils
import androidx.room.util.performSuspending
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import session.AppSession
import java.io.File

/** The DIY photo widget: made from the Widgets tab with two gallery pictures and a name, saved, added. */
@RunWith(RobolectricTestRunner::class)
class WidgetDiyActivityTest {

    /**
     * A getter, so the application is looked up on each use rather than captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The database singleton and the WidgetUtils fields are static and outlive a test. Closing and
     * clearing them keeps the next test from seeing this test's widgets or a leftover pending
     * widget.
     */
    @After
    fun tearDown() {
        AppDataBase.getInstance().close()
        WidgetUtils.widgetEntities.clear()
        WidgetUtils.pendingWidget = null
    }

    /**
     * Polls up to 300 times, idling and then sleeping 10 ms, so it gives up after roughly three
     * seconds plus idle time. It returns silently on timeout, so the assertion after it is the one
     * that fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    /** A photo in the gallery. */
    private fun photo(name: String, color: Int) = File(app.cacheDir, name).apply {
        // A 1000 by 700 bitmap filled with one colour, which is 700,000 pixels, written as a JPEG
        // at quality 100.
        val bitmap = Bitmap.createBitmap(IntArray(1000 * 700) { color }, 1000, 700, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /** A tap on the slot, and the gallery's answer through the image picker. */
    private fun pick(diy: WidgetDiyActivity, slot: Int, picture: File) {
        val list = diy.findViewById<RecyclerView>(R.id.diy_image_list)!!
        // A RecyclerView has no children until measured and laid out. This gives it 1080 exact
        // width and up to 1920 height so that findViewHolderForAdapterPosition finds the slot;
        // without it the call returns null and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(slot)!!.itemView.performClick()
        // The slot tap must start the picker for a result with ImagePicker's request code; this
        // same intent is later used to route the answer back.
        val request = shadowOf(diy).nextStartedActivityForResult
        assertEquals(ImagePicker.REQUEST_CODE, request.requestCode)
        // The real picker activity is built from the started intent, and on setup it asks the
        // gallery with ACTION_GET_CONTENT.
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, request.intent).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // Answers the gallery request with a file Uri; the picker handles it and is expected to
        // finish.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        assertTrue(picker.isFinishing)
        // Relays the picker's own result code and data to the DIY screen as the answer to its
        // original request.
        shadowOf(diy).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun aDiyWidgetIsMadeWithTwoPicturesAndANameThenSavedAndAdded() {
        resetAdLayer()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.tabBar.selectedItemId = R.id.tab_widget
        idle()
        main.findViewById<View>(R.id.tab_diy)!!.performClick()
        val diy = Robolectric.buildActivity(WidgetDiyActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val save = diy.findViewById<TextView>(R.id.diy_save)!!
        // Save starts disabled while no picture is chosen.
        assertTrue(!save.isEnabled)

        pick(diy, 0, photo("beach.jpg", Color.BLUE))
        pick(diy, 1, photo("forest.jpg", Color.GREEN))
        // A third picture, then its delete mark: its slot is empty again.
        pick(diy, 2, photo("snow.jpg", Color.WHITE))
        // The list changed after three picks, so it is measured and laid out again before the
        // third slot's holder is looked up.
        val list = diy.findViewById<RecyclerView>(R.id.diy_image_list)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.diy_slot_delete)!!.performClick()
        // A deleted slot holds an empty string rather than being removed, so the slot count stays
        // the same and the filter below keeps the two real pictures in slot order.
        assertEquals("", diy.imageDragAdapter.items[2])
        val pictures = diy.imageDragAdapter.items.filter { it.isNotEmpty() }
        assertEquals(2, pictures.size)
        // The picker saved each picture, cropped and compressed, in the widget's DIY folder.
        pictures.forEach { assertTrue(File(Uri.parse(it).path!!).isFile) }

        diy.findViewById<EditText>(R.id.diy_name)!!.setText("Holiday")
        // The balance is read just before saving so the expected drop is relative, e.g. 300 before
        // becomes 250 after.
        val coins = AppSession.getInstance().coins
        save.performClick()
        // Saving finishes off the main thread; the toast is the signal that it is done.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wallpaper_saved) }
        assertEquals(app.getString(R.string.wallpaper_saved), ShadowToast.getTextOfLatestToast())
        // A new DIY widget costs the remote config's price in coins.
        assertEquals(coins - 50, AppSession.getInstance().coins)
        // Reads the stored row straight through Room's performSuspending with the generated
        // callable, blocking the test thread; the !! makes a missing row fail here.
        val stored = runBlocking {
            val dao = AppDataBase.getInstance().myWidgetDao()
            performSuspending(dao.db, true, false, MyWidgetCallable("Holiday", -1, 2, dao)) as MyWidgetEntity?
        }!!
        assertEquals(800, stored.type)
        // The saved picture list equals the adapter's non-empty items in the same order.
        assertEquals(pictures, stored.picList)

        // Saved, the button adds it: the install screen pins it to the home screen.
        assertEquals(app.getString(R.string.widget_edit_add), save.text.toString())
        save.performClick()
        // After saving, the same button starts WidgetInstallActivity, built here from the intent
        // it started.
        val install = Robolectric.buildActivity(WidgetInstallActivity::class.java, shadowOf(diy).nextStartedActivity).setup().get()
        val manager = AppWidgetManager.getInstance(app)
        // Pin support is switched on before the install tap so the shadow manager takes the
        // request and allocates an id.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        install.findViewById<View>(R.id.installButton)!!.performClick()
        val ids = manager.getAppWidgetIds(ComponentName(app, WidgetMediumProvider::class.java))
        // Exactly one id is expected for the medium provider, so a second pin or a different
        // provider fails here.
        assertEquals(1, ids.size)
        // The entity list in WidgetUtils is filled after the pin completes, so the test waits for
        // the new id to appear.
        waitFor { WidgetUtils.widgetEntities.any { it.appWidgetId == ids[0] } }
        val placed = WidgetUtils.widgetEntities.single { it.appWidgetId == ids[0] }
        assertEquals("Holiday", placed.key)
        assertEquals(pictures, placed.picList)
        // The placed widget shows the two pictures in turn, drawn as its provider draws it.
        val views = runBlocking(Dispatchers.IO) {
            WidgetUtils.createWidgetView(app, ids[0], MyWidgetEntity(placed), "4X2", WidgetMediumProvider::class.java, 0)
        }
        val widget = views.apply(app, FrameLayout(app))
        // One flipper child per picture, so two pictures give two children.
        assertEquals(2, widget.findViewById<ViewGroup>(R.id.flipper)!!.childCount)
    }
}
