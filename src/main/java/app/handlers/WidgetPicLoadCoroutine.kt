package app.handlers

import android.widget.ProgressBar
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun widgetPicLoadCoroutine(activity: WidgetDiyActivity) {
    // The model has to be initialized before the widget is queried
    activity.model
    val key: String = activity.widgetKey
    val iMeiId: Int = activity.widgetId
    val user = com.facebook.appevents.p_2.u().B()
    val entity = aa.i_2(key, -1, iMeiId, user)
    // Suspends until the callback resumes the continuation. The result is null when no entity
    // comes back.
    val postEntity = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        com.moloco.sdk.internal.publisher.F_2.L(entity, user.a, continuation, true, true)
    } as MyWidgetEntity?
    val picList: List<String>? = postEntity?.picList

    val adapter = activity.imageDragAdapter
    adapter.c(picList)

    val binding = activity.binding
    (binding.b as ProgressBar).setVisibility(8)

    // A null or empty list gives loadPreview an empty string.
    val url: String = if (picList != null && picList.isNotEmpty()) picList[0] else ""
    activity.loadPreview(url)
    val selectedStyle = activity.selectedStyle
    activity.applyStyle(selectedStyle)
}
