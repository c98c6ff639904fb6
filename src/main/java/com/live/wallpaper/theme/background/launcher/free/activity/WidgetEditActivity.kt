package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

/**
 * TEMP placeholder (drop at merge): the widget editor is not built yet. It keeps the start that
 * WidgetUtils calls for the count-image (type 9) widgets, with its arguments as extras.
 */
class WidgetEditActivity : BaseActivity() {

    companion object {
        fun startAddCountImageWidgetActivity(context: Context, widget: MyWidgetEntity, appWidgetId: Int, amendWidget: Boolean) {
            val intent = Intent(context, WidgetEditActivity::class.java)
                .putExtra("extra_widget", widget)
                .putExtra("extra_app_widget_id", appWidgetId)
                .putExtra("extra_amend_widget", amendWidget)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
