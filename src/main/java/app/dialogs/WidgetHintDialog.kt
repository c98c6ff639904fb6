package app.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.ViewCompat
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * Asks before the settings screen's icon-to-widget mode goes on: what the mode does, with
 * confirm (runs [onConfirm]) and cancel. Either button closes the dialog.
 */
class WidgetHintDialog : BaseDialogFragment() {
    var onConfirm: (() -> Any?)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        val view = inflater.inflate(R.layout.dialog_widget_hint, container, false)
        ViewCompat.requireViewById<View>(view, R.id.widget_hint_confirm).setOnClickListener {
            dismissAllowingStateLoss()
            onConfirm?.invoke()
        }
        ViewCompat.requireViewById<View>(view, R.id.widget_hint_cancel).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }
}
