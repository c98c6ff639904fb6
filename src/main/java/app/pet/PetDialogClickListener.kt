/*
 * Handles clicks in the get-item dialog by a fixed type code. Codes 0 and 1 pick the single or
 * triple pay option. Codes 2, 3 and any unlisted code request an item and log an ad event. Code 4
 * dismisses the dialog and logs a receive event, and code 5 only dismisses it.
 */
package app.pet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ads3.AdEventReporter

class PetDialogClickListener(
    private val owner: PetGetItemDialog,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View): Unit {
        when (type) {
            0 -> {
                owner.selectPayOption(owner.binding.singleOption)
            }


            1 -> {
                owner.selectPayOption(owner.binding.tripleOption)
            }

            // Codes 2 and 3 make the same request, but each logs under a different event name.
            2 -> {
                owner.requestItem()
                val extras = Bundle()
                extras.putString("btn", "ad")
                AdEventReporter.logEvent(extras, "A_Pet_GetItem_RVFailed_onClick")
            }

            3 -> {
                owner.requestItem()
                val extras = Bundle()
                extras.putString("btn", "ad")
                AdEventReporter.logEvent(extras, "A_Pet_Get3Item_Window_onClick")
            }

            // Code 4 logs under the same event name as code 3, with "btn" set to "receive" instead
            // of "ad".
            4 -> {
                owner.dismissAllowingStateLoss()
                val extras = Bundle()
                extras.putString("btn", "receive")
                AdEventReporter.logEvent(extras, "A_Pet_Get3Item_Window_onClick")
            }
            5 -> {

                owner.dismissAllowingStateLoss()
            }

            else -> {
                // Any code not listed above falls here and logs under the plain window event.
                owner.requestItem()
                val extras = Bundle()
                extras.putString("btn", "ad")
                AdEventReporter.logEvent(extras, "A_Pet_GetItem_Window_onClick")
            }
        }
    }
}
