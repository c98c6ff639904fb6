package app.ads

import android.content.Context

/** A screen's link to the ad layer: brings the ads in line with the current premium state. */
class PipAdDelegate(private val context: Context) {

    fun refreshSubscriptionState() = AdManager.getInstance(context).syncAdState()
}
