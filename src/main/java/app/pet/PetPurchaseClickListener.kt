/*
 * Starts a purchase of the dialog's product and logs the click. Code 0 logs a fixed event with a
 * "btn" value. Every other code logs the dialog's own click event and adds the quantity.
 */
package app.pet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads3.AdEventReporter
import androidx.core.os.bundleOf

class PetPurchaseClickListener(
    private val owner: PetGetItemDialog,
    private val dialog: FragmentActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val activity = dialog
                val dialogInstance = owner
                // The goods key goes into the repository's tempId before the purchase starts. A
                // missing goods or key stores an empty string.
                PetRepository.tempId = dialogInstance.goods?.key.orEmpty()
                dialogInstance.billModel.launchPurchase(
                    activity,
                    dialogInstance.productId,
                    "pet_get_tool"
                )
                val extras = Bundle()
                extras.putString("btn", "pruch")
                // Code 0 always logs under this fixed event name and sends no amount.
                AdEventReporter.logEvent(extras, "A_Pet_GetItem_RVFailed_onClick")
            }
            else -> {
                val activity = dialog
                val dialogInstance = owner
                PetRepository.tempId = dialogInstance.goods?.key.orEmpty()
                dialogInstance.billModel.launchPurchase(
                    activity,
                    dialogInstance.productId,
                    "pet_get_tool"
                )
                // The amount is sent as text, so a quantity of 3 becomes "3". The event name comes
                // from the dialog's clickEventName.
                AdEventReporter.logEvent(
                    bundleOf("btn" to "purch").apply {
                        putString("amount", dialogInstance.quantity.toString())
                    },
                    dialogInstance.clickEventName
                )
            }
        }
    }
}
