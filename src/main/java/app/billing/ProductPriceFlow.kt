package app.billing

import billing.BillingDataSource
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * A product's price as the store gives it: [mode] 0 the amount in millionths (Long), 1 the
 * formatted price, 2 the currency code; 0 or "" while the store has no price.
 */
class ProductPriceFlow<T>(val state: StateFlow<ProductDetails?>, val manager: BillingDataSource, val mode: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        if (state.value == null) manager.queryProducts()
        state.map { details ->
            val offer = details?.oneTimePurchaseOfferDetails
            when (mode) {
                0 -> offer?.priceAmountMicros ?: 0L
                1 -> offer?.formattedPrice ?: ""
                else -> offer?.priceCurrencyCode ?: ""
            } as T
        }.collect(collector)
    }
}
