/*
 * Shows a swipeable pager of theme or icon previews from the static slides list, which must be set
 * before launch, opening at the item passed in the intent. onCreate finds the views by id, tags
 * the banner with the event source, and registers a page callback that runs the ad gate and logs
 * each swipe. It then attaches the adapter, plays a guide animation once, and observes premium
 * state and theme application. onDestroy unregisters the callback, resets the applied flag and
 * clears slides, so the list must be set again for each launch.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import Oa.b_2

import R8.P1_2
import R8.Q1_2

import T8.O_2

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import b9.ThemeAppliedEvent

import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

import app.ads.AdManager
import app.result.SourceType as i_2
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.R
import prefs.PrefsHelper

import java.util.ArrayList

import org.libpag.PAGView

class ThemeSlideActivity : BaseActivity() {

    /**
     * Assigned only when the start position is valid; onDestroy reads it only when
     * pageChangeCallback is set, which happens later, so an activity that finishes early never
     * touches this uninitialized lateinit.
     */
    lateinit var binding: b_2

    var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    var type: i_2 = i_2.THEME
    var eventKey: String = "A_T_Preview"
    /**
     * Stays -1 until onCreate finds the intent's item in slides.
     */
    var startPosition: Int = -1
    /**
     * True until the first onPageSelected call, which comes from the initial positioning rather
     * than a user swipe.
     */
    var isFirstPage = true
    private val pending = true

    /**
     * Always true, since pending is a constant true.
     */
    override val showLeftNavUI = pending

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // indexOf matches by equals; a missing or non-SourceBrief extra becomes null and can only
        // match a null entry.
        val fromTheme = intent?.getSerializableExtra("EXTRA_THEME") as? SourceBrief
        startPosition = slides?.indexOf(fromTheme) ?: -1
        // A null list gives -1 and a size of 0, so the activity finishes without building views;
        // for example, 5 slides with the theme at index 3 continue with startPosition 3.
        if (startPosition < 0 || startPosition >= (slides?.size ?: 0)) {
            finish()
        } else {
            // A missing EXTRA_TYPE falls back to THEME.
            type = i_2.valueOf(intent?.getStringExtra("EXTRA_TYPE") ?: "THEME")
            // The layout and view ids are a build's other numbering (types 0x0d and 0x0a here are
            // others), so they go by name.
            val root = layoutInflater.inflate(R.layout.activity_theme_slide, null, false)

            // Fails the same way a generated view binding does when the layout lacks a required child
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

            val adLayout = ViewBindings.findChildViewById<View>(root, R.id.slideAdLayout) as RelativeLayout? ?: missing(R.id.slideAdLayout)
            val bannerView = ViewBindings.findChildViewById<View>(root, R.id.slideBanner) as AdNewMediumBannerView?
                ?: missing(R.id.slideBanner)
            val guideView = ViewBindings.findChildViewById<View>(root, R.id.slideGuide) as PAGView? ?: missing(R.id.slideGuide)
            val backView = ViewBindings.findChildViewById<View>(root, R.id.slideBack) as ImageView? ?: missing(R.id.slideBack)
            val pager = ViewBindings.findChildViewById<View>(root, R.id.slidePager) as ViewPager2? ?: missing(R.id.slidePager)
            val rootLayout = root as ConstraintLayout
            binding = b_2(rootLayout, adLayout, bannerView, guideView, backView, pager, 7)
            setContentView(rootLayout)

            if (type == i_2.ICON) {
                // Icon previews log under A_I_Preview keys, while themes keep A_T_Preview.
                eventKey = "A_I_Preview"
                (binding.c as AdNewMediumBannerView).setEventFrom("icon_slide_preview")
            } else {
                (binding.c as AdNewMediumBannerView).setEventFrom("theme_slide_preview")
            }
            // From here on the banner receives this activity's lifecycle events.
            lifecycle.addObserver(binding.c as AdNewMediumBannerView)

            // The interstitials that the slides' gate shows are loaded.
            AdManager.getInstance(applicationContext).loadAds()
            // kind 12 of Ea.e_2: back closes the preview
            (binding.e as ImageView).setOnClickListener { finish() }

            // Kept in a field so onDestroy can unregister this exact instance.
            // kind 2 of R8.E_2: a slide to another theme passes the interstitial gate and is logged
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Skips the selection made by the initial positioning; for example, opening at
                    // 3 ignores page 3, and a swipe to 4 runs the gate.
                    if (isFirstPage) {
                        isFirstPage = false
                        return
                    }
                    // With the theme key, the gate gets the event name "A_T_Preview_slide", and
                    // the log line below records "A_T_Preview_Slide".
                    AdManager.runWithAd(this@ThemeSlideActivity, "theme_slide", "${eventKey}_slide", {})
                    app.ads3.AdEventReporter.logAdEvent("${eventKey}_Slide")
                }
            }
            (binding.f as ViewPager2).registerOnPageChangeCallback(pageChangeCallback!!)
            (binding.f as ViewPager2).setOffscreenPageLimit(1)
            (binding.f as ViewPager2).setAdapter(
                Q1_2(this).apply {
                    this.q = type.name
                    this.r = eventKey
                    this.s = slides?.size ?: 0
                }
            )
            (binding.f as ViewPager2).setCurrentItem(startPosition, false)

            val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
            // The guide plays only while this pref is false; it is set to true right after play
            // starts, so it shows on the first preview opened even if that preview is closed
            // mid-animation.
            if (!prefs.getBoolean("PREF_KEY_GUIDE_THEME_SLIDE", false)) {
                (binding.d as PAGView).setVisibility(View.VISIBLE)
                (binding.d as PAGView).path = "assets://pag/install_slide.pag"
                (binding.d as PAGView).addListener(P1_2(this))
                (binding.d as PAGView).play()
                PrefsHelper.put("PREF_KEY_GUIDE_THEME_SLIDE", true, prefs)
            }

            // Logged once for each creation that passed the position check.
            app.ads3.AdEventReporter.logAdEvent("${eventKey}_show")

            // The default key, so other lookups of O_2 share this instance.
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[O_2::class.java]

            // kind 0 of R8.O1_2: premium turns the banner off
            BillingState.vipState.observe(this) { premium -> if (premium) (binding.c as AdNewMediumBannerView).setAdEnabled(false) }
            // kind 1 of R8.O1_2: a theme applied from a slide closes the preview; one applied before it opened does not
            ThemeAppliedEvent.applied.value = false
            ThemeAppliedEvent.applied.observe(this) { applied -> if (applied) finish() }

            // Requests WRITE_EXTERNAL_STORAGE with request code 1 on every creation while it is
            // not granted.
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is null when onCreate finished early, so the binding is not read in that case.
        pageChangeCallback?.let {
            (binding.f as ViewPager2).unregisterOnPageChangeCallback(it)
        }
        // Leaves the shared flag false for whichever observer comes next.
        ThemeAppliedEvent.applied.value = false
        // Cleared on every destroy, so any later creation, including a recreation of this
        // activity, finds no list and finishes unless slides is set again.
        slides = null
    }

    companion object {
        /**
         * Exposes slides to Java callers as a plain static field.
         */
        @JvmField
        var slides: ArrayList<SourceBrief?>? = null
    }
}
