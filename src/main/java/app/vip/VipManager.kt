/*
 * Hands the billing module's premium-state LiveData to observers unchanged.
 */
package app.vip

import androidx.lifecycle.LiveData
import billing.BillingState

object VipManager {
    /** The premium state. */
    @JvmStatic
    fun observeVip(): LiveData<Boolean> = BillingState.vipState
}
