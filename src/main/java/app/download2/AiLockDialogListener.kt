package app.download2

/**
 * What a download started through [FetchManager.enqueueDownload] reports, on the main thread,
 * under the caller's task id: progress in percent (-1 while the size is unknown), completion
 * (the file is in place), or failure with the reason ("NAME(value)").
 */
interface AiLockDialogListener {
    fun onDownloadProgress(progress: Int, taskId: String)
    fun onDownloadCompleted(taskId: String)
    fun onDownloadFailed(taskId: String, error: String)
}
