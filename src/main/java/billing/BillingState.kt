package billing

import androidx.lifecycle.MutableLiveData
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import kotlinx.coroutines.flow.MutableSharedFlow

/** The app's billing state: the data source, the premium state and the purchases already handled. */
object BillingState {
    val billingDataSource: BillingDataSource by lazy { BillingDataSource(ThemeApplication.appContext!!) }

    /** Whether the user is premium (a subscription or the lifetime product); off until the store says so. */
    val vipState = MutableLiveData(false)
    val handledGrants = mutableSetOf<String>()
    val handledPurchases = mutableSetOf<String>()
    /** Event codes of handled purchases (ProductGrantCollector's purchase mode). */
    val purchaseEvents = MutableSharedFlow<Int>()

    @JvmStatic
    fun isPremium(): Boolean = vipState.value == true

    internal fun setPremium(premium: Boolean) {
        if (vipState.value != premium) vipState.value = premium
    }

    fun record(id: String, handled: MutableSet<String>) {
        handled.add(id)
    }
}
