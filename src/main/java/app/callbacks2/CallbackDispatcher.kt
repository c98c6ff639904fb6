package app.callbacks2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import app.transform.Transform
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.common.firebase.remoteconfig.validation.activity.FirebaseConfigActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.inmobi.media.Bh_2
import com.inmobi.media.Df_2
import com.inmobi.media.I2_2
import com.inmobi.media.La_2
import com.inmobi.media.Ne_2
import com.inmobi.media.Q5
import com.inmobi.media.V5_2
import com.inmobi.media.W_2
import com.inmobi.media.Z_2
import com.inmobi.media.a2_2
import com.inmobi.media.a6_2
import com.inmobi.media.ce_2
import com.inmobi.media.ci
import com.inmobi.media.ff_2
import com.inmobi.media.fk
import com.inmobi.media.hb_2
import com.inmobi.media.ib_2
import com.inmobi.media.ja_2
import com.inmobi.media.m4_2
import com.inmobi.media.r5_2
import com.inmobi.media.r7_2
import com.inmobi.media.te_2
import com.inmobi.media.va
import com.inmobi.media.xc_2
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import com.live.wallpaper.theme.background.launcher.free.activity.BaseDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyWidgetsActivity
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import consent.ConsentResult
import app.ads.AdManager
import app.config.search.LoadConfigsSuspend
import app.controller.ControllerListHolder
import app.controller.ControllerPagerHolder
import app.grid.SpanSize
import app.layout.SpanInfo
import org.json.JSONObject
import java.util.ArrayList
import java.util.EnumMap
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

