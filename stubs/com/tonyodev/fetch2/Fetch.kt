/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2, not served here): a download queue that does the
 * real work with OkHttp on background threads (HTTP GET of the request's url into its file, a
 * ".part" file until complete) and reports to its listeners on the main thread: added, queued,
 * started, progress (at most once per progress interval), then completed, error or cancelled;
 * remove() drops a download and reports removed.
 */
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2.database.DownloadInfo
import java.io.File
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.Call
import okhttp3.OkHttpClient

class FetchConfiguration private constructor(val appContext: Context, val progressReportingIntervalMillis: Long) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext
        private var progressInterval = 2000L

        fun setProgressReportingInterval(progressReportingIntervalMillis: Long) = apply {
            progressInterval = progressReportingIntervalMillis
        }

        fun build() = FetchConfiguration(appContext, progressInterval)
    }
}

interface Fetch {
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch
    fun removeAllListeners(): Fetch
    fun enqueue(request: Request): Fetch
    fun remove(id: Int): Fetch
    fun cancelAll(): Fetch

    object Impl {
        private var instance: Fetch? = null

        /**
         * The first configuration is kept and any later one is ignored, while Fetch2 builds a new
         * instance on each call.
         */
        @Synchronized
        fun getInstance(configuration: FetchConfiguration): Fetch =
            instance ?: FetchImpl(configuration).also { instance = it }
    }
}

private class FetchImpl(private val configuration: FetchConfiguration) : Fetch {
    private val client = OkHttpClient()
    /**
     * Three downloads run at once whatever the configuration holds, while Fetch2 takes its
     * concurrent limit from FetchConfiguration.
     */
    private val executor = Executors.newFixedThreadPool(3)
    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<FetchListener>()
    /**
     * Downloads live only in memory and are lost with the process, while Fetch2 keeps them in its
     * database.
     */
    private val downloads = ConcurrentHashMap<Int, DownloadInfo>()
    private val calls = ConcurrentHashMap<Int, Call>()

    override fun addListener(listener: FetchListener) = apply { listeners.add(listener) }

    override fun removeListener(listener: FetchListener) = apply { listeners.remove(listener) }

    override fun removeAllListeners() = apply { listeners.clear() }

    override fun enqueue(request: Request) = apply {
        val info = DownloadInfo(request.id, request.url, request.file)
        downloads[info.id] = info
        notify { it.onAdded(info) }
        notify { it.onQueued(info, false) }
        // The request's priority and network type are ignored here, while Fetch2 orders downloads
        // by priority and holds them back until the network type is met.
        executor.execute { download(info) }
    }

    override fun remove(id: Int) = apply {
        val info = downloads.remove(id) ?: return@apply
        calls.remove(id)?.cancel()
        info.status = Status.REMOVED
        notify { it.onRemoved(info) }
    }

    override fun cancelAll() = apply {
        downloads.values.filter { it.status == Status.QUEUED || it.status == Status.DOWNLOADING }.forEach { info ->
            info.status = Status.CANCELLED
            calls.remove(info.id)?.cancel()
            notify { it.onCancelled(info) }
        }
    }

    private fun download(info: DownloadInfo) {
        if (info.status != Status.QUEUED) return
        val call = client.newCall(okhttp3.Request.Builder().url(info.url).build())
        calls[info.id] = call
        val target = File(info.file)
        val part = File(info.file + ".part")
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    return fail(info, if (response.code == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL, null)
                }
                val body = response.body ?: return fail(info, Error.REQUEST_NOT_SUCCESSFUL, null)
                info.total = body.contentLength()
                info.status = Status.DOWNLOADING
                notify { it.onStarted(info, emptyList(), 1) }
                target.parentFile?.mkdirs()
                val start = System.currentTimeMillis()
                var reported = 0L
                part.outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            info.downloaded += n
                            val now = System.currentTimeMillis()
                            if (now - reported >= configuration.progressReportingIntervalMillis) {
                                reported = now
                                val speed = info.downloaded * 1000 / (now - start).coerceAtLeast(1)
                                val eta = if (info.total > 0 && speed > 0) (info.total - info.downloaded) * 1000 / speed else -1
                                notify { it.onProgress(info, eta, speed) }
                            }
                        }
                    }
                }
            }
            if (info.status != Status.DOWNLOADING) return
            if (!part.renameTo(target)) {
                target.delete()
                if (!part.renameTo(target)) return fail(info, Error.FILE_NOT_CREATED, null)
            }
            info.total = info.downloaded
            info.status = Status.COMPLETED
            notify { it.onProgress(info, 0, 0) }
            notify { it.onCompleted(info) }
        } catch (e: IOException) {
            part.delete()
            if (info.status == Status.CANCELLED || info.status == Status.REMOVED) return
            val error = when (e) {
                is UnknownHostException -> Error.UNKNOWN_HOST
                is SocketTimeoutException -> Error.CONNECTION_TIMED_OUT
                is ConnectException -> Error.NO_NETWORK_CONNECTION
                else -> Error.UNKNOWN
            }
            fail(info, error, e)
        } finally {
            calls.remove(info.id)
        }
    }

    private fun fail(info: DownloadInfo, error: Error, e: Exception?) {
        info.status = Status.FAILED
        info.error = error
        notify { it.onError(info, error, e) }
    }

    private fun notify(event: (FetchListener) -> Unit) {
        main.post { listeners.forEach(event) }
    }
}
