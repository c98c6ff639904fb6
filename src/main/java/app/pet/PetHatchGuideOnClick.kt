/*
 * Routes the hatch guide's clicks by the kind given at construction: 0 closes the dialog and logs
 * a close event. Any other kind, not only 1, launches the hatch coroutine in the dialog's
 * lifecycle scope, which is cancelled when that lifecycle ends.
 */
package app.pet

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import kotlinx.coroutines.launch

/** The hatch guide's buttons: 0 closes it, 1 ("go") starts hatching (PetHatchGuideCoroutine). */
internal class PetHatchGuideOnClick(private val dialog: PetHatchGuideDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                dialog.dismissAllowingStateLoss()
                AdEventReporter.logEvent(Bundle().apply { putString("btn", "close") }, "A_Pet_HatchGuide_onClick")
            }
            else -> dialog.lifecycleScope.launch { PetHatchGuideCoroutine(dialog).run() }
        }
    }
}
