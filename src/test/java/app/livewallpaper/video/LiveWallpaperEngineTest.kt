/*
 * Stores a video path and a watermark drawable id in the installer's preferences, and registers a
 * duration and one frame for that path with Robolectric's media retriever shadow. The engine gets
 * a surface holder whose lockCanvas draws into a plain bitmap. After the surface is created and
 * the main looper idles, the test counts the canvas locks and reads the bitmap shadow's text
 * description of what was drawn, which names each drawable and its position.
 */
package app.livewallpaper.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadataRetriever
import android.os.Looper
import com.elbelix.plugin.live.wallpaper.video.LiveWallpaperService
import com.live.wallpaper.theme.background.launcher.free.R
import installer.LiveWallpaperInstaller
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowSurfaceView

/** A live wallpaper set with the watermark: the engine draws the video's frames with it. */
@RunWith(RobolectricTestRunner::class)
class LiveWallpaperEngineTest {

    @Test
    fun aWatermarkedWallpaperIsDrawnFrameByFrameWithTheWatermarkOverTheVideo() {
        val app = RuntimeEnvironment.getApplication()
        // Eight bytes are enough because the file only has to exist; duration and frames come from
        // the shadow, keyed by this path.
        val video = File(app.filesDir, "clip.mp4").apply { writeBytes(ByteArray(8)) }
        app.getSharedPreferences(LiveWallpaperInstaller.PREFS, Context.MODE_PRIVATE).edit()
            .putString(LiveWallpaperInstaller.KEY_VIDEO, video.path)
            .putInt(LiveWallpaperInstaller.KEY_WATERMARK, R.drawable.live_video_watermark).commit()
        // A duration of 1000 ms, with the single frame below registered at time 0.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        ShadowMediaMetadataRetriever.addFrame(video.path, 0, Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888))
        var locked = 0
        val screen = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)
        val holder = object : ShadowSurfaceView.FakeSurfaceHolder() {
            // Every lock draws into the same screen bitmap, and the counter records how many
            // frames were drawn.
            override fun lockCanvas(): Canvas { locked++; return Canvas(screen) }
        }

        val engine = Robolectric.setupService(LiveWallpaperService::class.java).onCreateEngine() as LiveWallpaperEngine
        engine.onSurfaceCreated(holder)
        // The engine's drawing happens while the main looper idles, and one idle pass must yield
        // exactly one locked canvas.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(engine.isPlaying)
        assertEquals(1, locked)
        // The frame, with the watermark drawn over it at its margins (29 dp, 90 dp from the bottom).
        val drawn = shadowOf(screen).description
        // The description is also the failure message, so a mismatch prints everything that was
        // drawn.
        assertTrue(drawn, drawn.contains("drawable/live_video_watermark at (29,526)"))
    }
}
