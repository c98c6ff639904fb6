/*
 * Tests WidgetInstallActivity opened the way WidgetUtils.startAddWidget opens it from a
 * HostActivity. Each test waits for the preview to be drawn, then checks one path: a direct pin, a
 * DIY picture preview, the VIP gate, a coin unlock, or a rewarded-ad unlock. setUp resets the ad
 * layer, reruns application startup, enables pinning on the shadow AppWidgetManager and writes a
 * calendar spec for KEY. tearDown clears the database and the static WidgetUtils state so tests do
 * not see each other's widgets. Unlocks are checked in resourceUnlockStatusDao, and coin prices in
 * AppSession.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.HostActivity
import app.ads.TestConfig
import app.ads.idle
import app.ads.resetAdLayer
import app.ads.startAppWith
import app.download2.WallpaperStorage
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.AppSession
import java.io.File

/** The widget install screen, opened by the add-widget flow: the preview, the unlock gate, the pin. */
@RunWith(RobolectricTestRunner::class)
class WidgetInstallActivityTest {
    /**
     * Cast to ThemeApplication so setUp can call its onCreate directly.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ThemeApplication
    private val manager get() = AppWidgetManager.getInstance(app)
    private val medium get() = ComponentName(app, WidgetMediumProvider::class.java)

    @Before
    fun setUp() {
        resetAdLayer()
        // Startup is run again after the ad layer reset, then idled so any work it posts has run.
        app.onCreate()
        idle()
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        // The spec for KEY is written before any screen opens so the preview has a calendar with a
        // date colour to draw.
        File(WallpaperStorage.getWidgetResource(app, KEY), "widgets_spec.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"type":2,"sizes":[{"size":2,"date":{"textColor":"#112233"},"calendar":{}}]}"""
        )
    }

    @After
    fun tearDown() {
        AppDataBase.getInstance().close()
        WidgetUtils.widgetEntities.clear()
        WidgetUtils.pendingWidget = null
    }

    /** Opens the install screen the way the add-widget flow does. */
    private fun openInstallScreen(needLogin: Boolean, widget: MyWidgetEntity = MyWidgetEntity(KEY, -1, 2, 2)): WidgetInstallActivity {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        WidgetUtils.startAddWidget(host, widget, needLogin, false, false)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(WidgetInstallActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<ViewGroup>(R.id.widgetPreview)!!.childCount > 0 }
        return activity
    }

    /**
     * Same bounded poll as elsewhere: 300 rounds of idle plus a 10 ms sleep, returning silently on
     * timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun anOpenWidgetIsShownAndItsAddActionPinsItToTheHomeScreen() {
        val activity = openInstallScreen(needLogin = false)

        // The calendar widget is drawn as the launcher will show it.
        assertNotNull(activity.findViewById<View>(R.id.calendar_days))
        val install = activity.findViewById<View>(R.id.installButton)!!
        assertEquals(View.VISIBLE, install.visibility)

        install.performClick()

        // The launcher got the pin request for the medium provider, placed the widget and called back.
        val ids = manager.getAppWidgetIds(medium)
        assertEquals(1, ids.size)
        // installCompleted is set after the placement callback, so it is polled before being
        // asserted.
        waitFor { activity.installCompleted }
        assertTrue(activity.installCompleted)
        assertEquals(KEY, WidgetUtils.widgetEntities.single { it.appWidgetId == ids[0] }.key)
    }

    @Test
    fun aDiyWidgetsPicturesAreShownInThePreview() {
        // Two 8 by 8 PNGs in filesDir, passed on as file Uri strings.
        val pictures = listOf("beach", "forest").map { name ->
            val file = File(app.filesDir, "$name.png")
            file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            Uri.fromFile(file).toString()
        }
        // The picture list is carried on the entity itself, not in a spec file.
        val activity = openInstallScreen(needLogin = false, MyWidgetEntity("diy-install", -1, 2, 800, 60000, pictures))

        // Both pictures are loaded and shown in the widget's flipper.
        val flipper = activity.findViewById<ViewGroup>(R.id.flipper)!!
        assertEquals(2, flipper.childCount)
        assertNotNull(flipper.getChildAt(1).findViewById<ImageView>(R.id.image)!!.drawable)
    }

    @Test
    fun aLockedWidgetIsGatedUntilUnlocked() {
        val activity = openInstallScreen(needLogin = true)

        assertEquals(View.GONE, activity.findViewById<View>(R.id.installButton)!!.visibility)
        // While locked, canInstall reports false and the add button is hidden.
        assertFalse(WidgetInstallActivity.canInstall(activity))

        // The VIP way: the VIP screen opens, and no pin is asked for.
        activity.findViewById<View>(R.id.unlockVipButton)!!.performClick()
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Going the VIP way asks for no pin, so the medium provider still has no ids.
        assertEquals(0, manager.getAppWidgetIds(medium).size)
    }

    @Test
    fun aLockedWidgetUnlocksWithCoinsOnlyWhenTheBalanceHoldsThePrice() {
        val session = AppSession.getInstance()
        // Spending the whole balance and adding 150 makes the balance exactly 150 whatever earlier
        // tests left.
        session.spend(session.coins)
        session.add(150)
        val activity = openInstallScreen(needLogin = true)
        val unlock = activity.findViewById<TextView>(R.id.unlockAdButton)!!
        // Without the watermark tier, the unlock costs the widget price in coins.
        assertEquals(app.getString(R.string.unlock_price_pattern, 200), unlock.text)

        unlock.performClick()
        idle()
        // Short of coins, the coins page opens.
        assertEquals(CoinsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // With 150 against a price of 200, no coins are taken and the widget stays locked.
        assertEquals(150, session.coins)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.installButton)!!.visibility)

        // 150 plus 100 is 250, enough for 200; after the unlock 250 minus 200 leaves 50.
        session.add(100)
        unlock.performClick()
        waitFor { activity.findViewById<View>(R.id.installButton)!!.visibility == View.VISIBLE }
        assertEquals(50, session.coins)
        // The unlock is kept as a row for KEY, which is what lets the widget open later.
        assertNotNull(runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().query(KEY) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.installButton)!!.visibility)
    }

    @Test
    fun aRewardedAdUnlocksALockedWidgetAndTheAddGoesOn() {
        // Starts the app with the test ad configuration so a rewarded ad can be served.
        startAppWith(app, TestConfig())
        // The watermark tier with its unlock by ads, as remote config may turn it on.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_watermark_unlock", "true").putString("android_ads_unlock_popup", "true").commit()
        val activity = openInstallScreen(needLogin = true)
        assertEquals(app.getString(R.string.unlock_by_ads_text), activity.findViewById<TextView>(R.id.unlockAdButton)!!.text)

        activity.findViewById<View>(R.id.unlockAdButton)!!.performClick()
        // After the ad the pin is requested on its own, with no second tap.
        waitFor { manager.getAppWidgetIds(medium).isNotEmpty() }

        // The unlock is kept, the add button shows, and the pin was asked for without another tap.
        waitFor { runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().query(KEY) } != null }
        assertNotNull(runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().query(KEY) })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.installButton)!!.visibility)
        assertEquals(1, manager.getAppWidgetIds(medium).size)
    }

    private companion object {
        /**
         * Key of the calendar spec written in setUp and the default widget in openInstallScreen.
         */
        const val KEY = "calendar-install"
    }
}
