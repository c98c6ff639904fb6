package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

/**
 * The app's side of Play Billing: it connects, keeps each product's store details in
 * [productStates], buys products, and hands the ids of bought products to [purchaseFlow], where
 * ProductGrantCollector grants them. Premium (a subscription or the lifetime product) is set in
 * BillingState from what the store says the user owns.
 */
class BillingDataSource(context: Context) : BillingClientStateListener, PurchasesUpdatedListener {
    val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    val connected = AtomicBoolean(false)
    val productStates: Map<String, MutableStateFlow<ProductDetails?>> =
        (INAPP_IDS + SUBS_IDS).associateWith { MutableStateFlow<ProductDetails?>(null) }
    val purchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 16)
    private var pending: CompletableDeferred<Boolean>? = null

    init {
        // ProductGrantCollector grants what is bought, for as long as the app runs.
        CoroutineScope(Dispatchers.Default).launch(block = collectPurchasesLambda)
    }

    fun startConnection() = billingClient.startConnection(this)

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingResponseCode.OK) return
        connected.set(true)
        queryProducts()
        refreshSubscriptions()
    }

    override fun onBillingServiceDisconnected() {
        connected.set(false)
    }

    fun queryProducts() {
        if (!connected.get()) return
        for ((type, ids) in listOf(ProductType.INAPP to INAPP_IDS, ProductType.SUBS to SUBS_IDS)) {
            val products = ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() }
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, list ->
                if (result.responseCode == BillingResponseCode.OK) list.forEach { productStates[it.productId]?.value = it }
            }
        }
    }

    /** Buys [productId]; returns whether it was paid. A product the store has not described can't be bought. */
    suspend fun purchase(activity: Activity, productId: String): Boolean {
        val details = productStates[productId]?.value ?: return false
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        val result = CompletableDeferred<Boolean>()
        pending?.complete(false)
        pending = result
        if (billingClient.launchBillingFlow(activity, params).responseCode != BillingResponseCode.OK) {
            pending = null
            return false
        }
        return result.await()
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val bought = if (result.responseCode == BillingResponseCode.OK) purchases.orEmpty()
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED } else emptyList()
        for (purchase in bought) {
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient.acknowledgePurchase(params) {}
            }
            purchase.products.forEach { handleProduct(it) }
        }
        pending?.complete(bought.isNotEmpty())
        pending = null
    }

    /** A product the user now owns: a premium one turns premium on, and its id goes to the grants. */
    fun handleProduct(id: String) {
        if (id in SUBS_IDS || id == LIFETIME_ID) BillingState.setPremium(true)
        purchaseFlow.tryEmit(listOf(id))
    }

    /** Asks the store what the user owns; premium follows the subscriptions and the lifetime product. */
    fun refreshSubscriptions() {
        val subs = QueryPurchasesParams.newBuilder().setProductType(ProductType.SUBS).build()
        val inapp = QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(subs) { _, subscriptions ->
            billingClient.queryPurchasesAsync(inapp) { _, products ->
                val owned = (subscriptions + products).filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .flatMap { it.products }
                BillingState.setPremium(owned.any { it in SUBS_IDS || it == LIFETIME_ID })
            }
        }
    }

    companion object {
        const val LIFETIME_ID = "all_life"
        /** The products that ProductGrantCollector grants. */
        val INAPP_IDS = listOf(
            "200_coins", "500_coins", "1000_coins", "2800_coins", "6000_coins", LIFETIME_ID,
            "pet_advanced_props", "pet_advanced_props_3", "pet_common_props", "pet_common_props_3",
        )
        val SUBS_IDS = listOf(
            "pet_monthly", "sub_weekly", "sub_yearly", "pet_yearly", "sub_quarterly", "sub_monthly",
            "holidayoff_sub_yearly", "premuim_monthly",
        )
    }
}
