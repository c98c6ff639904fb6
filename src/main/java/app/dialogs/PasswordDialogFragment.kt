/*
 * Builds a small password prompt. onCreateView checks that the layout has all six required
 * children, wraps five of them and the root in AdmConfigSearchBinding, and removes the window's
 * background and title. onViewCreated then wires the open button to PasswordClickListener kind 0
 * and the cancel button to kind 1. After a short pause it focuses the input and asks for the soft
 * keyboard. The host sets callback before showing the dialog, because the open click reads it to
 * reach the settings screen.
 */
package app.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.settings.LeaveWindowListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PasswordDialogFragment() : BaseDialogFragment() {
    /** The views of the dialog's layout (the decompiled code names this holder so). */
    class AdmConfigSearchBinding(
        val root: CardView,
        val passwordInput: EditText,
        val divider: View,
        val cancelButton: AppCompatTextView,
        val openButton: AppCompatTextView,
        val bottomDivider: View,
    )

    /**
     * Read by PasswordClickListener on the open click; when null, that click only dismisses the
     * dialog.
     */
    var callback: LeaveWindowListener? = null
    /**
     * Assigned in onCreateView only after every required child is found, so onViewCreated and the
     * click listener use it without null checks.
     */
    lateinit var binding: AdmConfigSearchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            2131624259,
            container,
            false
        )
        // Each id is stored before its lookup, so the thrown exception names the first child that
        // is absent. The TextView checked third is required but is not kept in the binding.
        var missingId = 2131427944
        val passwordInput = ViewBindings.findChildViewById<View>(view, 2131427944) as EditText?
        if (passwordInput != null) {
            missingId = 2131428159
            val divider = ViewBindings.findChildViewById<View>(view, 2131428159)
            if (divider != null) {
                missingId = 2131429554
                if ((ViewBindings.findChildViewById<View>(view, 2131429554) as TextView?) != null) {
                    missingId = 2131429608
                    val cancelButton = ViewBindings.findChildViewById<View>(view, 2131429608) as AppCompatTextView?
                    if (cancelButton != null) {
                        missingId = 2131429648
                        val openButton = ViewBindings.findChildViewById<View>(view, 2131429648) as AppCompatTextView?
                        if (openButton != null) {
                            missingId = 2131429679
                            val bottomDivider = ViewBindings.findChildViewById<View>(view, 2131429679)
                            if (bottomDivider != null) {
                                binding = AdmConfigSearchBinding(
                                    view as CardView,
                                    passwordInput,
                                    divider,
                                    cancelButton,
                                    openButton,
                                    bottomDivider
                                )
                                val dialog = getDialog()
                                if (dialog != null) {
                                    val window = dialog.window
                                    if (window != null) {
                                        // Clearing the background lets the CardView root define
                                        // the dialog's look, and dropping the title feature keeps
                                        // a title bar from sitting above it.
                                        window.setBackgroundDrawable(ColorDrawable(0))
                                        window.requestFeature(Window.FEATURE_NO_TITLE)
                                    }
                                }
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.openButton as AppCompatTextView).setOnClickListener(PasswordClickListener(this@PasswordDialogFragment, 0))
        (binding.cancelButton as AppCompatTextView).setOnClickListener(PasswordClickListener(this@PasswordDialogFragment, 1))
        // Focus the password field and open the keyboard once the dialog is shown
        lifecycleScope.launch {
            // The context is captured before the delay; if the fragment has no context when the
            // coroutine starts, it ends without touching focus or the keyboard.
            val context = getContext() ?: return@launch
            // The 500 ms wait gives the dialog time to appear, so the focus request and keyboard
            // call reach a shown window. lifecycleScope cancels the wait if the fragment is
            // destroyed first.
            delay(500L)
            (binding.passwordInput as EditText).requestFocus()
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(binding.passwordInput as EditText, 1)
        }
    }
}
