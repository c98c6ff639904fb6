/*
 * A Runnable whose kind picks one of three jobs. Kind 0 sends a CaptchaTask through a ReportTask,
 * kind 1 forwards its fields to l_2.a, and any other kind passes a failed DownloadInfo and its
 * list to DownloadErrorHandler.handleError. attempt carries the retry number or index.
 */
package app.download

import android.net.ConnectivityManager

import callbacks.StoreCallback
import downloads.DownloadErrorHandler
import store.EventQueue
import sync.CriticalSectionException
import tasks.CaptchaTask

import com.applovin.impl.sdk.l_2
import com.tonyodev.fetch2.database.DownloadInfo

class TaskRunnable(
    val attempt: Int,
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val extra: Any?
) : Runnable {

    constructor(handler: DownloadErrorHandler?, downloadInfo: DownloadInfo?, list: List<*>?, i: Int) : this(kind = 2, target = handler, first = downloadInfo, extra = list, attempt = i)

    override fun run() {
        when (kind) {
            0 -> {
                val entry = first as CaptchaTask
                val v = attempt
                val runnable = extra as Runnable
                val task = target as ReportTask
                val h = task.executor
                try {
                    (h as EventQueue).execute(StoreCallback(task.store, 2))
                    val activityNetworkInfo = task.context.getSystemService("connectivity")
                        .let { it as ConnectivityManager }
                        .activeNetworkInfo
                    // Sends at once only when a network is connected. With no network, or null
                    // network info, a MultiCallbackTask is queued that reschedules at attempt plus
                    // one.
                    if (activityNetworkInfo?.isConnected == true) task.send(entry, v)
                    else h.execute(MultiCallbackTask(task, entry, v))
                } catch (e: CriticalSectionException) {
                    // A CriticalSectionException also reschedules at the next attempt.
                    task.callback.schedule(entry, v + 1, false)
                } finally {
                    // extra always runs, including when another exception is about to propagate.
                    runnable.run()
                }
            }
            1 -> l_2.a(
                target as l_2,
                first as String?,
                attempt,
                extra as String?
            )
            else -> {
                val download = first as DownloadInfo
                (target as DownloadErrorHandler).handleError(
                    download,
                    extra as List<*>?,
                    attempt
                )
            }
        }
    }
}
