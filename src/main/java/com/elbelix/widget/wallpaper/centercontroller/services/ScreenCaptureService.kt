/*
 * Captures the screen under a user-granted media projection. GrantActivity obtains the grant and
 * starts this service with it and the chosen action. onStartCommand goes foreground, turns the
 * grant into a MediaProjection, and mirrors the display either into an ImageReader for one
 * screenshot or into a MediaRecorder surface for a recording. A later start with the stop action
 * ends the recording and saves it. release tears down display, reader, recorder and projection,
 * and is shared by the screenshot, error, stop and destroy paths.
 */
package com.elbelix.widget.wallpaper.centercontroller.services

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.media.SaveScreenRecordingSuspend
import app.media.SaveScreenshotSuspend
import com.live.wallpaper.theme.background.launcher.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * The panel's screen capture, a foreground service of the media-projection type. [GrantActivity]
 * asks the system for the capture grant and hands it on. A screenshot reads one frame through an
 * ImageReader and saves it to the gallery (app.media.SaveScreenshotSuspend); a recording runs a
 * MediaRecorder into screenRecord.mp4 of the app's movies folder until the record tile is turned
 * off, then saves it (app.media.SaveScreenRecordingSuspend).
 */
class ScreenCaptureService : Service() {

    /**
     * Main-looper handler for the projection callback and the image listener, so the frame copy
     * and the save launch run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var projection: MediaProjection? = null
    private var display: VirtualDisplay? = null
    private var reader: ImageReader? = null
    private var recorder: MediaRecorder? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The channel and the foreground notification come first on every start, including stop,
        // because a service started with startForegroundService must call startForeground
        // promptly.
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.capture_channel), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL).setSmallIcon(android.R.drawable.ic_menu_camera)
            .setContentTitle(getString(R.string.capture_channel)).build()
        // The media-projection foreground type must be active before getMediaProjection is called
        // on recent Android versions.
        startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        if (intent?.action == ACTION_STOP) {
            stopRecording()
            return START_NOT_STICKY
        }
        val data = intent?.getParcelableExtra(EXTRA_DATA, Intent::class.java)
        val projection = data?.let {
            getSystemService(MediaProjectionManager::class.java)!!.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0), it)
        }
        // With no grant data there is no projection, and the service stops without capturing.
        if (projection == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        this.projection = projection
        // An empty callback is registered because recent Android versions require one before
        // createVirtualDisplay.
        projection.registerCallback(object : MediaProjection.Callback() {}, handler)
        val metrics = resources.displayMetrics
        // Any action other than record, including the screenshot action, takes a screenshot.
        if (intent.action == ACTION_RECORD) {
            startRecording(projection, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
        } else {
            takeScreenshot(projection, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
        }
        return START_NOT_STICKY
    }

    private fun takeScreenshot(projection: MediaProjection, width: Int, height: Int, dpi: Int) {
        // Two buffers let acquireLatestImage drop an older frame. RGBA_8888 matches the ARGB_8888
        // bitmap's 4 bytes per pixel, which the raw buffer copy needs.
        val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
        this.reader = reader
        reader.setOnImageAvailableListener({ source ->
            val image = source.acquireLatestImage() ?: return@setOnImageAvailableListener
            // The listener is removed after the first frame, so only one screenshot is saved.
            source.setOnImageAvailableListener(null, null)
            val plane = image.planes[0]
            // Rows may be padded. A rowStride of 4352 bytes with a pixelStride of 4 gives a
            // 1088-pixel row on a 1080-wide screen, so the bitmap is made that wide for
            // copyPixelsFromBuffer and then cropped to 1080.
            val rowWidth = plane.rowStride / plane.pixelStride
            val frame = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888)
            frame.copyPixelsFromBuffer(plane.buffer)
            image.close()
            // Cropping makes a new bitmap, so the padded one is recycled; with no padding the
            // frame is used as is.
            val bitmap = if (rowWidth == width) frame else Bitmap.createBitmap(frame, 0, 0, width, height).also { frame.recycle() }
            saveScreenshot(this, bitmap)
            // release frees only the display, reader and projection, not the bitmap the launched
            // save holds.
            release()
            stopSelf()
        }, handler)
        // AUTO_MIRROR puts the default display's content on the reader's surface at the screen's
        // own size and density.
        display = projection.createVirtualDisplay("ScreenCapture", width, height, dpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null)
    }

    private fun startRecording(projection: MediaProjection, width: Int, height: Int, dpi: Int) {
        // Each recording overwrites the same file in the app-specific movies folder.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "screenRecord.mp4")
        try {
            // MediaRecorder needs this setter order: source, format and output, then the encoder
            // and its settings, then prepare. prepare must come before its surface is read.
            val recorder = MediaRecorder(this).apply {
                setVideoSource(MediaRecorder.VideoSource.SURFACE)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setOutputFile(file)
                setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                setVideoSize(width, height)
                // 30 fps at 6,000,000 bits per second comes to about 45 MB for a minute.
                setVideoFrameRate(30)
                setVideoEncodingBitRate(6_000_000)
                prepare()
            }
            this.recorder = recorder
            display = projection.createVirtualDisplay("ScreenCapture", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null)
            recorder.start()
            // Set only after start succeeded; the record tile and stopRecording both read it.
            recording = true
        } catch (e: Exception) {
            release()
            stopSelf()
        }
    }

    private fun stopRecording() {
        val recorder = recorder
        // A stop request with no running recording only releases and stops. stop throws when no
        // frames were written, so it is wrapped, and the save is launched either way.
        if (recorder != null && recording) {
            runCatching { recorder.stop() }
            scope.launch(block = toBlock(SaveScreenRecordingSuspend(applicationContext, null)))
        }
        release()
        stopSelf()
    }

    /**
     * Each field is nulled after its release, so a second call (for example onDestroy after
     * stopRecording's stopSelf) does nothing more. The virtual display is released before the
     * recorder and projection that feed it.
     */
    private fun release() {
        recording = false
        display?.release()
        display = null
        reader?.close()
        reader = null
        recorder?.release()
        recorder = null
        projection?.stop()
        projection = null
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    /** Asks the system for the capture grant, then starts the service with it (its action kept). */
    class GrantActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Runs only on first creation, so a recreated activity does not ask for the grant
            // twice.
            if (savedInstanceState == null) {
                startActivityForResult(getSystemService(MediaProjectionManager::class.java)!!.createScreenCaptureIntent(), REQUEST_GRANT)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // A refusal or cancel just finishes without starting the service.
            if (requestCode == REQUEST_GRANT && resultCode == RESULT_OK && data != null) {
                // The activity's action, screenshot or record, is passed on so onStartCommand
                // picks the capture.
                startForegroundService(
                    Intent(this, ScreenCaptureService::class.java).setAction(intent.action)
                        .putExtra(EXTRA_RESULT_CODE, resultCode).putExtra(EXTRA_DATA, data),
                )
            }
            finish()
        }
    }

