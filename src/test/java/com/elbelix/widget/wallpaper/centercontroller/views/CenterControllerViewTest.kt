/*
 * Tests the control center panel that CenterControllerService shows. openPanel allows overlays,
 * marks a control center applied and waits for that to complete. It checks that the service was
 * asked to start, builds the service by hand and shows the panel. It waits until the grid adapter
 * has tiles and lays the grid out at a fixed size so view holders exist. Tests then tap tile views
 * and check media key broadcasts, system settings, the stored tile order and the screenshot flow.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.NotificationManager
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaMetadata
import android.provider.Settings
import android.widget.TextView
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.view.View
import app.ads.idle
import app.api.ContentServerSupport
import app.binding.PlayerControlsBinding
import app.icon.ControllerAdapter
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerService
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService
import kotlinx.coroutines.runBlocking
import com.live.wallpaper.theme.background.launcher.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSettings
import theme.NotificationPermission
import viewholders.ControllerItemHolder
import java.io.File

/** The panel of an applied control center, opened from the control center's service. */
@RunWith(RobolectricTestRunner::class)
class CenterControllerViewTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun openPanel(): CenterControllerView {
        // The panel is drawn over other apps, so the overlay permission is granted before the
        // service shows it.
        ShadowSettings.setCanDrawOverlays(true)
        val applied = NotificationPermission.markApplied(app, "glass~1", true)
        ContentServerSupport.idleUntil { applied.isCompleted }
        // Robolectric only records the service start, so the service is built and created directly
        // below.
        assertEquals(CenterControllerService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val service = Robolectric.buildService(CenterControllerService::class.java).create().get()
        service.showPanel()
        val panel = service.panel!!
        ContentServerSupport.idleUntil { panel.gridAdapter.itemCount > 0 }
        // A RecyclerView creates view holders only after measure and layout, so the grid is laid
        // out before any holder lookup.
        panel.layOut()
        return panel
    }

    private fun CenterControllerView.layOut() {
        // The width is exactly 1080 and the height at most 4000, so the grid measures to its
        // content and lays out the rows that fit in that height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, grid.measuredHeight)
    }

    /** The view [id] of the tile [type], as the grid shows it now. */
    private fun CenterControllerView.tileView(type: HomeCenterControllerType, id: Int): View {
        // Lays out again so a holder exists for a tile rebound since the last layout.
        layOut()
        // The adapter position is the tile's index among the adapter items; if MUSIC is third in
        // the items, holder position 2 is used.
        return grid.findViewHolderForAdapterPosition(types().indexOf(type))!!.itemView.requireViewById(id)
    }

    private fun CenterControllerView.types() = gridAdapter.items.map { it.type }

    @Test
    fun thePanelShowsTheTilesAndPlaysOrPausesTheMusicByMediaKey() {
        // The music app's session: the panel finds it among the active sessions.
        val controller = MediaSession(app, "player").controller
        // Registering the controller with the shadow session manager makes it an active session
        // that the panel can find.
        shadowOf(app.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).addController(controller)
        val panel = openPanel()
        // The default grid has twelve tiles, the same count the reset test waits for.
        assertEquals(12, panel.gridAdapter.itemCount)
        val music = panel.types().indexOf(HomeCenterControllerType.MUSIC)
        val holder = panel.grid.findViewHolderForAdapterPosition(music) as ControllerAdapter
        val controls = ((holder.binder as ControllerItemHolder).binding as musicviews.ExpandableItemHolder).controls as PlayerControlsBinding

        assertEquals(controller.packageName, panel.mediaController?.packageName)

        // The play/pause and next keys go to MediaKeyReceiver for the app that plays.
        controls.playPauseButton.performClick()
        controls.nextButton.performClick()
        idle()
        val sent = shadowOf(app).broadcastIntents.filter { it.action == CenterControllerView.ACTION_MEDIA_KEY }
        // Play/pause is sent as type 0 and next as type 1, each as a broadcast carrying the
        // playing app's package.
        assertEquals(listOf(0, 1), sent.map { it.getIntExtra("type", -1) })
        assertEquals(controller.packageName, sent[0].getStringExtra("pkgName"))

        // The tile follows the player's track.
        shadowOf(controller).executeOnMetadataChanged(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Next song").build())
        // idle lets the metadata callback reach the panel, and tileView lays out again so the
        // rebound holder shows the new title.
        idle()
        assertEquals("Next song", panel.tileView(HomeCenterControllerType.MUSIC, R.id.song).let { it as TextView }.text.toString())
    }

    @Test
    fun theSwitchTilesSetDoNotDisturbAndTheTorchAndTheNetworkTilesOpenTheirPanels() {
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Policy access lets the panel change the interruption filter. Camera 0 reports a flash so
        // the torch can be switched.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true)
        val camera = app.getSystemService(CameraManager::class.java)!!
        val flash = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(camera).addCamera("0", flash)
        val panel = openPanel()
        // tap lays the grid out before each click; open reads the tile's on state from its adapter
        // item.
        fun tap(type: HomeCenterControllerType, id: Int) = panel.tileView(type, id).performClick()
        fun open(type: HomeCenterControllerType) = panel.gridAdapter.items.first { it.type == type }.open

        // Do Not Disturb toggles between priority-only and all, and the tile's open flag follows
        // it.
        tap(HomeCenterControllerType.DO_NOT_DISTURB, R.id.doNotDisturb)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.currentInterruptionFilter)
        assertTrue(open(HomeCenterControllerType.DO_NOT_DISTURB))
        tap(HomeCenterControllerType.DO_NOT_DISTURB, R.id.doNotDisturb)
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.currentInterruptionFilter)

