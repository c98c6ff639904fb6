package billing

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.billing.BillingRegistry
import kotlinx.coroutines.launch

/** A screen's purchases: [launchPurchase] buys a product and [purchaseState] tells how it ended. */
class BillViewModel : ViewModel() {
    /** BillingRegistry.SUCCESS or BillingRegistry.ERROR, once a purchase has ended. */
    val purchaseState = MutableLiveData<Int>()
    val vipState: LiveData<Boolean> get() = BillingState.vipState

    /** Buys [productId] for the screen named by [from]. */
    fun launchPurchase(activity: Activity, productId: String, from: String) {
        viewModelScope.launch {
            val paid = BillingState.billingDataSource.purchase(activity, productId)
            purchaseState.value = if (paid) BillingRegistry.SUCCESS else BillingRegistry.ERROR
        }
    }
}

class BillViewModelFactory(val kind: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BillViewModel() as T
}
