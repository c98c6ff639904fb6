/*
 * Relays one Fetch download's lifecycle to an AiLockDialogListener. Fetch hands every registered
 * listener the events of all downloads, so each method first compares the id with request.id and
 * ignores the rest. Progress, completion and errors are translated to the caller's taskId through
 * FetchManager.taskIdsByDownloadId. Completion, cancellation and errors then remove the download
 * from Fetch, and onRemoved finishes the cycle by dropping the mapping and unregistering this
 * listener.
 */
package app.download2

import android.util.Log
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2core.DownloadBlock
import debug.AdDebug

class DownloadEventListener(
    val request: Request,
    val callback: AiLockDialogListener
) : FetchListener {
    
    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
        // The cast, like those in the other handlers, assumes Fetch passes its DownloadInfo
        // implementation; any other Download type throws ClassCastException.
        val info = download as DownloadInfo
        if (info.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onQueued id: ${info.id}")
            }
        }
    }

    override fun onWaitingNetwork(download: Download) {
        val info = download as DownloadInfo
        if (info.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onWaitingNetwork id: ${info.id}")
            }
        }
    }

    override fun onAdded(download: Download) {
        val info = download as DownloadInfo
        if (info.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onAdded id: ${info.id}")
            }
        }
    }

    override fun onStarted(
        download: Download,
        downloadBlocks: List<DownloadBlock>,
        totalBlocks: Int
    ) {
        if (download.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onStarted id: ${download.id}")
            }
        }
    }

    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        if (download.id == request.id) {
            val msg = "onProgress progress: ${download.progress}, etaInMilliSeconds $etaInMilliSeconds, downloadedBytesPerSecond $downloadedBytesPerSecond"
            if (AdDebug.debugEnabled) {
                Log.d("f", msg)
            }
            // No callback is made when the id has no taskId, for example after cancelAll cleared
            // the map or after onRemoved already ran.
            FetchManager.taskIdsByDownloadId[download.id]?.let { taskId ->
                callback.onDownloadProgress(download.progress, taskId)
            }
        }
    }

    override fun onCompleted(download: Download) {
        val info: DownloadInfo = download as DownloadInfo
        if (info.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onCompleted id: ${info.id}")
            }
            // The taskId is read before remove, so it is still mapped when the callback fires; the
            // entry itself is deleted later in onRemoved.
            FetchManager.taskIdsByDownloadId[info.id]?.let { taskId ->
                callback.onDownloadCompleted(taskId)
            }
            FetchManager.fetch.remove(info.id)
        }
    }

    override fun onCancelled(download: Download) {
        val info: DownloadInfo = download as DownloadInfo
        if (info.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onCancelled id: ${info.id}")
            }
            // Cancellation sends nothing to the callback; the download is only removed so that
            // onRemoved can clean up.
            FetchManager.fetch.remove(info.id)
        }
    }

    override fun onRemoved(download: Download) {
        val info: DownloadInfo = download as DownloadInfo
        if (info.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onRemoved id: ${info.id}")
            }
            // Only here does the mapping go away, so callbacks for this id stop once the download
            // is removed.
            FetchManager.taskIdsByDownloadId.remove(info.id)
            // Unregistering inside the callback ends this per-request listener; otherwise every
            // finished download would leave behind a listener that still receives all other
            // downloads' events.
            FetchManager.fetch.removeListener(this)
        }
    }

    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
        if (download.id == request.id) {
            if (AdDebug.debugEnabled) {
                Log.d("f", "onDownloadBlockUpdated id: ${download.id}")
            }
        }
    }

    override fun onError(download: Download, error: Error, throwable: Exception?) {
        val info: DownloadInfo = download as DownloadInfo
        if (info.id == request.id) {
            // The text is the enum name followed by its numeric value in parentheses, such as
            // NAME(5) for an error whose value is 5.
            val errorMsg = "${error.name}(${error.value})"
            if (AdDebug.debugEnabled) {
                Log.d("f", "onError id: ${info.id}, error $errorMsg")
            }
            FetchManager.taskIdsByDownloadId[info.id]?.let { taskId ->
                callback.onDownloadFailed(taskId, errorMsg)
            }
            FetchManager.fetch.remove(info.id)
        }
    }
}
