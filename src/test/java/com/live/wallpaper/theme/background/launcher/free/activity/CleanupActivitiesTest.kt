/*
 * Exercises the storage cleaner under Robolectric on files written into the emulated external
 * storage, with disk totals registered through ShadowStatFs. A home is scanned once media access
 * is granted, and its cards lead to the big-file list, its delete screen, and the photo
 * compression with its progress and compare screens. The scan manager, scan cache, progress
 * tracker and pending compression result are shared singletons, so setUp and tearDown put them
 * back in a known state. The tests then wait with idleUntil for scan completion or a visible
 * result before checking texts worked out from the byte sizes they wrote.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ContentServerSupport.idleUntil
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import unnamed.CleanupUtils
import unnamed.CompressResults
import unnamed.FileScanner
import unnamed.ScanCache
import unnamed.ScanManager
import unnamed.ScanProgressTracker
import unnamed.ScanStates
import unnamed.compressPhoto
import unnamed.SizeFormatter

/** The storage cleaner: its home, the big files, the compression, on files each test writes. */
@RunWith(RobolectricTestRunner::class)
class CleanupActivitiesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val storage get() = Environment.getExternalStorageDirectory()

    @Before
    fun setUp() {
        // A 128 GB disk with 32 GB free.
        ShadowStatFs.registerStats(storage, 31_250_000, 7_812_500, 7_812_500)
        // The total sits in a shared object; setting it back to -1 before each test keeps a figure
        // from an earlier test from being shown with the stats just registered.
        CleanupUtils.totalStorageBytes = -1L
    }

    @After
    fun tearDown() {
        // Cancels any scan still running and then clears results, cache, state and pending
        // compression, so the next test starts with no scan; the cache is emptied while holding
        // ScanCache.LOCK, the lock taken around its entries.
        ScanManager.scanJob?.cancel()
        ScanManager.scanJob = null
        ScanManager.results.clear()
        synchronized(ScanCache.LOCK) { ScanCache.entries.clear() }
        ScanManager.stateFlow.value = ScanStates.initial(0L)
        CompressResults.pending = null
    }

    /**
     * Grants both media permissions the home asks for; without them the scan is refused, as the
     * denial test shows.
     */
    private fun grantMedia() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    /**
     * Sizes the file with setLength, so a file of millions of bytes is made without writing them
     * one by one.
     */
    private fun bigFile(path: String, bytes: Long) = File(storage, path).apply {
        parentFile!!.mkdirs()
        RandomAccessFile(this, "rw").use { it.setLength(bytes) }
    }

    private fun photo(path: String) = File(storage, path).apply {
        parentFile!!.mkdirs()
        // Red follows the column, green the row, and blue steps by 7 per pixel (pixel 641: x 1, y
        // 1, blue 4487 mod 256 = 135). Saved at JPEG quality 100, this busy pattern leaves room
        // for compression to save bytes.
        val pixels = IntArray(640 * 480) { Color.rgb(it % 640 % 256, it / 640 % 256, it * 7 % 256) }
        val bitmap = Bitmap.createBitmap(pixels, 640, 480, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    /** The cleanup home after its scan of the storage finished. */
    private fun scannedHome(): CleanupHomeActivity {
        grantMedia()
        val home = Robolectric.buildActivity(CleanupHomeActivity::class.java).setup().get()
        // Waits for the tracker to report the scan complete, then idles the main looper so the UI
        // updates posted for it are applied.
        idleUntil { ScanProgressTracker.isComplete() }
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun homeAsksForMediaAccessScansWithItsDialogAndShowsTheSizes() {
        bigFile("Movies/trip.mkv", 12_000_000)
        val controller = Robolectric.buildActivity(CleanupHomeActivity::class.java).setup()
        val home = controller.get()
        // Before any scan, the used space shows as a dash and the ring as 0%, while the total
        // comes from the registered stats at once.
        assertEquals("0%", text(home, R.id.storageRingPercent))
        assertEquals("-GB / 128 GB", text(home, R.id.storageValue))

        // The card's action needs media access, so it asks for it first; the test answers the
        // request itself, with every permission granted.
        home.binding.cardBattery.actionButton.performClick()
        val request = shadowOf(home).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in request.requestedPermissions)
        grantMedia()
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // Back from the permission dialog; the scan can't finish before the dialog is checked.
        synchronized(ScanManager) {
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(home.findScanDialog()!!.isCancelable)
        }
        idleUntil { home.findScanDialog() == null }

        // Once the scan dialog closes, the action the card asked for runs, so the big-file list is
        // the next activity started.
        assertEquals(CleanupBigFileActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The registered stats leave 32 GB free, so 128 − 32 = 96 GB is used, and 96 / 128 is 75%.
        assertEquals("75%", text(home, R.id.storageRingPercent))
        assertEquals("96 GB / 128 GB", text(home, R.id.storageValue))
        // The single 12,000,000-byte file shows as 12 MB, so sizes count a megabyte as a million
        // bytes, not 1,048,576.
        assertEquals("1 files · 12 MB", home.binding.cardBattery.summary.text.toString())
    }

    @Test
    fun withoutMediaAccessTheScanDoesNotStartAndTheHomeSaysWhy() {
        val home = Robolectric.buildActivity(CleanupHomeActivity::class.java).setup().get()
        home.binding.cardCompress.actionButton.performClick()
        val request = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        // With every permission denied, the home shows a toast and keeps no pending action and no
        // scan job.
        assertEquals(app.getString(R.string.cleanup_permission_denied), ShadowToast.getTextOfLatestToast())
        assertNull(home.pendingAction)
        assertNull(ScanManager.scanJob)
        assertEquals(app.getString(R.string.cleanup_permission_needed), home.binding.cardCompress.summary.text.toString())
    }

    @Test
    fun bigFilesAreListedSelectedAndDeletedWithARetryForFailures() {
        val trip = bigFile("Movies/trip.mkv", 12_000_000)
        val backup = bigFile("Download/backup.zip", 15_000_000)
        val home = scannedHome()
        home.binding.cardBattery.actionButton.performClick()
        val list = Robolectric.buildActivity(CleanupBigFileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.big_file_list)!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, rows.childCount)
        assertEquals("backup.zip", (rows.getChildAt(0).findViewById<TextView>(R.id.big_file_name))!!.text)
        rows.getChildAt(0).performClick()
        rows.getChildAt(1).performClick()
        // Selecting both rows adds 15 MB and 12 MB into the button's 27 MB.
        assertEquals("Delete (27 MB)", text(list, R.id.btn_delete_big_files))

        // The backup turned into a folder that is not empty: it can't be deleted.
        backup.delete()
        // The path now names a folder holding one file, so deleting it fails while the trip file
        // is removed.
        File(backup, "part").apply { parentFile!!.mkdirs() }.writeText("x")
        list.findViewById<View>(R.id.btn_delete_big_files)!!.performClick()
        val delete = Robolectric.buildActivity(CleanupBigFileDeleteActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The delete runs off the main thread, and the result message appears when it ends; the
        // extra second of looper time lets the UI work posted after it run.
        idleUntil { delete.binding.resultMessage.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(trip.exists())
        // Only the trip file's 12 MB count as freed; the backup is the one failure.
        assertEquals("12 MB", delete.binding.deletingSize.text.toString())
        assertEquals("1 files could not be deleted (12 MB freed)", delete.binding.resultMessage.text.toString())
        assertEquals(View.VISIBLE, delete.binding.btnRetry.visibility)

        File(backup, "part").delete()
        // With the folder now empty, the retry tries the failed entry again.
        delete.binding.btnRetry.performClick()
        idleUntil { delete.binding.resultMessage.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(backup.exists())
        assertEquals("27 MB freed", delete.binding.resultMessage.text.toString())
        // The freed total carries over: the 12 MB of the first pass plus the 15 MB the scan
        // recorded for the backup gives 27 MB, even though the path is now an empty folder.
        assertEquals("27 MB", delete.binding.deletingSize.text.toString())
        assertEquals(View.GONE, delete.binding.btnRetry.visibility)
        // Deleted entries leave the shared scan results, which are empty once both files are gone.
        assertTrue(ScanManager.results.isEmpty())
    }

    @Test
    fun photosAreCompressedComparedAndTheirOriginalsDeleted() {
        val photos = listOf(photo("DCIM/Camera/a.jpg"), photo("DCIM/Camera/b.jpg"))
        // Total bytes of the two originals, the figure the source card must show through
        // SizeFormatter.
        val sourceBytes = photos.sumOf { it.length() }
        val home = scannedHome()
        home.binding.cardCompress.actionButton.performClick()
        val compareController = Robolectric.buildActivity(CleanupCompressActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val compare = compareController.get()
        // Kept from the presenter now and read again after the compare screen resumes.
        val views = compare.presenter.views
        idleUntil { !compare.presenter.needsRefresh }
        assertEquals("2 · ${SizeFormatter.format(sourceBytes)}", compare.binding.sourcePhotoCard.summary.text.toString())

        compare.binding.bottomPanel.actionButton.performClick()
        val progress = Robolectric.buildActivity(CleanupCompressProgressActivity::class.java, shadowOf(compare).nextStartedActivity).setup().get()
        // The progress screen publishes its outcome in CompressResults.pending, where the compare
        // screen picks it up later.
        idleUntil { CompressResults.pending != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val result = CompressResults.pending!!
        assertTrue(result.savedBytes > 0)
        assertEquals("2/2", progress.binding.compressCount.text.toString())
        assertEquals(SizeFormatter.format(result.savedBytes), progress.binding.savedSize.text.toString())
        // Another second of looper time lets the progress screen finish itself after showing the
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(progress.isFinishing)

        // On resume the compare screen takes the pending result, clearing it, and switches to its
        // result view.
        compareController.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(CompressResults.pending)
        assertEquals(View.VISIBLE, views.resultScroll.visibility)
        // Each copy sits beside its original, named with the compressed suffix before .jpg.
        val copies = photos.map { File(it.parentFile, it.nameWithoutExtension + FileScanner.COMPRESSED_SUFFIX + ".jpg") }
        assertEquals("2 · ${SizeFormatter.format(copies.sumOf { it.length() })}", compare.binding.resultPhotoCard.summary.text.toString())

        val toasts = ShadowToast.shownToastCount()
        // Deleting removes the originals and keeps the compressed copies.
        compare.binding.btnDelete.performClick()
        // The toast is shown on the main thread once the originals are deleted.
        idleUntil { ShadowToast.shownToastCount() > toasts }
        assertTrue(photos.none { it.exists() })
        assertTrue(copies.all { it.exists() })
    }

    @Test
    fun aPhotoWhoseCopyCannotBeWrittenIsLeftAsItIs() {
        val photo = photo("DCIM/Camera/c.jpg")
        // A folder stands where the copy would be written.
        File(photo.parentFile, "c" + FileScanner.COMPRESSED_SUFFIX + ".jpg").mkdirs()
        // Writing the copy fails on the folder, so compressPhoto returns null and leaves the
        // original where it was.
        assertNull(compressPhoto(photo))
        assertTrue(photo.exists())
    }
}
