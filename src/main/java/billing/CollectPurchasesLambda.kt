/*
 * Coroutine body that feeds the billing purchase flow into the grant-mode collector.
 */
package billing

import kotlinx.coroutines.CoroutineScope

val collectPurchasesLambda: suspend CoroutineScope.() -> Unit = {
    BillingState.billingDataSource.purchaseFlow.collect(ProductGrantCollector.GRANT_COLLECTOR)
}
