/*
 * Shows a loading card while the app waits for an ad. onCreateView checks that the layout has its
 * three required children and makes the window background transparent. onViewCreated then starts a
 * fresh DelayedActionTimer, which checks the ad state and calls listener and dismisses this
 * fragment when an ad is ready or when time runs out. The timer is kept here so it can be
 * cancelled on detach and replaced if the view is created again.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.drawable.ErrorCallback
import androidx.viewbinding.ViewBindings
import com.live.wallpaper.theme.background.launcher.free.R

class LoadingDialogFragment : BaseDialogFragment() {
    lateinit var binding: ErrorCallback
    /**
     * Owned by this fragment: onViewCreated cancels any earlier timer before replacing it, so only
     * one timer runs per fragment.
     */
    var timer: DelayedActionTimer? = null
    /**
     * Read by DelayedActionTimer, so it must be set before the dialog is shown.
     */
    var listener: DialogListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_dialog_loading,
            container,
            false
        )
        // missingId moves forward before each lookup, so the exception names the first absent
        // child. For example, if the image exists but the progress bar does not, the message
        // reports the progress bar's resource name.
        var missingId = 2131428271
        if ((ViewBindings.findChildViewById<View>(view, 2131428271) as ImageView?) != null) {
            missingId = 2131428608
            if ((ViewBindings.findChildViewById<View>(view, 2131428608) as ProgressBar?) != null) {
                missingId = 2131429554
                if ((ViewBindings.findChildViewById<View>(view, 2131429554) as TextView?) != null) {
                    binding = ErrorCallback(
                        view as CardView,
                        2
                    )
                    val dialog = getDialog()
                    if (dialog != null) {
                        val window = dialog.window
                        if (window != null) {
                            window.setBackgroundDrawableResource(android.R.color.transparent)
                        }
                    }
                    return binding.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Cancelling here stops the timer from calling the listener or dismissing after the fragment
     * has left its activity.
     */
    override fun onDetach() {
        super.onDetach()
        val timer = this.timer
        timer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (listener == null) {
            dismissAllowingStateLoss()
        }
        val activity = getActivity()
        if (activity != null) {
            timer?.cancel()
            timer = null
            val delayedActionTimer = DelayedActionTimer(this, activity)
            timer = delayedActionTimer
            delayedActionTimer.start()
        }
    }
}
