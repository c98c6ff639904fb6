/*
 * Base for full-width, title-less dialogs anchored to the bottom of the screen with a custom
 * animation, dim amount and background.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

abstract class BaseDialog(context: Context) : Dialog(context) {
    init {
        window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            // Called during construction and after requestFeature, which must precede content;
            // subclass property initializers have not yet run here.
            setupLayout(context)
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                windowAnimations = 2132082979
                gravity = Gravity.BOTTOM
                dimAmount = context.resources.getFraction(2131361792, 1, 100)
            }
            setBackgroundDrawableResource(2131100810)
        }
    }

    abstract fun setupLayout(context: Context)
}
