/*
 * Passes the consent form's dismissal on to a callback: the optional form error and the activity's
 * application context go through p_2.s, and its result is handed to callback.
 */
package consent

import com.facebook.appevents.p_2
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity

class ConsentFormCallback(
    val callback: (Any?) -> Any?,
    val activity: BaseActivity
) :
    ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(formError: FormError?) {
        callback.invoke(p_2.s(activity.applicationContext, formError))
    }
}
