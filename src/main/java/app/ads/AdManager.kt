package app.ads

import ads.banner.AdManagerMediumBanner
import ads.listener.AdEventListener
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ads3.AdEventReporter
import app.dialogs.AdCallbackDelegate
import app.dialogs.DialogListener
import app.dialogs.LoadingDialogFragment
import app.handlers.AiRewardRequest
import billing.BillingState
import com.applovin.mediation.MaxAdRevenueListener
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The app's ad layer, one per process: the interstitial and rewarded slots, the medium banner
 * loader and the mediation configs. [init] starts the ads SDK at the program's start; once it is
 * up, AdsInitListener loads each ad. Premium users get no ads ([syncAdState]).
 */
class AdManager private constructor(val context: Context) {
    val configStore = AdConfigStore()
    /** Revenue listener handed to the MAX ads; none is set until revenue reporting is joined. */
    var revenueCallback: MaxAdRevenueListener? = null
    @JvmField val interstitialAd = AdSlot(this, false)
    @JvmField val rewardedAd = AdSlot(this, true)
    @JvmField val bannerLoader = AdManagerMediumBanner(this)
    private var started = false

    fun init(app: Application) {
        if (started) return
        started = true
        BillingState.vipState.observeForever { syncAdState() }
        @Suppress("UNCHECKED_CAST")
        MainScope().launch(block = InitAdsCoroutine(app, this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun applyInitConfig() {
        configSource?.let { configStore.load(it) }
    }

    /** Ads follow the premium state: a premium user's ads are cleared and none load. */
    fun syncAdState() {
        val premium = BillingState.isPremium()
        adsEnabled = !premium
        if (premium) clearAds()
    }

    fun onAdsUnavailable() = clearAds()

    fun loadAds() {
        interstitialAd.load()
        rewardedAd.load()
        bannerLoader.load()
    }

    fun clearAds() {
        interstitialAd.clear()
        rewardedAd.clear()
        bannerLoader.destroyAd(bannerLoader.ad)
    }

    /**
     * A screen's banner goes (the screen paused, or its user may see no ads): the loaded banner
     * ad is destroyed, and the next screen that shows a banner loads a new one.
     */
    fun release() {
        bannerLoader.destroyAd(bannerLoader.ad)
        bannerLoader.ad = null
    }

    fun isAdReady(): Boolean = rewardedAd.isReady() || interstitialAd.isReady()

    fun shouldShowAds(): Boolean = adsEnabled && isAdReady()

    /** How often each gate was passed, and when the last interstitial showed. */
    private val gateCounts = HashMap<String, Int>()
    private var lastInterShownAt = 0L

    /**
     * Counts a pass of the gate [key] and says whether an interstitial may show there under the
     * remote config's interstitial strategy: on every frequency-th pass (0: never; a gate the
     * strategy does not name: every pass), and not within cooldown_duration seconds of the last one.
     */
    fun gateAllowsAd(key: String): Boolean {
        val strategy = FirebaseRemoteConfigManager.getInstance().getInterAdStrategyConfig()
        val frequency = Gson().toJsonTree(strategy.frequency.userModel).asJsonObject.get(key)?.asInt ?: 1
        if (frequency <= 0) return false
        val count = (gateCounts[key] ?: 0) + 1
        gateCounts[key] = count
        return count % frequency == 0 &&
            (lastInterShownAt == 0L || SystemClock.elapsedRealtime() - lastInterShownAt >= strategy.cooldownDuration * 1000L)
    }

    /**
     * The consent flow's answer: ads may be requested, personalized unless consent failed or was
     * refused. Starts the ads when they are not yet loaded. Returns whether ads are on.
     */
    fun applyConsent(app: Application, personalized: Boolean, consentFailed: Boolean): Boolean {
        personalizedAds = personalized && !consentFailed
        canRequestAds = true
        if (sdkInitialized) loadAds() else init(app)
        return adsEnabled
    }

    companion object {
        @JvmField var sdkInitialized = false
        @JvmField var canRequestAds = true
        @JvmField var adsEnabled = true
        @JvmField var personalizedAds = true
        @JvmField var bannerBackgroundColor = Color.WHITE
        @JvmField var secondaryBannerBackgroundColor = Color.rgb(0xF5, 0xF5, 0xF5)
        /** Set where the remote config is joined; until then no ad config is loaded. */
        @JvmField var configSource: AdConfigSource? = null

        @Volatile private var instance: AdManager? = null

        /** A request for an ad: non-personalized ("npa") unless the consent allows personalized ads. */
        @JvmStatic
        fun adRequest(): AdRequest = AdRequest.Builder().apply {
            if (!personalizedAds) addNetworkExtrasBundle(AdMobAdapter::class.java, Bundle().apply { putString("npa", "1") })
        }.build()

        @JvmStatic
        fun getInstance(context: Context): AdManager =
            instance ?: synchronized(this) {
                instance ?: AdManager(context.applicationContext).also { instance = it }
            }

        @JvmStatic
        fun logEvent(manager: AdManager, name: String) = AdEventReporter.logAdEvent(name)

        /**
         * Shows the interstitial if one is ready, then runs [onClosed] when it is closed; with no
         * ad, runs [onClosed] at once. [listener] also hears the ad's events. Returns whether an
         * ad was shown.
         */
        @JvmStatic
        @JvmOverloads
        fun showInterstitial(activity: Activity, listener: AdEventListener? = null, from: String, onClosed: (() -> Unit)? = null): Boolean {
            val slot = getInstance(activity).interstitialAd
            if (!slot.isReady()) {
                onClosed?.invoke()
                return false
            }
            getInstance(activity).lastInterShownAt = SystemClock.elapsedRealtime()
            slot.show(activity, AiRewardRequest(16, AdCallbackDelegate(listener, onClosed), from))
            return true
        }

        /**
         * The gate before [action]: an interstitial shows first when one is ready, and [action]
         * runs when it is closed (at once without an ad). [key] names the gate in the interstitial
         * strategy (theme_card, back_to_list, ...), which decides whether an ad may show there.
         * With [waitForAd], an interstitial that is still loading is waited for, up to the
         * strategy's others_loading_timeout.
         */
        @JvmStatic
        @JvmOverloads
        fun runWithAd(activity: Activity, key: String, from: String, action: () -> Unit, waitForAd: Boolean = false) {
            val manager = getInstance(activity)
            if (!manager.gateAllowsAd(key)) {
                action()
                return
            }
            val slot = manager.interstitialAd
            val waitMillis = FirebaseRemoteConfigManager.getInstance().getInterAdStrategyConfig().getOthersLoadingTimeout() * 1000L
            if (!waitForAd || slot.isReady() || !slot.isLoading()) {
                showInterstitial(activity, null, from, action)
                return
            }
            val handler = Handler(Looper.getMainLooper())
            val start = SystemClock.uptimeMillis()
            handler.post(object : Runnable {
                override fun run() {
                    if (slot.isReady() || !slot.isLoading() || SystemClock.uptimeMillis() - start >= waitMillis) {
                        showInterstitial(activity, null, from, action)
                    } else {
                        handler.postDelayed(this, 250)
                    }
                }
            })
        }

        /** The key under which an item of [key]'s resource unlocked by an ad is stored. */
        @JvmStatic
        fun resourceKey(key: String, name: String): String = "Watermark$key/$name"

        /**
         * Reward unlock of [key]: a rewarded ad (else an interstitial) shows, and when it rewards
         * the unlock is stored in [store] and [onUnlocked] runs. [onEnable] gets false while the
         * ad runs and true when it is over. With no ad ready, [waitForAd] shows the ad-wait
         * dialog, which starts the unlock again once an ad is ready; otherwise the user is told
         * that no ad is loaded. A screen with its own reward listener gives its [kind] of
         * AiRewardRequest and the [host] it acts on.
         */
        @JvmStatic
        @JvmOverloads
        fun unlockWithAd(
            activity: FragmentActivity,
            store: UnlockStore,
            key: String,
            from: String,
            onEnable: (Boolean) -> Unit,
            onUnlocked: () -> Unit,
            waitForAd: Boolean = true,
            kind: Int = -1,
            host: Any? = null,
        ) {
            val manager = getInstance(activity)
            val unlock = {
                store.saveUnlockStatus(ResourceUnlockStatusEntity(key))
                onUnlocked()
            }
            onEnable(false)
            when {
                manager.rewardedAd.isReady() -> {
                    AdEventReporter.logEvent(Bundle().apply { putString("from", from) }, "A_AdReward_ShouldShow")
                    manager.rewardedAd.show(activity, AiRewardRequest(17, if (host != null) AiRewardRequest(kind, unlock, host) else object : AdEventListener() {
                        override fun onReward(amount: Int, type: String?) = unlock()
                        override fun onEnableButtons() = onEnable(true)
                        override fun onAdFailed(error: String?) = onEnable(true)
                    }, from))
                }
                manager.interstitialAd.isReady() -> showInterstitial(activity, null, from) {
                    unlock()
                    onEnable(true)
                }
                waitForAd -> {
                    val dialog = LoadingDialogFragment()
                    dialog.listener = DialogListener { unlockWithAd(activity, store, key, from, onEnable, onUnlocked, false, kind, host) }
                    dialog.isCancelable = false
                    dialog.show(activity.supportFragmentManager, "AdLoading")
                    onEnable(true)
                }
                else -> {
                    Toast.makeText(activity, R.string.ad_not_loaded_yet, Toast.LENGTH_SHORT).show()
                    onEnable(true)
                }
            }
        }
    }
}

/** Stores a resource's unlock (the resource view model's unlock table). */
fun interface UnlockStore {
    fun saveUnlockStatus(status: ResourceUnlockStatusEntity)
}
