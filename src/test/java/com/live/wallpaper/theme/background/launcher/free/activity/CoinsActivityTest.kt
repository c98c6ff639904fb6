/*
 * Runs the coin flow against the local content server that ContentServerSupport starts before each
 * test and stops after it. The first test sets the shared AppSession balance to a known figure and
 * opens a locked live wallpaper whose price is more than that balance. It follows the screen to
 * the coins page, claims the daily reward and comes back, so the pending unlock completes. The
 * other tests tap the daily claim twice at once and a one-time bonus twice, expecting a single
 * payment each time. The balance is shared through AppSession.getInstance(), so each test works
 * from the value it reads or sets.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.api.ApiClients
import app.api.ContentServerSupport
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession

/** The coins page: the daily claim fills the balance, which a coin unlock then spends. */
@RunWith(RobolectricTestRunner::class)
class CoinsActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WallpaperStorage.liveDir = ""
        ContentServerSupport.start()
    }

    @After
    fun stop() = ContentServerSupport.stop()

    /**
     * Reads the balance as its displayed text, so the waits can compare strings such as "160".
     */
    private fun CoinsActivity.balance() = findViewById<TextView>(R.id.coinCountText)!!.text.toString()

    @Test
    fun coinsClaimedOnTheCoinsPagePayForALiveWallpaperUnlock() {
        val session = AppSession.getInstance()
        // Spending the whole balance and then adding 160 makes the starting balance exact,
        // whatever earlier tests left.
        session.spend(session.coins)
        session.add(160)
        // The first brief of the server's list is marked ad-locked, so the live screen offers the
        // coin unlock.
        val brief = runBlocking { ApiClients.themeApi.value.getSourceList("live_city", 5, 1, 10) }.data!!.list!!.first().apply { isAdLocked = true }
        val live = Robolectric.buildActivity(LiveActivity::class.java, Intent(app, LiveActivity::class.java).putExtra("EXTRA_WALLPAPER", brief)).setup()
        ContentServerSupport.idleUntil { live.get().canWatermark }
        val unlock = live.get().findViewById<TextView>(R.id.primaryButton)!!
        assertEquals("160", live.get().findViewById<TextView>(R.id.coinsText)!!.text.toString())
        assertEquals(app.getString(R.string.unlock_price_pattern, 200), unlock.text)

        // 160 coins fall short of the price: the coins page opens.
        unlock.performClick()
        val page = shadowOf(live.get()).nextStartedActivity
        assertEquals(CoinsActivity::class.java.name, page.component?.className)
        val coins = Robolectric.buildActivity(CoinsActivity::class.java, page).setup().get()
        // The page sets the balance asynchronously; waiting on its text avoids reading it before
        // it is set.
        ContentServerSupport.idleUntil { coins.balance() == "160" }
        val claim = coins.findViewById<TextView>(R.id.claimButton)!!
        claim.performClick()
        // The claim moves the balance from 160 to 205, a daily reward of 45, and disables the
        // button.
        ContentServerSupport.idleUntil { coins.balance() == "205" && !claim.isEnabled }
        assertEquals(app.getString(R.string.coins_claimed), claim.text)

        // Back on the live wallpaper, the unlock goes on with the new balance.
        live.pause().resume()
        ContentServerSupport.idleUntil { live.get().isUnlocked }
        // 205 − 200 leaves 5.
        assertEquals(5, session.coins)
        assertEquals("5", live.get().findViewById<TextView>(R.id.coinsText)!!.text.toString())
        assertEquals(View.GONE, unlock.visibility)
        // The unlock is also stored in the database under the brief's key.
        assertNotNull(runBlocking { AppDataBase.getInstance().resourceUnlockStatusDao().query(brief.key!!) })

        // The page shows what is left, and today's claim is taken.
        val again = Robolectric.buildActivity(CoinsActivity::class.java, page).setup().get()
        ContentServerSupport.idleUntil { again.balance() == "5" }
        assertFalse(again.findViewById<View>(R.id.claimButton)!!.isEnabled)
    }

    @Test
    fun aQuickSecondTapOnTheDailyClaimPaysOnce() {
        // The shared database instance is closed before the page opens, and the claim is still
        // expected to pay as usual.
        AppDataBase.getInstance().close()
        val coins = Robolectric.buildActivity(CoinsActivity::class.java).setup().get()
        val claim = coins.findViewById<View>(R.id.claimButton)!!
        ContentServerSupport.idleUntil { claim.isEnabled }
        val before = AppSession.getInstance().coins

        claim.performClick()
        // The second tap comes before the first claim has finished; the balance must rise by the
        // configured daily amount once, not twice.
        claim.performClick()
        ContentServerSupport.idleUntil { !claim.isEnabled }
        // The expected rise is read from the coins config rather than written as a number.
        assertEquals(before + FirebaseRemoteConfigManager.getInstance().getCoinsConfig().coinsPage.daily, AppSession.getInstance().coins)
    }

    @Test
    fun aOneTimeBonusIsClaimedOnlyOnce() {
        val coins = Robolectric.buildActivity(CoinsActivity::class.java).setup().get()
        // A one-time bonus button: the first tap pays and disables it.
        val discord = coins.findViewById<View>(R.id.discordButton)!!
        val before = AppSession.getInstance().coins
        discord.performClick()
        ContentServerSupport.idleUntil { AppSession.getInstance().coins > before && !discord.isEnabled }
        // The toast count after the first payment is the baseline; a second payment or message
        // would raise it.
        val toasts = ShadowToast.shownToastCount()

        discord.performClick()
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
