package com.google.android.ump

import android.app.Activity
import android.content.Context

/** Stand-in for UMP's entry point (see ConsentInformation). */
object UserMessagingPlatform {
    private val information = ConsentInformation()

    /** The form that consent requires; null (consent not required) unless a test sets one. */
    @JvmField
    var consentForm: ConsentForm? = null

    /** An error that the next consent update fails with; only tests set one. */
    @JvmField
    var updateError: FormError? = null

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    /** Shows the form when consent is required, else calls back at once without an error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        val form = consentForm
        if (information.consentStatus != ConsentInformation.ConsentStatus.REQUIRED || form == null) {
            listener.onConsentFormDismissed(null)
            return
        }
        form.show(activity) { error ->
            if (error == null) information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
            listener.onConsentFormDismissed(error)
        }
    }
}
