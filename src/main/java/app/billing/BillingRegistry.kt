package app.billing

import billing.BillingDataSource
import billing.BillingState

/** The billing data source as the purchase screens reach it, and the outcomes of a purchase. */
object BillingRegistry {
    const val SUCCESS = 1
    const val ERROR = 2

    val instance: BillingDataSource? get() = BillingState.billingDataSource
}
