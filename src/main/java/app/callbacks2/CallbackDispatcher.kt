/*
 * Runs one of several screen callbacks chosen by selector, casting receiver and param to the types
 * that branch expects. A selector paired with the wrong receiver or param type throws
 * ClassCastException. The branches start a config search, append to a string list, apply a consent
 * result to Firebase Analytics and the ad manager, or hide ad banners when premium status or a
 * flag is true. Each branch returns Unit.
 */
package app.callbacks2

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import functions.Transform
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.common.firebase.remoteconfig.validation.activity.FirebaseConfigActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyWidgetsActivity
import consent.ConsentResult
import app.ads.AdManager
import app.config.search.LoadConfigsSuspend
import java.util.EnumMap
import kotlinx.coroutines.launch

// selector picks which callback runs against receiver
class CallbackDispatcher(@JvmField val receiver: Any, @JvmField val selector: Int) : Transform {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // Any selector not listed, not just one reserved value, falls to the last branch, which
        // treats receiver as MyWidgetsActivity and param as Boolean.
        when (selector) {
            // The param cast only checks the type. The search text comes from the edit field and
            // is stored in editValue before LoadConfigsSuspend is launched on the activity's
            // lifecycle scope, so that job is cancelled along with the activity's lifecycle.
            4 -> { param as String; val activity = receiver as AdmConfigSearchActivity; activity.editValue = (activity.binding.editText as EditText).text.toString(); activity.lifecycleScope.launch { LoadConfigsSuspend(activity).run() }; return Unit }
            // The param string is forwarded to the search screen as the search_key extra.
            5 -> { param as String; val intent = Intent(receiver as FirebaseConfigActivity, AdmConfigSearchActivity::class.java); intent.putExtra("search_key", param); (receiver).startActivity(intent); return Unit }
            22 -> { (receiver as ArrayList<String>).add(param as String); return Unit }
            // The pending flag and loading indicator are cleared first on every result. On error,
            // only the ad manager is told, with true as its last argument, and Firebase consent is
            // left unchanged. Otherwise analytics and ad storage both follow canShowAds, ad user
            // data follows canUseUserData, and ad personalization follows isGDPR. For example,
            // canShowAds true, canUseUserData false and isGDPR true give GRANTED, GRANTED, DENIED,
            // GRANTED. The ad manager is then updated only when canRequestAds is true.
            25 -> { param as ConsentResult; val activity = receiver as BaseActivity; activity.consentPending = false; activity.dismissLoading(); val consentError = param.error; val adPersonalizationGranted = param.isGDPR; if (consentError != null) { AdManager.getInstance(activity).applyConsent(activity.application, adPersonalizationGranted, true) } else { val statusGranted = param.canShowAds; val storages = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java); storages[ConsentType.ANALYTICS_STORAGE] = if (statusGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED; storages[ConsentType.AD_STORAGE] = if (statusGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED; storages[ConsentType.AD_USER_DATA] = if (param.canUseUserData) ConsentStatus.GRANTED else ConsentStatus.DENIED; storages[ConsentType.AD_PERSONALIZATION] = if (adPersonalizationGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED; FirebaseAnalytics.getInstance(activity.application).setConsent(storages); if (param.canRequestAds) { AdManager.getInstance(activity).applyConsent(activity.application, adPersonalizationGranted, false) } }; return Unit }
            // A false param leaves the banner as it is.
            27 -> { if (param as Boolean) { ((receiver as HelpActivity).binding.a as AdNewBigMediumBannerView).setAdEnabled(false) }; return Unit }
            28 -> {
                val isPremium = param as Boolean
                val activity = receiver as MainActivity
                (activity.binding.premiumCard as CardView).visibility = if (!isPremium) 0 else 8
                val adManager = AdManager.getInstance(activity)
                val showAds = !isPremium
                // The global flag is written only when it changes, and ads are cleared only on the
                // switch to premium. Going back to non-premium just re-enables the flag.
                if (AdManager.adsEnabled != showAds) { AdManager.adsEnabled = showAds; if (isPremium) { adManager.clearAds() } }
                // For premium users the banner is hidden and released, and bannerShown is reset to
                // false.
                if (isPremium) { activity.bannerShown = false; val ad = activity.binding.adBanner as AdSmallBannerView; ad.visibility = View.GONE; ad.release() }
                return Unit
            }
            else -> { if (param as Boolean) { val ad = (receiver as MyWidgetsActivity).binding.b as AdSmallBannerView; ad.visibility = View.GONE; ad.release() }; return Unit }
        }
    }
}
