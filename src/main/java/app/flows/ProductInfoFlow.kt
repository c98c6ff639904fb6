package app.flows

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** A product's text as the store gives it: [mode] 1 its name, 2 its description; "" until known. */
class ProductInfoFlow(val state: StateFlow<ProductDetails?>, val mode: Int) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        state.map { details -> (if (mode == 1) details?.name else details?.description).orEmpty() }.collect(collector)
    }
}
