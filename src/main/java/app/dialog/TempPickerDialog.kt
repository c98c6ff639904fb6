package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import app.result.SourceType

/** TEMP placeholder (drop at merge): app/dialog/PickerDialog.kt and the widget dialog come in on another branch. */
class PickerDialog : Dialog {
    constructor(context: Activity, owner: LifecycleOwner) : super(context)
    constructor(context: Context, brief: SourceBrief, vip: Boolean, entry: (SourceType) -> Int, preview: Boolean) : super(context)

    fun refreshBannerVisibility() {}
}