    companion object {
        const val ACTION_SCREENSHOT = "com.elbelix.centercontroller.SCREENSHOT"
        const val ACTION_RECORD = "com.elbelix.centercontroller.RECORD"
        const val ACTION_STOP = "com.elbelix.centercontroller.STOP_RECORD"
        const val EXTRA_RESULT_CODE = "result_code"
        const val EXTRA_DATA = "data"
        private const val CHANNEL = "screen_capture"
        private const val NOTIFICATION_ID = 102
        private const val REQUEST_GRANT = 1

        /**
         * A process-wide IO scope lets saves outlive the service that launched them, and
         * SupervisorJob keeps one failed save from cancelling the others.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** Whether a recording runs (the record tile then stops it). */
        @JvmStatic
        var recording = false
            private set

        /** Saves [bitmap] as a PNG into the gallery's Pictures (SaveScreenshotSuspend); it is recycled after. */
        @JvmStatic
        fun saveScreenshot(context: Context, bitmap: Bitmap): Job =
            scope.launch(block = toBlock(SaveScreenshotSuspend(context.applicationContext, bitmap, null)))

        /**
         * Passes the Save...Suspend objects to launch as its block.
         */
        @Suppress("UNCHECKED_CAST")
        private fun toBlock(lambda: Any): suspend CoroutineScope.() -> Unit = lambda as suspend CoroutineScope.() -> Unit
    }
}
