package widgetdialog

import android.app.Dialog
import android.content.Context
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/**
 * TEMP placeholder (drop at merge): the widget edit/add dialog that BaseSourceFragment.openWidgetCard
 * and EventDispatcher open (5-argument form, formerly on the PickerDialog placeholder). Not written yet.
 */
class WidgetEditDialog(context: Context, brief: SourceBrief, vip: Boolean, entry: (SourceType) -> Int, preview: Boolean) : Dialog(context)