        // The torch on camera 0 and the tile's flag switch on and off together.
        tap(HomeCenterControllerType.FLASHLIGHT, R.id.animation)
        assertTrue(shadowOf(camera).getTorchMode("0") && open(HomeCenterControllerType.FLASHLIGHT))
        tap(HomeCenterControllerType.FLASHLIGHT, R.id.animation)
        assertFalse(shadowOf(camera).getTorchMode("0") || open(HomeCenterControllerType.FLASHLIGHT))

        // Wi-Fi and Bluetooth can't be switched by an app: their system panels open.
        tap(HomeCenterControllerType.NETWORK_GROUP, R.id.wifi)
        // Reading the next started activity consumes it, so the following read sees only the
        // Bluetooth intent.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).nextStartedActivity.action)
        tap(HomeCenterControllerType.NETWORK_GROUP, R.id.blue_tooth)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun theEditModeReordersAddsAndResetsTheGrid() {
        val panel = openPanel()
        val first = panel.types()[0]
        val second = panel.types()[1]
        // A long press on a tile enters edit mode and shows the list of tiles that can be added.
        panel.grid.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<View>(R.id.item_layout).performLongClick()
        assertTrue(panel.gridAdapter.isEditing)
        assertEquals(View.VISIBLE, panel.requireViewById<View>(R.id.cc_add_list).visibility)
        // Swaps the first two tiles and appends Battery at the end; Done then keeps this order for
        // the next panel.
        panel.gridAdapter.move(0, 1)
        panel.addTile(panel.addAdapter.items.first { it.type == HomeCenterControllerType.BATTERY })
        panel.requireViewById<View>(R.id.cc_done).performClick()

        // The order is kept: a panel opened again shows it.
        CenterControllerService.hidePanel()
        // Hiding and reopening builds a new panel that must read the stored order.
        val again = openPanel()
        assertEquals(listOf(second, first), again.types().take(2))
        assertEquals(HomeCenterControllerType.BATTERY, again.types().last())

        again.gridAdapter.setEditing(true)
        again.requireViewById<View>(R.id.cc_reset).performClick()
        // Reset finishes after the click returns, so the test waits for the original first tile to
        // be back in front with twelve tiles.
        ContentServerSupport.idleUntil { again.types().firstOrNull() == first && again.gridAdapter.itemCount == 12 }
    }

    @Test
    fun theScreenshotTileAsksForTheGrantAndTheFrameGoesIntoTheGallery() {
        val panel = openPanel()
        val index = panel.types().indexOf(HomeCenterControllerType.SCREENSHOT)
        // Tapping the screenshot tile starts the grant activity with the screenshot action instead
        // of capturing at once.
        panel.grid.findViewHolderForAdapterPosition(index)!!.itemView.requireViewById<View>(R.id.img).performClick()
        val grant = shadowOf(app).nextStartedActivity
        assertEquals(ScreenCaptureService.GrantActivity::class.java.name, grant.component?.className)
        assertEquals(ScreenCaptureService.ACTION_SCREENSHOT, grant.action)

        // The frame the service read is saved as a PNG into the gallery's Pictures.
        val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // saveScreenshot returns a job; joining it waits until the MediaStore insert and the file
        // are written.
        runBlocking { ScreenCaptureService.saveScreenshot(app, frame).join() }
        // The content resolver shadow records inserts, and exactly one is expected.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString("mime_type"))
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.png").length() > 0)
        // The saved frame is recycled afterwards, so callers must not use it again.
        assertTrue(frame.isRecycled)
    }
}
