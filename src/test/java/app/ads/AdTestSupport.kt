package app.ads

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import billing.BillingState
import com.android.billingclient.api.BillingClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.live.wallpaper.theme.background.launcher.free.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** A plain screen to host the ad layer's views and dialogs. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }
}

/** Remote-config answers, as the mediation JSON strings the console would hold. */
class TestConfig(
    private val inter: String = """{"ads":[{"id":"inter-1","type":"admob_ins_ad"}]}""",
    private val reward: String = """{"ads":[{"id":"reward-1","type":"admob_reward_ad"}]}""",
    private val banner: String = """{"ads":[{"id":"native-1","type":"admob_native_ad"}],"retryTime":3}""",
) : AdConfigSource {
    override fun getMediationInter() = inter
    override fun getMediationReward() = reward
    override fun getMediationMediumBannerOrder() = banner
}

/** The process-wide state of the ad layer and billing back to a fresh install. */
fun resetAdLayer() {
    AdManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    AdManager.sdkInitialized = false
    AdManager.canRequestAds = true
    AdManager.personalizedAds = true
    AdManager.adsEnabled = true
    AdManager.configSource = null
    BillingClient.resetForTest()
    BillingState.vipState.value = false
    firstEvent = analytics().loggedEvents.size
}

/**
 * Starts the app as the system does, then reloads the ad layer with [config] in place of the
 * shipped mediation config (null: a config with no ad units).
 */
fun startAppWith(app: Application, config: AdConfigSource?) {
    app.onCreate()
    idle()
    AdManager.configSource = config ?: TestConfig("{}", "{}", "{}")
    AdManager.getInstance(app).apply {
        clearAds()
        applyInitConfig()
        loadAds()
    }
    idle()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

private var firstEvent = 0

private fun analytics() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())

/** Parameters of the events named [name] logged since the last [resetAdLayer]. */
fun loggedEvents(name: String) = analytics().loggedEvents.drop(firstEvent).filter { it.name == name }.map { it.params }
