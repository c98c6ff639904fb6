package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

/**
 * TEMP placeholder (drop at merge): the widget install screen (preview, unlock, add) is not built
 * yet. It keeps the start() that WidgetUtils calls, with the widget and options as extras.
 */
class WidgetInstallActivity : BaseActivity() {

    companion object {
        const val EXTRA_WIDGET = "extra_widget"
        const val EXTRA_NEED_LOGIN = "extra_need_login"
        const val EXTRA_AMEND_WIDGET = "extra_amend_widget"
        const val EXTRA_FORCE_CHECK_SIZE = "extra_force_check_size"
        const val EXTRA_APP_WIDGET_IDS = "extra_app_widget_ids"
        const val EXTRA_BACK_TO_CROP_PAGE = "extra_back_to_crop_page"

        fun start(
            context: Context,
            widget: MyWidgetEntity,
            needLogin: Boolean,
            amendWidget: Boolean = false,
            forceCheckSize: Boolean = false,
            appWidgetIds: IntArray? = null,
            backToCropPage: Boolean = false
        ) {
            val intent = Intent(context, WidgetInstallActivity::class.java)
                .putExtra(EXTRA_WIDGET, widget)
                .putExtra(EXTRA_NEED_LOGIN, needLogin)
                .putExtra(EXTRA_AMEND_WIDGET, amendWidget)
                .putExtra(EXTRA_FORCE_CHECK_SIZE, forceCheckSize)
                .putExtra(EXTRA_APP_WIDGET_IDS, appWidgetIds)
                .putExtra(EXTRA_BACK_TO_CROP_PAGE, backToCropPage)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
