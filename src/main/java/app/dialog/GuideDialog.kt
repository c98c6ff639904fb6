/*
 * Shows a bottom dialog with a banner ad, a close button and a click area, plus two guide texts
 * and a swipe-down PAG animation that appear only until the guide has been shown once. The shown
 * flag lives in the "ad_mediation_prefs" preferences and is written as true right after the guide
 * is displayed. While the dialog is attached to a window, a main-thread scope collects
 * AppEvents.eventFlow; detaching releases the banner and cancels that scope.
 */
package app.dialog

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.J1_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import collectors.EventCollector
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.monti.lib.pag.PagAnimationView
import events.AppEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import prefs.PrefsHelper

class GuideDialog(private val mContext: FragmentActivity, private val showBanner: Boolean) :
    BaseDialog(mContext) {
    private lateinit var binding: J1_2
    private var guideShown = false
    /**
     * SupervisorJob keeps one failed child from cancelling the others; once cancelled in
     * onDetachedFromWindow the scope starts no new work, so a later attach does not resume
     * collection.
     */
    private val scope = CoroutineScope(
        Dispatchers.Main.plus(
            SupervisorJob()
        )
    )

    /**
     * Runs from BaseDialog's init, before mContext, showBanner and scope are assigned; id tracks
     * the view being checked so the exception names the first missing one. Views found only in the
     * null checks are required but not kept.
     */
    override fun setupLayout(context: Context) {
        val view = layoutInflater.inflate(2131624264, null, false)
        var id = 2131427458
        val bannerView = Ld.b_2.t(2131427458, view) as AdNewMediumBannerView?
        if (bannerView != null) {
            id = 2131427788
            val closeImage = Ld.b_2.t(2131427788, view) as ImageView?
            if (closeImage != null) {
                id = 2131427896
                val clickArea = Ld.b_2.t(2131427896, view)
                if (clickArea != null) {
                    id = 2131428148
                    val firstText = Ld.b_2.t(2131428148, view) as TextView?
                    if (firstText != null) {
                        id = 2131428149
                        val secondText = Ld.b_2.t(2131428149, view) as TextView?
                        if (secondText != null) {
                            id = 2131428239
                            if (Ld.b_2.t(2131428239, view) as ImageView? != null) {
                                id = 2131429058
                                val pagView = Ld.b_2.t(2131429058, view) as PagAnimationView?
                                if (pagView != null) {
                                    id = 2131429554
                                    if (Ld.b_2.t(2131429554, view) as TextView? != null) {
                                        val layout = view as ConstraintLayout
                                        // The binding receives the root in a, the click area in b,
                                        // the texts in c and f, the banner in d, the close image
                                        // in e and the animation in g.
                                        var binding1 = J1_2()
                                        binding1.a = layout
                                        binding1.d = bannerView
                                        binding1.e = closeImage
                                        binding1.b = clickArea
                                        binding1.c = firstText
                                        binding1.f = secondText
                                        binding1.g = pagView
                                        binding = binding1
                                        setContentView(binding.a as ConstraintLayout)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Collection starts on attach rather than in onCreate, pairing with the cancel on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scope.launch {
            AppEvents.eventFlow.collect(EventCollector(this@GuideDialog, 9))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化引导状态
        val context = mContext
        // A missing key reads as false, so the first open shows the guide.
        guideShown = PrefsHelper.getPrefs("ad_mediation_prefs").getBoolean(
            "PREF_KEY_FINISH_FIRST_APPLY_SUCCESS_GUIDE",
            false
        )
        if (!guideShown) {
            (binding.c as TextView).visibility = View.VISIBLE
            (binding.f as TextView).visibility = View.VISIBLE
            (binding.g as PagAnimationView).visibility = View.VISIBLE
            (binding.g as PagAnimationView).setPath("assets://pag/control_swipe_down.pag")
            (binding.g as PagAnimationView).setRepeatCount(0)
            (binding.g as PagAnimationView).play()


            // Both branches store the same true flag in the same preferences, so the guide is
            // skipped on every later open.
            if (Build.VERSION.SDK_INT < 26) {
                val preferences: SharedPreferences = PrefsHelper.getPrefs("ad_mediation_prefs")
                PrefsHelper.put(
                    "PREF_KEY_FINISH_FIRST_APPLY_SUCCESS_GUIDE",
                    true,
                    preferences
                )
            } else {
                PrefsHelper.getPrefs("ad_mediation_prefs").edit()
                    .putBoolean("PREF_KEY_FINISH_FIRST_APPLY_SUCCESS_GUIDE", true).apply()
            }
        }
        // The banner view is called only when showBanner was passed as false.
        if (!showBanner) {
            (binding.d as AdNewMediumBannerView).setAdEnabled(false)
        }

        // 设置点击事件
        (binding.b as View).setOnClickListener(ControllerAdapter(this, 0))
        (binding.e as ImageView).setOnClickListener(ControllerAdapter(this, 1))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Guards against binding never having been assigned, which would otherwise throw on
        // access.
        if (::binding.isInitialized) {
            (binding.d as AdNewMediumBannerView).release()
        }
        // Cancelling ends the eventFlow collection launched on attach.
        scope.cancel()
    }
}
