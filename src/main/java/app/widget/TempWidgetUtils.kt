package app.widget

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity

/** TEMP placeholder (drop at merge): app/widget/WidgetUtils.kt comes in on another branch. */
object WidgetUtils {
    fun startAddWidget(context: Context, myWidgetEntity: MyWidgetEntity, needLogin: Boolean, amendWidget: Boolean, backToCropPage: Boolean) {}
}
