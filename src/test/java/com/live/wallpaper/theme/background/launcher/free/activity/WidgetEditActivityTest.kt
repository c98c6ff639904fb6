package com.live.wallpaper.theme.background.launcher.free.activity

import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import app.ads.HostActivity
import app.download2.WallpaperStorage
import app.widget.WidgetUtils
import com.google.gson.JsonParser
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WidgetEditActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        WidgetUtils.pendingWidget = null
    }

    @Test
    fun aCountdownWidgetOpensInItsEditorAndSaveWritesTheDateAndHandsItOnToBeAdded() {
        val key = "countdown-test"
        val spec = File(WallpaperStorage.getWidgetResource(app, key), "widgets_spec.json").apply { parentFile!!.mkdirs() }
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        spec.writeText("""{"type":9,"sizes":[{"size":2,"festivalName":"New Year","countDownType":0,"countDownTime":"$nextYear-01-01-0"}]}""")
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val widget = MyWidgetEntity(key, -1, 2, 9)

        WidgetUtils.showAddWidgetFlow(host, widget, amendWidget = false)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WidgetEditActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(WidgetEditActivity::class.java, intent).setup().get()
        assertEquals("New Year", editor.requireViewById<EditText>(R.id.edit_name).text.toString())
        val daysLeft = WidgetUtils.getCountdownParts(2, 0, "$nextYear-01-01-0").first
        assertEquals("$daysLeft days left", editor.requireViewById<TextView>(R.id.tv_days_left).text.toString())

        editor.requireViewById<EditText>(R.id.edit_name).setText("Trip")
        editor.requireViewById<DatePicker>(R.id.date_picker).updateDate(nextYear, 4, 9)
        editor.requireViewById<TextView>(R.id.btn_save).performClick()
        ShadowLooper.idleMainLooper()

        val item = JsonParser.parseString(spec.readText()).asJsonObject.getAsJsonArray("sizes")[0].asJsonObject
        assertEquals("Trip", item.get("diyName").asString)
        assertEquals("$nextYear-05-09-0", item.get("countDownTime").asString)
        val next = shadowOf(editor).nextStartedActivity
        assertEquals(WidgetInstallActivity::class.java.name, next.component?.className)
        assertEquals(widget, next.getSerializableExtra(WidgetInstallActivity.EXTRA_WIDGET))
        assertTrue(editor.isFinishing)
    }
}
