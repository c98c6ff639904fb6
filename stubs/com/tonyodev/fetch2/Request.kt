/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2, not served here): the members the app's
 * app.download2.FetchManager calls. Downloads run for real on OkHttp (see Fetch.kt).
 */
package com.tonyodev.fetch2

/** A download of [url] into the file [file]; its id is derived from both. */
class Request(val url: String, val file: String) {
    val id: Int = (url.hashCode() * 31) + file.hashCode()
    var priority: Priority = Priority.NORMAL
    var networkType: NetworkType = NetworkType.ALL
}

enum class Priority { LOW, NORMAL, HIGH }

enum class NetworkType { ALL, WIFI_ONLY, UNMETERED }

/** Why a download failed. */
enum class Error(val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    FILE_NOT_CREATED(1),
    CONNECTION_TIMED_OUT(2),
    UNKNOWN_HOST(3),
    HTTP_NOT_FOUND(4),
    NO_NETWORK_CONNECTION(7),
    REQUEST_NOT_SUCCESSFUL(20),
}

enum class Status { QUEUED, DOWNLOADING, COMPLETED, CANCELLED, FAILED, REMOVED }

/** A download's state as listeners see it. */
interface Download {
    val id: Int
    val url: String
    val file: String
    val status: Status
    val error: Error
    val downloaded: Long
    val total: Long
    /** Percent done, -1 while the size is unknown. */
    val progress: Int
}
