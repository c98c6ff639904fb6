package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.dialog.RepeatPickerDialog
import app.download2.WallpaperStorage
import app.handlers.WidgetEditFinishCoroutine
import app.widget.WidgetUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.WidgetDetailItem
import kotlinx.coroutines.launch

/**
 * The editor of a count-image (type 9) widget: the event's name and date, with the days left. Save
 * writes them into the widget's spec (its item of this size) and hands the widget on to be added
 * (WidgetEditFinishCoroutine).
 */
class WidgetEditActivity : BaseActivity() {

    /** The placed widget being edited, or -1 for a new one. */
    var appWidgetId = -1
    lateinit var myWidget: MyWidgetEntity
    /** A new widget (not an amended one) asks the launcher to pin it once saved. */
    var showPinPrompt = true

    /** The detail item of this size from the widget's spec, if it has one. */
    var detailItem: WidgetDetailItem? = null
    /** How the date repeats, as the widget counts it: 0 once, 1 yearly, 2 monthly, else weekly. */
    var repeatMode = 0
    /** The date as "yyyy-MM-dd-w", with zeros in the parts that the repeat mode leaves out. */
    var dateString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_edit)
        myWidget = intent.getSerializableExtra(EXTRA_WIDGET) as MyWidgetEntity
        appWidgetId = intent.getIntExtra(EXTRA_APP_WIDGET_ID, -1)
        showPinPrompt = !intent.getBooleanExtra(EXTRA_AMEND_WIDGET, false)
        detailItem = WidgetUtils.findWidgetDetailItem(this, myWidget)
        repeatMode = detailItem?.countDownType ?: 0
        dateString = detailItem?.countDownTime ?: ""
        findViewById<EditText>(R.id.edit_name)!!.setText(detailItem?.diyName ?: detailItem?.festivalName ?: "")
        // The repeat mode and its date are picked in RepeatPickerDialog, which hands them back.
        findViewById<TextView>(R.id.tv_repeat)!!.setOnClickListener { RepeatPickerDialog(this, this).show() }
        applyDate()
        findViewById<TextView>(R.id.btn_save)!!.setOnClickListener { save() }
    }

    /** Shows the repeat mode with its date, and the days left until that date. */
    fun applyDate() {
        val days = WidgetUtils.getCountdownParts(myWidget.size, repeatMode, dateString).first
        findViewById<TextView>(R.id.tv_days_left)!!.text = if (days.isEmpty()) "" else getString(R.string.widget_edit_days_left, days)
        val parts = dateString.split("-")
        val date = if (parts.size != 4) "" else when (repeatMode) {
            0 -> "${parts[0]}-${parts[1]}-${parts[2]}"
            1 -> "${parts[1]}-${parts[2]}"
            2 -> parts[2]
            else -> WidgetUtils.weekdayNames.getOrElse((parts[3].toIntOrNull() ?: 0) - 1) { "" }
        }
        val modes = resources.getStringArray(R.array.widget_edit_repeat_modes)
        findViewById<TextView>(R.id.tv_repeat)!!.text = getString(R.string.widget_edit_repeat, modes.getOrElse(repeatMode) { modes.last() }, date)
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.edit_name)!!.text.toString()
        val spec = WallpaperStorage.getWidgetFile(this, myWidget.key, "widgets_spec.json")
        if (spec.isFile) {
            val json = JsonParser.parseString(spec.readText()).asJsonObject
            json.getAsJsonArray("sizes")?.map { it.asJsonObject }?.filter { it.get("size")?.asInt == myWidget.size }?.forEach { item: JsonObject ->
                item.addProperty("diyName", name)
                item.addProperty("countDownType", repeatMode)
                item.addProperty("countDownTime", dateString)
            }
            spec.writeText(json.toString())
        }
        lifecycleScope.launch(block = WidgetEditFinishCoroutine(this))
    }

    companion object {
        const val EXTRA_WIDGET = "extra_widget"
        const val EXTRA_APP_WIDGET_ID = "extra_app_widget_id"
        const val EXTRA_AMEND_WIDGET = "extra_amend_widget"

        fun startAddCountImageWidgetActivity(context: Context, widget: MyWidgetEntity, appWidgetId: Int, amendWidget: Boolean) {
            val intent = Intent(context, WidgetEditActivity::class.java)
                .putExtra(EXTRA_WIDGET, widget)
                .putExtra(EXTRA_APP_WIDGET_ID, appWidgetId)
                .putExtra(EXTRA_AMEND_WIDGET, amendWidget)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
