/*
 * Handles every button on the pet subscription screen, choosing the action by the code given at
 * construction. Back closes the activity, and the two legal actions open web pages. The two plan
 * actions start a purchase through the activity's model and log which plan was clicked.
 */
package app.pet

import android.os.Bundle
import android.view.View
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity
import remoteconfig.AppState

class PetSubscribeClickListener(
    private val activity: PetSubscribeActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            BACK -> activity.finish()
            TERM -> AppState.openWebPage(
                activity,
                "https://legal.example/Terms-of-Service.html"
            )

            PRIVACY -> AppState.openWebPage(
                activity,
                "https://legal.example/Privacy-Policy.html"
            )

            YEAR -> {
                // Starts the purchase before logging the click, using the same subscription group
                // id as the monthly branch.
                activity.model.subscribe(
                    activity,
                    "pet_yearly",
                    "pet_subscription"
                )
                val event = Bundle().apply {
                    putString("item", "yearly")
                }
                AdEventReporter.logEvent(event, "A_Pet_Subscribe_onClick")
            }

            else -> {
                // Any code other than 0 to 3 lands here, so MONTH and unknown codes both start the
                // monthly purchase.
                activity.model.subscribe(
                    activity,
                    "pet_monthly",
                    "pet_subscription"
                )
                val event = Bundle().apply {
                    putString("item", "monthly")
                }
                AdEventReporter.logEvent(event, "A_Pet_Subscribe_onClick")
            }
        }
    }

    companion object {
        /**
         * Action codes passed to the constructor. Only the first four are matched explicitly in
         * onClick.
         */
        const val BACK = 0x00
        const val TERM = 0x01
        const val PRIVACY = 0x02
        const val YEAR = 0x03
        const val MONTH = 0x04
    }
}
