// Stand-in for Google Play Billing (billing-ktx, not served here). It connects at once and knows
// no prices. Every purchase ends unpaid (the user cancels), unless a test has marked the product
// bought with markPurchasedForTest; the app never calls that. Results arrive on the main thread.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    private var ready = false

    fun isReady() = ready

    fun startConnection(listener: BillingClientStateListener) {
        post {
            ready = true
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    fun endConnection() {
        ready = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Every id asked for gets details named by the id, with no description and no offer, even
        // an id the store would not know; the real client returns only products the store has.
        val details = params.productList.map { ProductDetails(it.productId, it.productType, it.productId, "", null) }
        post { listener.onProductDetailsResponse(result(), details) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val ids = params.productDetailsParamsList.map { it.productDetails.productId }
        post {
            if (ids.isNotEmpty() && ids.all { it in bought }) {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), ids.map { purchaseOf(it) })
            } else {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = bought.filter { productTypeOf(it) == params.productType }.map { purchaseOf(it) }
        post { listener.onQueryPurchasesResponse(result(), owned) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // The token is recorded whatever it is and whether or not the client is connected; the
        // real client acknowledges only the token of an owned purchase.
        acknowledged.add(params.purchaseToken)
        post { listener.onAcknowledgePurchaseResponse(result()) }
    }

    private fun result() = BillingResult(if (ready) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    private fun purchaseOf(id: String) = Purchase(listOf(id), "token-$id", Purchase.PurchaseState.PURCHASED, "token-$id" in acknowledged)

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    /**
     * Only four of the real codes, with the real values.
     */
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ERROR = 6
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    companion object {
        private val bought = mutableSetOf<String>()
        private val acknowledged = mutableSetOf<String>()
        /** Product types by id, as the products were asked for; unknown ids are in-app. */
        private val types = mutableMapOf<String, String>()

        internal fun productTypeOf(id: String) = types[id] ?: ProductType.INAPP

        internal fun rememberType(id: String, type: String) {
            types[id] = type
        }

        /**
         * The context is ignored.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Test-only: the store account owns [productId] from now on. */
        @JvmStatic
        fun markPurchasedForTest(productId: String) {
            bought.add(productId)
        }

        /** Test-only: the store account owns nothing. */
        @JvmStatic
        fun resetForTest() {
            bought.clear()
            acknowledged.clear()
        }
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String = "")

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, details: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}
