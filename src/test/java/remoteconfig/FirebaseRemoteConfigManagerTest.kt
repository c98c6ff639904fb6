/*
 * Tests FirebaseRemoteConfigManager, a singleton that the app's start creates. The first test
 * waits until it is ready, checks the defaults its getters return, and then writes a config
 * template to remote_config.json in the app's files folder and fetches. It checks that fetched
 * keys replace the defaults while keys the template leaves out keep them. The second test shows
 * that values stored in the local_firebase_activated preferences win over the defaults.
 */
package remoteconfig

import android.content.Context
import app.api.ContentServerSupport
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import types.ResourceType
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigManagerTest {

    /**
     * The cast fails the test if the running application is not ThemeApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as ThemeApplication

    @Test
    fun startLoadsDefaultsThenFetchActivatesRemoteValues() {
        // The app's start made the manager and tried a fetch; with no config template it failed.
        ContentServerSupport.idleUntil { FirebaseRemoteConfigManager.isReady }
        val rc = FirebaseRemoteConfigManager.getInstance()
        assertEquals(240, rc.getCoinsConfig().defaultCoins)
        assertEquals(500, rc.getCoinsConfig().resourcePrice.diyIcon)
        // The search text "Live Wallpaper" matches, giving true with the wallpaper resource type.
        assertEquals(Pair(true, ResourceType.WALLPAPER), rc.getSearchResourcesRouterResponse().findMatchedResourceType("Live Wallpaper"))
        assertEquals(
            listOf(SourceType.THEME, SourceType.STILL_WALLPAPER, SourceType.WIDGET, SourceType.ICON).map { it.value },
            rc.getSearchConfig().getSearchCategoryType()
        )
        assertEquals(1, rc.getRateConfig().saveSuccess)
        assertTrue(rc.getDemandConfig().theme10PopEnabled)
        assertFalse(rc.getBannerAdConfig().mainPageEnabled)
        assertEquals(10, rc.getInterAdStrategyConfig().cooldownDuration)
        assertEquals(listOf("1000_coins", "2800_coins"), rc.getShopItemsListConfig().activeProductIds)
        // The caller passes true but gets false, so the manager's own default wins over the
        // caller's.
        assertFalse(rc.getBoolValue("android_hide_downloaded_theme", true))

        // Written after the start's failed fetch, this file is the template the next fetch reads.
        File(app.filesDir, "remote_config.json").writeText(
            """{"android_hide_downloaded_theme": true,
               "android_content_demand_popup": {"theme_list_clickcount_10": 0},
               "android_coins_amount": {"default_coins": 99},
               "android_ai_switch": {"old_user": {"unlock_coin_number": 300}},
               "android_icon_install_config": {"singleicon_first_free": true},
               "android_ad_badge_level": {"install_ad_badge": true},
               "android_search_category": {"search_category": ["Icon", "Theme"]}}"""
        )
        rc.fetchFromRemote()
        // This key is true in the template and false by default, so the wait ends only once
        // fetched values are active.
        ContentServerSupport.idleUntil { rc.getBoolValue("android_hide_downloaded_theme", false) }

        // After the fetch, each getter is passed true, and these calls return the fetched values.
        assertFalse(rc.getDemandConfig(true).theme10PopEnabled)
        assertEquals(99, rc.getCoinsConfig(true).defaultCoins)
        assertEquals(300, rc.getAiConfig(true).getUserModel().unlockCoinNumber)
        assertTrue(rc.getIconInstallConfig(true).firstFree)
        assertTrue(rc.getAdBadgeController(true).installBadge)
        // The categories keep the template's order, Icon before Theme.
        assertEquals(listOf(SourceType.ICON.value, SourceType.THEME.value), rc.getSearchConfig(true).getSearchCategoryType())
        // Keys the template leaves out keep their defaults.
        assertEquals(1, rc.getRateConfig(true).saveSuccess)
    }

    @Test
    fun valueForcedOnTheDeviceWinsOverTheDefault() {
        val rc = FirebaseRemoteConfigManager.getInstance()
        // Forced values are stored as strings; the string "false" reads back as a false boolean.
        app.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).edit()
            .putString("android_admin_password", "forced").putString("android_ban_screenshot", "false").commit()
        // The forced value wins over the caller's "x" as well as over any default.
        assertEquals("forced", rc.getStrValue("android_admin_password", "x"))
        assertFalse(rc.isScreenshotBanned())
        // A key with neither a default nor a fetched value is static: the caller's default wins.
        assertEquals("fallback", rc.getStrValue("no_such_key", "fallback"))
    }
}
