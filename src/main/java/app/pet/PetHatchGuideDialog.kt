/*
 * Dialog fragment that guides the user to hatch a pet. onCreateView inflates the layout, checks
 * that each required child view exists, and wraps the root, the first image and the first text in
 * a binding. onViewCreated logs a show event and attaches PetHatchGuideOnClick listeners to those
 * two views. The caller sets source before showing, and a blank source closes the dialog at once.
 * The dismissed flag, set in onDismiss, lets PetHatchGuideCoroutine skip a second dismissal.
 */
package app.pet

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads3.AdEventReporter
import app.dialogs.BaseDialogFragment
import app.layout.ControlDownloadCallback
import app.views.ViewLookup
import com.live.wallpaper.theme.background.launcher.free.R

class PetHatchGuideDialog : BaseDialogFragment() {

    lateinit var binding: ControlDownloadCallback
    var dismissed = false
    var source: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val inflate = inflater.inflate(R.layout.dialog_pet_hatch_guide, container, false)
        // Every required child has to be present; otherwise the missing id is reported
        var missingId = 2131427788
        val imageView = ViewLookup.findChildViewById(2131427788, inflate) as ImageView?
        if (imageView != null) {
            // missingId moves to the next id just before each lookup, so when a lookup fails it
            // already holds the id that failed, and control falls through to the throw.
            missingId = 2131428133
            val textView = ViewLookup.findChildViewById(2131428133, inflate) as TextView?
            if (textView != null) {
                missingId = 2131428144
                if (ViewLookup.findChildViewById(2131428144, inflate) as TextView? != null) {
                    missingId = 2131428588
                    if (ViewLookup.findChildViewById(2131428588, inflate) as ImageView? != null) {
                        missingId = 2131429089
                        if (ViewLookup.findChildViewById(2131429089, inflate) as ImageView? != null) {
                            missingId = 2131429461
                            if (ViewLookup.findChildViewById(2131429461, inflate) as TextView? != null) {
                                missingId = 2131429554
                                if (ViewLookup.findChildViewById(2131429554, inflate) as TextView? != null) {
                                    // Only the root, the first image and the first text go into
                                    // the binding; the other views are checked for presence but
                                    // not stored.
                                    binding = ControlDownloadCallback(inflate as ConstraintLayout, imageView, textView, 18)
                                    // When no dialog exists yet at this point, the window setup is
                                    // skipped.
                                    dialog?.window?.let {
                                        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); it.requestFeature(Window.FEATURE_NO_TITLE)
                                    }
                                    return binding.rootView as ConstraintLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name, so the exception names
        // the missing view.
        val resourceName = inflate.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissal here does not return early, so the show event is still logged and the
        // listeners are still attached.
        if (source.isBlank()) {
            dismissAllowingStateLoss()
        }
        AdEventReporter.logAdEvent("A_Pet_HatchGuide_Show")
        (binding.firstView as ImageView).setOnClickListener(PetHatchGuideOnClick(this, 0))
        (binding.secondView as TextView).setOnClickListener(PetHatchGuideOnClick(this, 1))
    }
}
