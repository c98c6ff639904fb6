/*
 * Passes one untyped value into PetSubscribeActivity, according to the mode fixed at construction.
 * Amounts and labels update the first or second offer, an error message id shows a long toast, and
 * a true flag closes the activity.
 */
package app.pet

import android.widget.Toast
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity

class PetSubscribeCallback(
    private val activity: PetSubscribeActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        val subscribeActivity = activity
        // Each branch casts arg to the type its mode expects, so a value of any other type throws
        // ClassCastException.
        when (mode) {
            0 -> {
                val amount = arg as Long
                subscribeActivity.firstOfferAmount = amount
                subscribeActivity.updateFirstOffer()
            }
            1 -> {
                val messageRes = arg as Int?
                if (messageRes != null && messageRes == R.string.message_error) {
                    Toast.makeText(subscribeActivity, messageRes, Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                val shouldClose = arg as Boolean
                if (shouldClose) {
                    subscribeActivity.finish()
                }
            }
            3 -> {
                val label = arg as String
                // A blank label is ignored and offerLabel keeps its value. Mode 3 refreshes the
                // second offer, while the else branch, which catches every mode other than 0 to 4
                // including negatives, refreshes the first.
                if (!label.isBlank()) {
                    subscribeActivity.offerLabel = label
                    subscribeActivity.updateSecondOffer()
                }
            }
            4 -> {
                val amount = arg as Long
                subscribeActivity.secondOfferAmount = amount
                subscribeActivity.updateSecondOffer()
            }
            else -> {
                val label = arg as String
                if (!label.isBlank()) {
                    subscribeActivity.offerLabel = label
                    subscribeActivity.updateFirstOffer()
                }
            }
        }
    }
}
