/* Stand-in for Fetch2 (not served here): the stored state of one download. See Fetch.kt. */
package com.tonyodev.fetch2.database

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status

class DownloadInfo(override val id: Int, override val url: String, override val file: String) : Download {
    override var status: Status = Status.QUEUED
    override var error: Error = Error.NONE
    override var downloaded: Long = 0
    override var total: Long = -1
    override val progress: Int
        get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}
