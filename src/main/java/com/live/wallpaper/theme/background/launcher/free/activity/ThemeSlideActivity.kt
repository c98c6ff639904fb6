package com.live.wallpaper.theme.background.launcher.free.activity

import Ca.h_2

import Ea.e_2

import Oa.b_2

import R8.E_2
import R8.O1_2
import R8.P1_2
import R8.Q1_2
import R8.k

import T8.M_2
import T8.N_2
import T8.O_2

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.f_2
import androidx.viewpager2.widget.ViewPager2

import b9.a_2

import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

import g9.i_2

import java.util.ArrayList

import k9.d_2

import org.libpag.PAGView

class ThemeSlideActivity : BaseActivity() {

    lateinit var binding: b_2

    var pageChangeCallback: E_2? = null

    var type: i_2 = i_2.THEME
    var eventKey: String = "A_T_Preview"
    var startPosition: Int = -1
    var isFirstPage = true
    private val pending = true

    override val showLeftNavUI = pending

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fromTheme = intent?.getSerializableExtra("EXTRA_THEME") as? SourceBrief
        // A null list or an EXTRA_THEME not in it gives -1, so the activity finishes before any
        // view is inflated.
        startPosition = slides?.indexOf(fromTheme) ?: -1
        if (startPosition < 0 || startPosition >= (slides?.size ?: 0)) {
            finish()
        } else {
            // A missing extra means THEME; any other string that is not an i_2 constant name makes
            // valueOf throw.
            type = i_2.valueOf(intent?.getStringExtra("EXTRA_TYPE") ?: "THEME")
            val root = layoutInflater.inflate(2131558462, null, false)

            // Fails the same way a generated view binding does when the layout lacks a required child
            fun missing(id: Int): Nothing =
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

            val adLayout = com.facebook.appevents.i_2.j(2131361883, root) as RelativeLayout? ?: missing(2131361883)
            val bannerView = com.facebook.appevents.i_2.j(2131361900, root) as AdNewMediumBannerView?
                ?: missing(2131361900)
            val guideView = com.facebook.appevents.i_2.j(2131361925, root) as PAGView? ?: missing(2131361925)
            val backView = com.facebook.appevents.i_2.j(2131361972, root) as ImageView? ?: missing(2131361972)
            val pager = com.facebook.appevents.i_2.j(2131363799, root) as ViewPager2? ?: missing(2131363799)
            val rootLayout = root as ConstraintLayout
            binding = b_2(rootLayout, adLayout, bannerView, guideView, backView, pager, 7)
            setContentView(rootLayout)

            if (type == i_2.ICON) {
                eventKey = "A_I_Preview"
                (binding.c as AdNewMediumBannerView).setEventFrom("icon_slide_preview")
            } else {
                (binding.c as AdNewMediumBannerView).setEventFrom("theme_slide_preview")
            }
            lifecycle.a(binding.c as AdNewMediumBannerView)

            h_2.a.b(applicationContext)
            (binding.e as ImageView).setOnClickListener(e_2(this, 12))

            // Kept in a field so onDestroy can unregister this exact instance.
            pageChangeCallback = E_2(this, 2)
            (binding.f as ViewPager2).a(pageChangeCallback!!)
            (binding.f as ViewPager2).setOffscreenPageLimit(1)
            (binding.f as ViewPager2).setAdapter(
                Q1_2(this).apply {
                    this.q = type.name
                    this.r = eventKey
                    // Page count follows the static list; it is never 0 here because an empty or
                    // null list already finished.
                    this.s = slides?.size ?: 0
                }
            )
            (binding.f as ViewPager2).c(startPosition, false)

            if (!d_2.c(this, "PREF_KEY_GUIDE_THEME_SLIDE", false)) {
                (binding.d as PAGView).setVisibility(View.VISIBLE)
                (binding.d as PAGView).setPath("assets://pag/install_slide.pag")
                (binding.d as PAGView).addListener(P1_2(this))
                (binding.d as PAGView).play()
                d_2.i(this, "PREF_KEY_GUIDE_THEME_SLIDE")
            }

            app.ads3.AdEventReporter.logAdEvent("${eventKey}_show")

            // Builds the same key form that androidx ViewModelProvider uses by default, so other
            // lookups of O_2 share this instance.
            val viewModelClass = O_2::class
            val qualifiedName = viewModelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            com.smaato.sdk.core.remoteconfig.publisher.b_2(viewModelStore, N_2(2), defaultViewModelCreationExtras)
                .v("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", viewModelClass)

            M_2.d.e(this, k(12, O1_2(this, 0)))
            a_2.d.e(this, k(12, O1_2(this, 1)))

            // Asks with request code 1 only while the permission is not yet granted.
            if (W0.h_2.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                f_2.a(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when onCreate finished early, which also keeps the uninitialised binding from being
        // read.
        pageChangeCallback?.let {
            (binding.f as ViewPager2).e(it)
        }
        h_2.c()
        a_2.d.i(false)
        // Cleared so a re-created activity cannot reuse the old list; with null it finishes at
        // once.
        slides = null
    }

    companion object {
        /**
         * Holds the pages; onCreate needs it to contain the theme passed in EXTRA_THEME.
         */
        @JvmField
        var slides: ArrayList<SourceBrief?>? = null
    }
}
