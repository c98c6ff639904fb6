package com.google.android.ump

import android.app.Activity

/** Stand-in for UMP's consent form: shown, it records the user's choice, then calls back. */
interface ConsentForm {
    fun show(activity: Activity, listener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
