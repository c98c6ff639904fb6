/*
 * Handles the outcome of a consent information update. On success it asks the platform to load and
 * show the consent form only if one is required, and hands the dismissal to a ConsentFormCallback
 * that carries the same callback and activity. On failure it reports at once through p_2.s, with
 * the error and the application context. The second constructor only swaps the argument order.
 */
package consent

import com.facebook.appevents.p_2
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity

class ConsentInfoCallback(
    val activity: BaseActivity,
    val callback: (Any?) -> Any?
) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    constructor(callback: (Any?) -> Any?, activity: BaseActivity) : this(activity, callback)

    override fun onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            activity,
            ConsentFormCallback(callback, activity)
        )
    }

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        callback.invoke(p_2.s(activity.applicationContext, formError))
    }
}
