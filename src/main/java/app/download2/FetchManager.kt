package app.download2

import android.content.Context
import android.util.Log
import com.tonyodev.fetch2.Request
import debugconfig.DebugFlags
import fetchapi.DownloadConfiguration
import fetchapi.DownloadPriority
import fetchapi.FetchProvider
import fetchapi.NetworkMode
import fetchapi.QueueSortOrder
import fetchimpl.BannerBinding
import fetchutil.FetchDefaultValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.InitListenerAdapter

/**
 * taskIdsByDownloadId maps each request.id to the caller's taskId so listener events can be
 * reported under that taskId.
 */
object FetchManager {
    lateinit var fetch: BannerBinding
    val taskIdsByDownloadId = LinkedHashMap<Int, String>()

    /**
     * Synchronized so concurrent first calls build only one instance. Once fetch is set, every
     * later call returns true at once.
     */
    @Synchronized
    fun initFetch(context: Context): Boolean {
        if (::fetch.isInitialized) {
            return true
        }
        try {
            val appContext = context.applicationContext
            val downloader = FetchDefaultValues.defaultDownloader
            val networkType = FetchDefaultValues.defaultNetworkType
            val logger = FetchDefaultValues.defaultLogger
            val fileServerDownloader = FetchDefaultValues.defaultFileServerDownloader
            val tempDir = "${appContext.filesDir.absoluteFile}/_fetchData/temp"
            val storageResolver = InitListenerAdapter(appContext, tempDir)
            val prioritySort = QueueSortOrder.DESC
            // The tag is renamed only while it still has the library default "fetch2".
            if (logger.tag == "fetch2") {
                logger.tag = "LibGlobalFetchLib"
            }
            fetch = FetchProvider.getInstance(
                DownloadConfiguration(
                    appContext, 200L, downloader, networkType, logger,
                    fileServerDownloader, storageResolver, prioritySort, 300000L, 0
                )
            )
            return true
        } catch (e: Exception) {
            // On failure fetch stays uninitialized, so the next call tries to initialize again.
            e.printStackTrace()
            return false
        }
    }

    suspend fun enqueueDownload(context: Context, taskId: String, fileUrl: String, savePath: String, callback: AiLockDialogListener) {
        if (!initFetch(context)) {
            // 初始化失败 报错
            withContext(Dispatchers.Main) {
                // The failure is reported on the Main dispatcher.
                callback.onDownloadFailed(taskId, "fetch init failed")
            }
        }
        val request = Request(fileUrl, savePath).apply {
            priority = DownloadPriority.HIGH
            networkType = NetworkMode.ALL
        }
        if (DebugFlags.enabled) {
            Log.d("f", "download request.id = ${request.id}, taskId $taskId")
        }
        
        fetch.execute {
            // The mapping and the listener are both registered before enqueue, so the first events
            // for request.id already find a taskId.
            taskIdsByDownloadId[request.id] = taskId
            fetch.addListener(DownloadEventListener(request, callback))
            fetch.enqueue(request)
        }
    }

    fun cancelAll() {
        if (::fetch.isInitialized) {
            // Listeners are removed before cancelling, so the cancellations reach no
            // DownloadEventListener, and their taskIdsByDownloadId entries are not cleared.
            fetch.removeAllListeners()
            fetch.cancelAll()
        }
    }
}
