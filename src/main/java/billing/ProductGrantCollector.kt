/*
 * Turns lists of product IDs into in-app effects through one collector class that runs in two
 * modes chosen by its mode field. Mode 0 (GRANT_COLLECTOR) hands out goods: tool packs launch
 * AddToolsCoroutine on the IO dispatcher, and coin packs call AppSession.addCoins. Any other mode
 * (PURCHASE_COLLECTOR uses 1) goes to processPurchases, which emits a numeric event to
 * BillingState.purchaseEvents for each known ID. Both paths then record every ID against a
 * BillingState collection, whether or not it matched.
 */
package billing

import app.pet.AddToolsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import session.AppSession

class ProductGrantCollector(val mode: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val grantedIds = value as List<String>
                for (grantedId in grantedIds) {
                    // IDs outside these nine do nothing here but are still recorded below. Tool
                    // launches in GlobalScope are not awaited, so an ID can be recorded before its
                    // tools are added.
                    when (grantedId) {
                        "pet_advanced_props" -> GlobalScope.launch(Dispatchers.IO, block = AddToolsCoroutine(1, null))
                        "pet_advanced_props_3" -> GlobalScope.launch(Dispatchers.IO, block = AddToolsCoroutine(3, null))
                        "pet_common_props" -> GlobalScope.launch(Dispatchers.IO, block = AddToolsCoroutine(1, null))
                        "pet_common_props_3" -> GlobalScope.launch(Dispatchers.IO, block = AddToolsCoroutine(3, null))
                        "200_coins" -> AppSession.addCoins(200)
                        "500_coins" -> AppSession.addCoins(500)
                        "1000_coins" -> AppSession.addCoins(1000)
                        "2800_coins" -> AppSession.addCoins(2800)
                        "6000_coins" -> AppSession.addCoins(6000)
                    }
                    BillingState.record(grantedId, BillingState.handledGrants)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                processPurchases(value as List<String>)
            }
        }
    }

    /**
     * IDs are handled in list order, one after another. For example, ["200_coins", "sub_weekly"]
     * emits 200, then refreshes subscriptions and emits 2132017904.
     */
    suspend fun processPurchases(purchaseIds: List<String>) {
        for (purchaseId in purchaseIds) {
            when (purchaseId) {
                "200_coins" -> BillingState.purchaseEvents.emit(200)
                "500_coins" -> BillingState.purchaseEvents.emit(500)
                "1000_coins" -> BillingState.purchaseEvents.emit(1000)
                "2800_coins" -> BillingState.purchaseEvents.emit(2800)
                "6000_coins" -> BillingState.purchaseEvents.emit(6000)
                "all_life" -> BillingState.purchaseEvents.emit(2132017903)
                "pet_advanced_props" -> BillingState.purchaseEvents.emit(21)
                "pet_advanced_props_3" -> BillingState.purchaseEvents.emit(23)
                "pet_common_props" -> BillingState.purchaseEvents.emit(11)
                "pet_common_props_3" -> BillingState.purchaseEvents.emit(13)
                "pet_monthly", "sub_weekly", "sub_yearly", "pet_yearly", "sub_quarterly",
                "sub_monthly", "holidayoff_sub_yearly", "premuim_monthly" -> {
                    BillingState.billingDataSource.refreshSubscriptions()
                    BillingState.purchaseEvents.emit(2132017904)
                }
            }
            BillingState.record(purchaseId, BillingState.handledPurchases)
        }
    }

    companion object {
        @JvmField
        val GRANT_COLLECTOR = ProductGrantCollector(0)
        @JvmField
        val PURCHASE_COLLECTOR = ProductGrantCollector(1)
    }
}
