/*
 * Holds one lazily built Fetch instance and a table from Fetch download ids to caller task ids.
 * enqueueDownload initializes Fetch, records the mapping on the main thread, registers a
 * DownloadEventListener for the request and then enqueues it; that listener reads the mapping and
 * finally deletes it. cancelAll tears everything down at once.
 */
package app.download2

import android.content.Context
import android.util.Log
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import debug.AdDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FetchManager {
    lateinit var fetch: Fetch
    val taskIdsByDownloadId = LinkedHashMap<Int, String>()

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls return true
     * at once. A failure is logged and returns false, leaving fetch uninitialized so the next call
     * tries again.
     */
    @Synchronized
    fun initFetch(context: Context): Boolean {
        if (::fetch.isInitialized) {
            return true
        }
        try {
            val appContext = context.applicationContext
            // Progress is reported at most every 200 ms.
            fetch = Fetch.Impl.getInstance(
                FetchConfiguration.Builder(appContext).setProgressReportingInterval(200L).build()
            )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    suspend fun enqueueDownload(context: Context, taskId: String, fileUrl: String, savePath: String, callback: AiLockDialogListener) {
        if (!initFetch(context)) {
            // 初始化失败 报错
            withContext(Dispatchers.Main) {
                callback.onDownloadFailed(taskId, "fetch init failed")
            }
            return
        }
        val request = Request(fileUrl, savePath).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
        }
        if (AdDebug.debugEnabled) {
            Log.d("f", "download request.id = ${request.id}, taskId $taskId")
        }
        
        withContext(Dispatchers.Main.immediate) {
            // The mapping is written on the same thread that delivers listener events.
            taskIdsByDownloadId[request.id] = taskId
        }
        // The listener is added before enqueue so that the first events for this request are not
        // missed.
        fetch.addListener(DownloadEventListener(request, callback))
        fetch.enqueue(request)
    }

    fun cancelAll() {
        if (::fetch.isInitialized) {
            // Listeners are removed before cancelling, so the cancellations reach no
            // DownloadEventListener; their taskIdsByDownloadId entries are dropped here.
            fetch.removeAllListeners()
            fetch.cancelAll()
            taskIdsByDownloadId.clear()
        }
    }
}
