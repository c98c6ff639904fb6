package session

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The user's coin balance. It is kept in ad_mediation_prefs, so it survives restarts; a first
 * start grants the remote config's default_coins. [balance] tells the screens that show it.
 */
class AppSession(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The current number of coins. */
    val coins: Int
        get() = synchronized(this) {
            if (!prefs.contains(KEY_COINS)) {
                val gift = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().defaultCoins
                prefs.edit().putInt(KEY_COINS, gift).apply()
            }
            prefs.getInt(KEY_COINS, 0)
        }

    /** The balance for observers; changes as coins are added or spent. */
    val balance = MutableLiveData(coins)

    fun add(amount: Int) = synchronized(this) { update(coins + amount) }

    /** Takes [amount] coins if the balance holds them; false (and nothing taken) otherwise. */
    fun spend(amount: Int): Boolean = synchronized(this) {
        val current = coins
        if (amount > current) return false
        update(current - amount)
        true
    }

    private fun update(value: Int) {
        synchronized(this) { prefs.edit().putInt(KEY_COINS, value).apply() }
        if (Looper.myLooper() == Looper.getMainLooper()) balance.value = value else balance.postValue(value)
    }

    companion object {
        private const val PREFS = "ad_mediation_prefs"
        private const val KEY_COINS = "PREF_KEY_COINS"

        @Volatile
        private var instance: AppSession? = null

        @JvmStatic
        fun getInstance(): AppSession = instance ?: synchronized(this) {
            instance ?: AppSession(ThemeApplication.instance).also { instance = it }
        }

        @JvmStatic
        fun addCoins(amount: Int) = getInstance().add(amount)

        @JvmStatic
        fun spendCoins(amount: Int): Boolean = getInstance().spend(amount)
    }
}
