/*
 * A dialog fragment with try and close buttons; the caller sets listener before showing it.
 */
package u6

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * One-time introduction of the AI wallpaper maker: "Try it" calls [listener], both buttons close
 * the dialog.
 */
class AiStartDialog : DialogFragment() {

    /**
     * Kept only on this instance, so a dialog the system recreates starts with it null, and Try
     * then only dismisses.
     */
    var listener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_ai_start, container, false)
        ViewCompat.requireViewById<View>(root, R.id.ai_start_try).setOnClickListener {
            // The listener runs before dismiss, while the dialog is still attached.
            listener?.invoke()
            dismiss()
        }
        ViewCompat.requireViewById<View>(root, R.id.ai_start_close).setOnClickListener { dismiss() }
        return root
    }
}
