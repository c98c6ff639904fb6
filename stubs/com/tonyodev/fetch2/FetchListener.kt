/* Stand-in for Fetch2 (not served here): the events of downloads, on the main thread. See Fetch.kt. */
package com.tonyodev.fetch2

import com.tonyodev.fetch2core.DownloadBlock

interface FetchListener {
    fun onAdded(download: Download)
    fun onQueued(download: Download, waitingOnNetwork: Boolean)
    fun onWaitingNetwork(download: Download)
    fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int)
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int)
    fun onCompleted(download: Download)
    fun onError(download: Download, error: Error, throwable: Exception?)
    fun onCancelled(download: Download)
    fun onRemoved(download: Download)
}
