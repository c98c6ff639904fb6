/*
 * Tests the wallpaper preview that a list in preview mode opens for a result. A wallpaper already
 * in the wallpaper folder is shown and handed back on apply. One not yet downloaded is fetched
 * from a zip served by a JDK HttpServer that the test starts itself. A 404 closes the screen with
 * a cancelled result. Instead of the content server, the test polls the main looper itself and
 * sleeps between rounds, so the activity's loading threads can finish.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import app.download2.WallpaperStorage
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The wallpaper preview as a list in preview mode opens it: EXTRA_WALLPAPER, for a result. */
@RunWith(RobolectricTestRunner::class)
class WallpaperPreviewActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the current test's server, if one was started, so tearDown can stop it.
     */
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        // Each test has its own files folder; the storage caches the folder's path.
        WallpaperStorage.wallpaperDir = ""
    }

    @After
    fun tearDown() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server?.stop(0)
    }

    private fun png(): ByteArray {
        // A 40 by 80 all-blue PNG; the same bytes are later compared with the stored file, so
        // storage must keep the image unchanged.
        val bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** A wallpaper package as the server has it: a zip holding the image. */
    private fun zip(image: ByteArray): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("sky/sky.png")); it.write(image) }
    }.toByteArray()

    /** Serves [body] with [status] on this machine; returns its URL. */
    private fun serve(status: Int, body: ByteArray): String {
        // Port 0 lets the system choose a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The context matches /sky.jpg as a path prefix, and every match gets the same status and
        // a declared length equal to the body size.
        server.createContext("/sky.jpg") { ex -> ex.sendResponseHeaders(status, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        server.start()
        this.server = server
        // Returns the URL that the brief's packageUrl is set to.
        return "http://localhost:${server.address.port}/sky.jpg"
    }

    private fun open(brief: SourceBrief): WallpaperPreviewActivity {
        val intent = Intent(app, WallpaperPreviewActivity::class.java).putExtra("EXTRA_WALLPAPER", brief)
        return Robolectric.buildActivity(WallpaperPreviewActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done], while the loading threads work. */
    private fun idleUntil(done: () -> Boolean) {
        // Up to 1000 rounds of idling and a 10 ms sleep, about ten seconds of sleeping, before the
        // test fails.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        // Reached only if done never became true in any round.
        fail("timed out")
    }

    private fun WallpaperPreviewActivity.image() = findViewById<ImageView>(R.id.previewImage)!!

    @Test
    fun aDownloadedWallpaperIsShownAndHandedBackWhenTaken() {
        // The file name carries the key before the tilde, and the result's brief reports it as
        // sky.
        val file = File(WallpaperStorage.getWallpaperDir(app), "sky~1a2b.jpg").apply { writeBytes(png()) }
        // The brief a list builds for a downloaded wallpaper.
        val activity = open(SourceBrief(file, SourceType.STILL_WALLPAPER))
        idleUntil { activity.image().drawable != null }

        activity.findViewById<View>(R.id.applyButton)!!.performClick()

        // Apply finishes the screen synchronously, so the result can be checked without running
        // the looper.
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(Uri.fromFile(file), result.resultIntent.data)
        assertEquals("sky", (result.resultIntent.getSerializableExtra("EXTRA_WALLPAPER") as SourceBrief).key)
    }

    @Test
    fun aWallpaperNotYetDownloadedIsFetchedFromItsPackageIntoTheWallpaperFolder() {
        val image = png()
        // The brief has only a key and a package URL on the test server, so the screen must
        // download the zip and unpack it.
        val brief = SourceBrief("sky").apply { packageUrl = serve(200, zip(image)) }
        val activity = open(brief)

        idleUntil { activity.image().drawable != null }
        // onApplyClick is called directly instead of through the apply button.
        activity.onApplyClick()

        // The unpacked image is stored under the brief's storage key with the PNG's exact bytes,
        // and that file's URI is the result's data.
        val stored = WallpaperStorage.getWallpaperImage(app, brief.storageKey)
        assertTrue(stored.readBytes().contentEquals(image))
        assertEquals(Uri.fromFile(stored), shadowOf(activity).resultIntent.data)
    }

    @Test
    fun aWallpaperThatCanNotBeHadClosesTheScreenWithTheLoadFailedToast() {
        // A 404 response makes the package download fail.
        val brief = SourceBrief("sky").apply { packageUrl = serve(404, "gone".toByteArray()) }
        val activity = open(brief)
        idleUntil { activity.isFinishing }

        assertEquals(app.getString(R.string.resource_load_failed), ShadowToast.getTextOfLatestToast())
        // The result code is RESULT_CANCELED, wallpaperFile stays null, and nothing is left under
        // the storage key.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(activity.wallpaperFile)
        assertFalse(WallpaperStorage.getWallpaperImage(app, brief.storageKey).exists())
    }
}
