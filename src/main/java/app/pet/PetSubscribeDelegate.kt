package app.pet

import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.R
import kotlinx.coroutines.launch

/**
 * The pet subscribe screen's purchases: [subscribe] buys a pet subscription, and [message] tells
 * how it ended as a string resource (R.string.purchase_success or R.string.message_error).
 */
class PetSubscribeDelegate {
    val message = MutableLiveData<Int>()

    fun subscribe(activity: ComponentActivity, productId: String, from: String) {
        activity.lifecycleScope.launch {
            val paid = BillingState.billingDataSource.purchase(activity, productId)
            message.value = if (paid) R.string.purchase_success else R.string.message_error
        }
    }
}
