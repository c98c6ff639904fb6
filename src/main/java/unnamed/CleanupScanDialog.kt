/*
 * Shows scan progress as a bar and a percent label. The latest fraction is written back into the
 * arguments bundle, so a recreated view starts from it. The view references are cleared in
 * onDestroyView, so an update that arrives with no view only changes the bundle.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R

/** The scan's progress while an action waits for the scan ("arg_progress": where it starts). */
class CleanupScanDialog : DialogFragment() {
    private var progressBar: ProgressBar? = null
    private var percent: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_cleanup_scan, container, false)
        progressBar = view.findViewById(R.id.scan_progress)
        percent = view.findViewById(R.id.scan_percent)
        show(arguments?.getFloat("arg_progress") ?: 0f)
        return view
    }

    fun updateProgress(progress: Float) {
        // If no arguments were set, nothing is stored here, and the value is only shown.
        arguments?.putFloat("arg_progress", progress)
        show(progress)
    }

    private fun show(progress: Float) {
        // Clamps the value to 0..1 and then truncates it. For example, 0.456 gives 45 and 1.3
        // gives 100.
        val value = (progress.coerceIn(0f, 1f) * 100).toInt()
        progressBar?.progress = value
        percent?.text = "$value%"
    }

    override fun onDestroyView() {
        progressBar = null
        percent = null
        super.onDestroyView()
    }
}
