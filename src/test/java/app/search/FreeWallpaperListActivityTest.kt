/*
 * Opens the free wallpaper list with ads off and the content server running, and waits for its
 * first page fragment, tagged "f0", to resume and fill its adapter. The test then stands in for
 * the preview screen: a card click starts WallpaperPreviewActivity for a result, and the test
 * answers that request with a URI. The list activity must then finish with the same URI as its own
 * result.
 */
package app.search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ads.AdManager
import app.ads.resetAdLayer
import app.api.ContentServerSupport
import com.live.wallpaper.theme.background.launcher.free.activity.FreeWallpaperListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperPreviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallpapers the DIY control editor picks its background from (request 1001). */
@RunWith(RobolectricTestRunner::class)
class FreeWallpaperListActivityTest {

    @After
    fun stop() = ContentServerSupport.stop()

    @Test
    fun aWallpaperTakenOnItsPreviewIsThePick() {
        // The ad layer is reset and ads are switched off before the activity is built, so no ad
        // shows over the list.
        resetAdLayer()
        AdManager.adsEnabled = false
        ContentServerSupport.start()
        val activity = Robolectric.buildActivity(FreeWallpaperListActivity::class.java).setup().get()
        // The wait covers both the fragment being added and its reaching the resumed state.
        ContentServerSupport.idleUntil { activity.supportFragmentManager.findFragmentByTag("f0")?.isResumed == true }
        val page = activity.supportFragmentManager.findFragmentByTag("f0") as ThemeListFragment
        ContentServerSupport.idleUntil { page.adapter.itemCount > 0 }
        // The page here runs in preview mode, which the click below relies on.
        assertTrue(page.previewMode)

        // A card opens its preview for a result; the wallpaper taken there is the screen's result.
        page.changeListener.onItemClick(0)
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperPreviewActivity::class.java.name, preview.intent.component?.className)
        // The result must come back under request code 101 to be taken as the pick.
        assertEquals(101, preview.requestCode)
        val uri = Uri.parse("file:///wallpaper/sky.jpg")
        // receiveResult delivers the result to the activity's result handling for that request, as
        // if the preview had finished.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked URI passes through unchanged as the list's own result.
        assertEquals(uri, shadowOf(activity).resultIntent.data)
    }
}
