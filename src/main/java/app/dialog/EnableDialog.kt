package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * Asks the user to switch the control center on in the system before it is applied: the
 * confirm button runs [onConfirm], the close button only closes.
 */
class EnableDialog(context: Context) : BaseDialog(context) {

    var onConfirm: (() -> Unit)? = null

    override fun setupLayout(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_control_enable, null)
        setContentView(view)
        view.requireViewById<View>(R.id.enable_confirm).setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
        view.requireViewById<View>(R.id.enable_close).setOnClickListener { dismiss() }
    }
}
