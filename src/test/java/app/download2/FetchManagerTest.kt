/*
 * Runs FetchManager downloads against the local content server and records each callback as a text
 * line in events, so a test can assert on the sequence and wait on it. The success case takes the
 * first hot theme from the theme API, downloads its package into the theme folder, unpacks it and
 * reads its resource file. The failure case asks for a file the server does not have. The server
 * is started before each test and stopped after it, and idleUntil runs the loopers until the
 * awaited event appears.
 */
package app.download2

import org.robolectric.RuntimeEnvironment
import android.content.Context
import app.api.ApiClients
import app.api.ContentServerSupport
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A resource's package downloads through FetchManager into its storage folder. */
@RunWith(RobolectricTestRunner::class)
class FetchManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Only the last event and the presence of a 100 progress line are asserted, so the number of
     * progress steps can change freely.
     */
    private val events = mutableListOf<String>()
    private val callback = object : AiLockDialogListener {
        override fun onDownloadProgress(progress: Int, taskId: String) { events.add("progress $taskId $progress") }
        override fun onDownloadCompleted(taskId: String) { events.add("completed $taskId") }
        override fun onDownloadFailed(taskId: String, error: String) { events.add("failed $taskId $error") }
    }

    @Before
    fun start() = ContentServerSupport.start()

    @After
    fun stop() = ContentServerSupport.stop()

    @Test
    fun themePackageDownloadsIntoTheThemeFolder() {
        // The call asks for page 1 with size 10 of "theme_hot", and the !! calls fail the test at
        // once if the server returns no data or an empty list.
        val brief = runBlocking { ApiClients.themeApi.value.getSourceList("theme_hot", 1, 1, 10) }.data!!.list!!.first()
        val zip = File(WallpaperStorage.getThemeDir(context), "${brief.storageKey}.zip")
        runBlocking { FetchManager.enqueueDownload(context, brief.storageKey, brief.packageUrl!!, zip.path, callback) }
        // The wait ends on the first completion or failure event; progress lines alone do not end
        // it.
        ContentServerSupport.idleUntil { events.any { !it.startsWith("progress") } }

        assertEquals("completed ${brief.storageKey}", events.last())
        assertTrue(events.contains("progress ${brief.storageKey} 100"))
        // The package unpacks into a subfolder named by the storage key, and the resource file is
        // read from there.
        assertTrue(WallpaperStorage.unpackZip(zip.path, WallpaperStorage.getThemeDir(context), brief.storageKey))
        assertTrue(File(WallpaperStorage.getThemeDir(context), "${brief.storageKey}/resource.json").readText().contains("\"sky\""))
        // The finished download is removed, and with it its task.
        ContentServerSupport.idleUntil { FetchManager.taskIdsByDownloadId.isEmpty() }
    }

    @Test
    fun missingPackageReportsFailure() {
        val zip = File(WallpaperStorage.getThemeDir(context), "gone.zip")
        // The port comes from the running server, so the request reaches it and gets a not-found
        // answer for the unknown file.
        runBlocking { FetchManager.enqueueDownload(context, "gone", "http://127.0.0.1:${ContentServerSupport.port}/files/gone.zip", zip.path, callback) }
        ContentServerSupport.idleUntil { events.isNotEmpty() }

        // Exactly one event is expected: no progress is reported before this failure.
        assertEquals(listOf("failed gone HTTP_NOT_FOUND(4)"), events)
        // No partial zip is left after the failure.
        assertTrue(!zip.exists())
    }
}
