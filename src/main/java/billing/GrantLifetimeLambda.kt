/*
 * Coroutine body asking the billing data source to handle the "all_life" product.
 */
package billing

import kotlinx.coroutines.CoroutineScope

internal val grantLifetimeLambda: suspend CoroutineScope.() -> Unit = {
    BillingState.billingDataSource.handleProduct("all_life")
}
