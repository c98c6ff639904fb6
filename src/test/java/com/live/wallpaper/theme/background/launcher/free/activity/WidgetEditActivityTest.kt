/*
 * Checks that a countdown widget goes through its editor before being added. The test writes a
 * widgets_spec.json for a key, calls WidgetUtils.showAddWidgetFlow from a HostActivity and expects
 * WidgetEditActivity to start. It renames the widget, sets a monthly repeat through
 * RepeatPickerDialog and saves. It then checks the rewritten spec file and that
 * WidgetInstallActivity starts with the same entity. The editor reads the spec from disk and save
 * writes it back, so the file is the state shared between the steps.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import app.ads.HostActivity
import app.dialog.RepeatPickerDialog
import app.download2.WallpaperStorage
import app.widget.WidgetUtils
import com.google.gson.JsonParser
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WidgetEditActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // pendingWidget is static; clearing it keeps this test's widget out of later tests.
        WidgetUtils.pendingWidget = null
    }

    @Test
    fun aCountdownWidgetOpensInItsEditorAndSaveWritesTheDateAndHandsItOnToBeAdded() {
        val key = "countdown-test"
        // The spec lives in the widget's resource folder for the key; mkdirs is needed because the
        // folder does not exist yet in a fresh test.
        val spec = File(WallpaperStorage.getWidgetResource(app, key), "widgets_spec.json").apply { parentFile!!.mkdirs() }
        // Next year keeps the countdown target in the future whatever the run date, e.g. a run in
        // year N counts down to January 1 of N+1.
        val nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1
        spec.writeText("""{"type":9,"sizes":[{"size":2,"festivalName":"New Year","countDownType":0,"countDownTime":"$nextYear-01-01-0"}]}""")
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val widget = MyWidgetEntity(key, -1, 2, 9)

        WidgetUtils.showAddWidgetFlow(host, widget, amendWidget = false)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WidgetEditActivity::class.java.name, intent.component?.className)
        val editor = Robolectric.buildActivity(WidgetEditActivity::class.java, intent).setup().get()
        assertEquals("New Year", editor.requireViewById<EditText>(R.id.edit_name).text.toString())
        // The expected days are computed by the same WidgetUtils helper the app uses, taking the
        // first of its pair, so the text check does not depend on today's date.
        val daysLeft = WidgetUtils.getCountdownParts(2, 0, "$nextYear-01-01-0").first
        assertEquals("$daysLeft days left", editor.requireViewById<TextView>(R.id.tv_days_left).text.toString())

        editor.requireViewById<EditText>(R.id.edit_name).setText("Trip")
        // The repeat row opens the repeat picker: every month, on the 15th.
        editor.requireViewById<TextView>(R.id.tv_repeat).performClick()
        val dialog = ShadowDialog.getLatestDialog() as RepeatPickerDialog
        assertTrue(dialog.isShowing)
        (dialog.binding.e as NumberPicker).spinTo(2)
        assertEquals(View.GONE, dialog.binding.g!!.visibility)
        assertEquals(28, (dialog.binding.b as NumberPicker).maxValue)
        (dialog.binding.b as NumberPicker).value = 15
        dialog.binding.c!!.performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Every month, 15", editor.requireViewById<TextView>(R.id.tv_repeat).text.toString())
        editor.requireViewById<TextView>(R.id.btn_save).performClick()
        // Save posts its work to the main looper; idling runs it so the file write and the next
        // activity start happen before the assertions.
        ShadowLooper.idleMainLooper()

        val item = JsonParser.parseString(spec.readText()).asJsonObject.getAsJsonArray("sizes")[0].asJsonObject
        assertEquals("Trip", item.get("diyName").asString)
        assertEquals(2, item.get("countDownType").asInt)
        // Only the day is set, 15, with year and month zeroed, matching the "Every month, 15"
        // label.
        assertEquals("0000-00-15-0", item.get("countDownTime").asString)
        // The widget counts down to the 15th of each month.
        assertEquals(2, WidgetUtils.findWidgetDetailItem(app, widget)!!.countDownType)
        val next = shadowOf(editor).nextStartedActivity
        assertEquals(WidgetInstallActivity::class.java.name, next.component?.className)
        // The entity travels as a serializable extra and is compared with equals, not by identity.
        assertEquals(widget, next.getSerializableExtra(WidgetInstallActivity.EXTRA_WIDGET))
        assertTrue(editor.isFinishing)
    }

    /** A user's spin of the picker: the value moves and the picker's listener hears of it. */
    private fun NumberPicker.spinTo(newValue: Int) {
        // The old value is captured first so the listener gets the old and new pair, as a real
        // spin would send.
        val old = value
        value = newValue
        // NumberPicker's setValue does not notify its listener, so the private listener field is
        // read by reflection. If the framework field is named differently, getDeclaredField
        // throws.
        val field = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (field.get(this) as NumberPicker.OnValueChangeListener).onValueChange(this, old, newValue)
    }
}