// selector picks which callback runs against receiver
class CallbackDispatcher(@JvmField val receiver: Any, @JvmField val selector: Int) : Transform {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? {
        // Each selector fixes the runtime types of receiver and param; a mismatched pair fails
        // with ClassCastException at the casts below.
        when (selector) {
            0 -> { val node = param as JsonElement; val tree = receiver as JsonTreeBuilder; tree.put(Hg.o_2.n0(tree.key) as String, node); return Unit }
            // Keeps only the latest element; each call overwrites the previous one.
            1 -> { ((receiver as kotlin.jvm.internal.Ref.ObjectRef<JsonElement>).element = param as JsonElement); return Unit }
            // The collection's own reference prints as a marker, so a collection that contains
            // itself does not recurse forever.
            2 -> return if (param === receiver as Hg.a_2<*>) "(this Collection)" else param.toString()
            // Keys and values that are the map itself get the same marker, for the same reason.
            3 -> { val map = receiver as Hg.g_2<*, *>; val entry = param as Map.Entry<*, *>; return (if (entry.key === map) "(this Map)" else entry.key.toString()) + '=' + (if (entry.value === map) "(this Map)" else entry.value.toString()) }
            // The param is only type-checked; the search runs on whatever text is in the edit box
            // now.
            4 -> { param as String; val activity = receiver as AdmConfigSearchActivity; activity.editValue = (activity.binding.editText as EditText).text.toString(); activity.lifecycleScope.launch(block = LoadConfigsSuspend(activity, null)); return Unit }
            // The tapped key reaches the search screen under the extra "search_key".
            5 -> { param as String; val intent = Intent(receiver as FirebaseConfigActivity, AdmConfigSearchActivity::class.java); intent.putExtra("search_key", param); (receiver).startActivity(intent); return Unit }
            // Branches 6 to 21 only forward to a static helper; in 12, 16, 19 and 21 the receiver
            // type differs from the helper's class.
            6 -> return Bh_2.a(receiver as Set<*>, param as m4_2)
            7 -> return La_2.a(receiver as La_2, param as I2_2)
            8 -> return Q5.a(receiver as Q5, param as JSONObject)
            9 -> return V5_2.a(receiver as V5_2, param as JSONObject)
            10 -> return Z_2.a(receiver as Z_2, param as W_2)
            11 -> return a2_2.a(receiver as a2_2, param as a6_2)
            12 -> return ce_2.a(receiver as te_2, param as Short)
            13 -> return ci.a(receiver as ci, param as Boolean)
            14 -> return ff_2.a(receiver as ff_2, param as Throwable)
            15 -> return fk.a(receiver as fk, param as I2_2)
            16 -> return hb_2.a(receiver as ib_2, param as W_2)
            17 -> return ja_2.a(receiver as ja_2, param as a6_2)
            18 -> return r5_2.a(receiver as r5_2, param as Throwable)
            19 -> return r7_2.a(receiver as Df_2, param as ci)
            20 -> return va.a(receiver as va, param as Ne_2)
            21 -> return xc_2.a(receiver as IntArray, param as I2_2)
            // Duplicates are kept.
            22 -> { (receiver as ArrayList<String>).add(param as String); return Unit }
            // Indices outside the list get a 1x1 cell instead of throwing. Example: MUSIC spans 2
            // columns and 2 rows, SEPARATOR 4 columns and 1 row.
            23 -> { val idx = param as Int; if (idx >= 0 && idx < ((receiver as ControllerListHolder).items as ArrayList<*>).size) { val t = (((receiver).items as ArrayList<*>)[idx] as HomeCenterControllerModel).type; val s = when (t) { HomeCenterControllerType.NETWORK_GROUP, HomeCenterControllerType.MUSIC -> SpanSize(2, 2); HomeCenterControllerType.BRIGHTNESS, HomeCenterControllerType.VOLUME -> SpanSize(1, 2); HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1); HomeCenterControllerType.SEPARATOR -> SpanSize(4, 1); else -> SpanSize(1, 1) }; return SpanInfo(s.columnSpan, s.rowSpan) }; return SpanInfo(1, 1) }
            // Same type-to-size table as selector 23, but it returns SpanSize; change both
            // together.
            24 -> { val idx = param as Int; if (idx >= 0 && idx < ((receiver as ControllerPagerHolder).items as ArrayList<*>).size) { val t = (((receiver).items as ArrayList<*>)[idx] as HomeCenterControllerModel).type; return when (t) { HomeCenterControllerType.NETWORK_GROUP, HomeCenterControllerType.MUSIC -> SpanSize(2, 2); HomeCenterControllerType.BRIGHTNESS, HomeCenterControllerType.VOLUME -> SpanSize(1, 2); HomeCenterControllerType.DO_NOT_DISTURB -> SpanSize(2, 1); HomeCenterControllerType.SEPARATOR -> SpanSize(4, 1); else -> SpanSize(1, 1) } }; return SpanSize(1, 1) }
            // Loading is dismissed before consent is applied. On a consent error only the ad
            // manager is told, with its third argument true, and no analytics consent is written.
            // Otherwise ad and analytics storage follow canShowAds, user data follows
            // canUseUserData and personalization follows isGDPR. The ad manager is then updated
            // only when canRequestAds is true.
            25 -> { param as ConsentResult; val activity = receiver as BaseActivity; activity.consentPending = false; activity.dismissLoading(); val consentError = param.error; val adPersonalizationGranted = param.isGDPR; if (consentError != null) { val enabled = AdManager.getInstance(activity).applyConsent(activity.application, adPersonalizationGranted, true); com.facebook.appevents.p_2.I(enabled) } else { val statusGranted = param.canShowAds; val storages = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java); storages[ConsentType.ANALYTICS_STORAGE] = if (statusGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED; storages[ConsentType.AD_STORAGE] = if (statusGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED; storages[ConsentType.AD_USER_DATA] = if (param.canUseUserData) ConsentStatus.GRANTED else ConsentStatus.DENIED; storages[ConsentType.AD_PERSONALIZATION] = if (adPersonalizationGranted) ConsentStatus.GRANTED else ConsentStatus.DENIED; val fa = FirebaseAnalytics.getInstance(activity.application); val params = Bundle(); when (storages[ConsentType.AD_STORAGE]) { ConsentStatus.GRANTED -> params.putString("ad_storage", "granted"); ConsentStatus.DENIED -> params.putString("ad_storage", "denied"); else -> {} }; when (storages[ConsentType.ANALYTICS_STORAGE]) { ConsentStatus.GRANTED -> params.putString("analytics_storage", "granted"); ConsentStatus.DENIED -> params.putString("analytics_storage", "denied"); else -> {} }; when (storages[ConsentType.AD_USER_DATA]) { ConsentStatus.GRANTED -> params.putString("ad_user_data", "granted"); ConsentStatus.DENIED -> params.putString("ad_user_data", "denied"); else -> {} }; when (storages[ConsentType.AD_PERSONALIZATION]) { ConsentStatus.GRANTED -> params.putString("ad_personalization", "granted"); ConsentStatus.DENIED -> params.putString("ad_personalization", "denied"); else -> {} }; fa.a.zzc(params); if (param.canRequestAds) { val enabled = AdManager.getInstance(activity).applyConsent(activity.application, adPersonalizationGranted, false); com.facebook.appevents.p_2.I(enabled) } }; activity.hideLoading(); return Unit }
            // A null result counts as false, so the banner stays.
            26 -> { if ((param as Boolean?) == true) { val ad = (receiver as BaseDownloadActivity).requireBinding().adBanner as AdSmallBannerView; ad.visibility = View.GONE; ad.release() }; return Unit }
            27 -> { if (param as Boolean) { ((receiver as HelpActivity).binding.a as AdNewBigMediumBannerView).setAdEnabled(false) }; return Unit }
            28 -> {
                val isPremium = param as Boolean
                // Visibility 0 and 8 are View.VISIBLE and View.GONE, so the premium card shows
                // only to non-premium users.
                val activity = receiver as MainActivity
                (activity.binding.premiumCard as CardView).visibility = if (!isPremium) 0 else 8
                val adManager = AdManager.getInstance(activity)
                val showAds = !isPremium
                // The flag is written only when it changes, and ads are cleared only on the switch
                // to premium, so repeated premium callbacks do not clear again.
                if (AdManager.adsEnabled != showAds) { AdManager.adsEnabled = showAds; if (isPremium) { adManager.clearAds() } }
                // The banner is hidden on every premium callback, not only on the switch.
                if (isPremium) { activity.bannerShown = false; val ad = activity.binding.adBanner as AdSmallBannerView; ad.visibility = View.GONE; ad.release() }
                return Unit
            }
            else -> { if (param as Boolean) { val ad = (receiver as MyWidgetsActivity).binding.b as AdSmallBannerView; ad.visibility = View.GONE; ad.release() }; return Unit }
        }
    }
}
