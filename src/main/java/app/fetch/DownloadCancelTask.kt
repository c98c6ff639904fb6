/*
 * Runs one of three download-store operations for a BannerBinding, chosen by type. 0 clears the
 * database manager under the database lock and refreshes the binding. 1 cancels every active
 * download. Any other value reads all downloads and hands them to the holder for processing.
 * invoke returns Unit, the cancelled list or the full list accordingly.
 */
package app.fetch

import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.database.DownloadInfo
import com.tonyodev.fetch2.util.defaultNoError
import fetcher.BannerBinding

class DownloadCancelTask(private val owner: BannerBinding, private val type: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val database = owner.holder.database
                synchronized(database.lock) {
                    database.manager.clear()
                }

                owner.holder.binding.refresh()

                return Unit
            }
            1 -> {
                return cancel()
            }
            else -> {
                val downloadList = owner.holder.database.all()

                owner.holder.processDownloads(downloadList)
                return downloadList
            }
        }

    }

    private fun cancel(): Any? {
        val handler = owner.holder
        val database = handler.database
        val downloadList = database.all()

        // The holder receives the full list before any status changes below.
        handler.onLoaded(downloadList)

        val cancelledDownloads = ArrayList<DownloadInfo>()

        // Failed, completed and status-NONE downloads keep their state. Every other status is set
        // to CANCELLED with its error cleared.
        for (download in downloadList) {
            if (download.status == Status.FAILED
                || download.status == Status.COMPLETED
                || download.status == Status.NONE
            ) {
                continue
            }
            download.status = Status.CANCELLED
            download.error = defaultNoError
            cancelledDownloads.add(download)
        }

        // All changes are saved in one saveAll call while holding the database lock.
        synchronized(database.lock) {
            database.manager.saveAll(cancelledDownloads)
        }

        return cancelledDownloads
    }
}
