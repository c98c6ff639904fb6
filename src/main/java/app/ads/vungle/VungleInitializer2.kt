/*
 * Starts the Vungle SDK once at a time and passes its single result to every caller who asked
 * meanwhile. initialize answers at once when the SDK is already up, and queues the callback when a
 * start is already running. Otherwise it applies the COPPA flag, calls VungleAds.init with this
 * object as listener, and queues the callback. onSuccess and onError notify and clear the queue,
 * then drop the initializing flag so a later call can start again.
 */
package app.ads.vungle

import android.content.Context
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import com.vungle.ads.VungleWrapperFramework
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared [InitializationListener] that initializes the Vungle SDK once and
 * forwards the result to every callback queued while initialization is running.
 */
class VungleInitializer2 : InitializationListener {

    /**
     * Set by the first caller to initialize and cleared only by onSuccess or onError.
     */
    @JvmField
    val initializing = AtomicBoolean(false)

    @JvmField
    val pendingCallbacks = ArrayList<AdInitCallback>()

    init {
        VungleAds.setIntegrationName(VungleWrapperFramework.admob, "7.7.0.1".replace('.', '_'))
    }

    fun initialize(appId: String, context: Context, listener: AdInitCallback) {
        if (VungleAds.isInitialized()) {
            // Already initialized,
            listener.onInitializeSuccess()
            return
        }

        // getAndSet returns the old value, so only the caller that finds false starts the SDK.
        if (initializing.getAndSet(true)) {
            // Currently initializing, so add to the listener to the queue.
            pendingCallbacks.add(listener)
            return
        }
        // Update consent
        applyCoppaStatus(MobileAds.getRequestConfiguration())

        VungleAds.init(context, appId, this)
        pendingCallbacks.add(listener)
    }

    override fun onSuccess() {
        for (callback in pendingCallbacks) {
            callback.onInitializeSuccess()
        }
        pendingCallbacks.clear()
        initializing.set(false)
    }

    override fun onError(error: VungleError) {
        val adError = VungleMediationAdapter.getAdError(error)

        for (callback in pendingCallbacks) {
            callback.onFailure2(adError)
        }
        pendingCallbacks.clear()
        initializing.set(false)
    }

    companion object {

        @JvmField
        val instance = VungleInitializer2()

        @JvmStatic
        fun applyCoppaStatus(requestConfiguration: RequestConfiguration) {
            // A true tag wins: child-directed FALSE with under-age TRUE sets COPPA true. If both
            // tags are unspecified, nothing is set.
            if (requestConfiguration.tagForChildDirectedTreatment == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                || requestConfiguration.tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
            ) {
                VunglePrivacySettings.setCOPPAStatus(true)
            } else if (requestConfiguration.tagForChildDirectedTreatment == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                || requestConfiguration.tagForUnderAgeOfConsent == RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
            ) {
                VunglePrivacySettings.setCOPPAStatus(false)
            }
        }
    }
}
