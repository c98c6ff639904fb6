package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for UMP's consent information (no consent server is reachable): an update answers
 * on the main thread "not required", or "required" while a form is set
 * ([UserMessagingPlatform.consentForm], only tests set one) until it was shown, or fails with
 * [UserMessagingPlatform.updateError] when a test sets one.
 */
class ConsentInformation internal constructor() {

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }

    var consentStatus = ConsentStatus.UNKNOWN
        internal set

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    ) {
        Handler(Looper.getMainLooper()).post {
            val error = UserMessagingPlatform.updateError
            if (error != null) {
                onFailure.onConsentInfoUpdateFailure(error)
                return@post
            }
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = if (UserMessagingPlatform.consentForm != null) ConsentStatus.REQUIRED else ConsentStatus.NOT_REQUIRED
            }
            onSuccess.onConsentInfoUpdateSuccess()
        }
    }

    fun canRequestAds(): Boolean = consentStatus == ConsentStatus.NOT_REQUIRED || consentStatus == ConsentStatus.OBTAINED

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}
