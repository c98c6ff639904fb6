package com.live.wallpaper.theme.background.launcher.free.activity

import aiserver.AiServer
import android.app.WallpaperManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.TestConfig
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PrefsHelper
import t6.FragmentClickListener

/** The AI maker, opened from the wallpaper tab's AI entry, on the AI server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AIActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: AiServer

    @Before
    fun setUp() {
        WallpaperStorage.aiDir = ""
        WallpaperStorage.wallpaperDir = ""
        server = AiServer(pendingMillis = 300).start()
        PrefsHelper.put("ai_api_url", server.url, PrefsHelper.getPrefs("ad_mediation_prefs"))
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper, its clock going on, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun anImageIsMadeFromThePromptAfterAnAdThenShownSavedAndSet() {
        resetAdLayer()
        startAppWith(app, TestConfig())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FragmentClickListener(Fragment(), host, 1).onClick(null)
        val activity = Robolectric.buildActivity(AIActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val generate = activity.findViewById<View>(R.id.generateButton)!!

        // No prompt: the user is told, and nothing is asked of the server.
        generate.performClick()
        assertEquals(app.getString(R.string.ai_prompt_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(0, activity.state)

        activity.findViewById<EditText>(R.id.promptInput)!!.setText("blue sky")
        (activity.findViewById<RadioGroup>(R.id.styleGroup)!!.getChildAt(2) as RadioButton).isChecked = true
        // The first image takes the rewarded ads of remote config (two for a returning user), then
        // it is made and polled for.
        generate.performClick()
        waitFor { activity.userInfo.eachAIRecordAD == 1 && generate.isEnabled }
        assertEquals(app.getString(R.string.ai_unlock_ads, 1, 2), activity.findViewById<TextView>(R.id.generateLabel)!!.text)
        generate.performClick()
        waitFor { activity.state == 2 }
        assertEquals(1, activity.userInfo.todayCount)
        val image = (activity.findViewById<ImageView>(R.id.aiImg)!!.drawable as BitmapDrawable).bitmap
        // The stripes style: the top band has the colour of the first word.
        assertEquals(0xFF000000.toInt() or ("blue".hashCode() and 0xFFFFFF), image.getPixel(0, 0))

        val key = activity.userInfo.resKey
        activity.findViewById<View>(R.id.actionButton)!!.performClick()
        waitFor { activity.isFinishing }
        val saved = File(WallpaperStorage.getAiDir(activity), "$key.jpg")
        assertTrue(saved.isFile)

        // The saved image opens as a wallpaper, usable at once, and is set on the home screen.
        val wallpaper = Robolectric.buildActivity(WallpaperActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor { wallpaper.loaded }
        assertTrue(wallpaper.ai_mode)
        wallpaper.findViewById<View>(R.id.setButton)!!.performClick()
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(0)
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.applied_successful) }
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
    }
}
