package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.os.Bundle
import app.ads.AdManager
import app.handlers.CountDownTextTimer
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.PushTargetData

/**
 * The splash: a countdown (CountDownTextTimer) that goes on to the main screen as soon as the
 * interstitial is ready (shown first), or when the time is up. A tapped push message of a splash
 * type (LaunchingActivity) passes its target on: targetValue, the JSON of a PushTargetData, names
 * the main screen's tab and list.
 */
class StartActivity : BaseActivity() {

    private var timer: CountDownTextTimer? = null
    private var shownNext = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        timer = CountDownTextTimer(SPLASH_MILLIS, this).also { it.start() }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /** Opens the main screen with the push target, once, and closes the splash. */
    fun showNext() {
        if (shownNext || isFinishing) return
        shownNext = true
        val next = Intent(this, MainActivity::class.java)
        val target = runCatching { Gson().fromJson(intent.getStringExtra("targetValue"), PushTargetData::class.java) }.getOrNull()
        if (target?.pushTab != null) {
            next.putExtra(MainActivity.EXTRA_PUSH_TAB, target.pushTab)
                .putExtra(MainActivity.EXTRA_PUSH_LIST_KEY, target.pushTargetListKey)
                .putExtra(MainActivity.EXTRA_PUSH_SUB_KEY, target.pushTargetSubKey)
        }
        startActivity(next)
        finish()
    }

    companion object {
        const val SPLASH_MILLIS = 3000L

        /** The interstitial is ready: it shows, and the main screen follows when it closes. */
        @JvmStatic
        fun navigateNext(activity: StartActivity) {
            AdManager.showInterstitial(activity, null, "splash") { activity.showNext() }
        }
    }
}
