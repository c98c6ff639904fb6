/* Stand-in for Fetch2 core (not served here): a part of a download; this stand-in downloads in one part. */
package com.tonyodev.fetch2core

interface DownloadBlock {
    val downloadId: Int
    val downloadedBytes: Long
}
