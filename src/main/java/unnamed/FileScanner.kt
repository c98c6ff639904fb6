package unnamed

import android.content.Context
import android.os.Environment
import java.io.File
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update

/**
 * Walks the shared storage: files of [ScanManager.BIG_FILE_BYTES] or more are big files, photos
 * and videos (not copies this feature wrote) can be compressed. Hidden folders and Android/ are
 * left out. Progress goes to [listener] after each top-level entry.
 */
class FileScanner(context: Context, private val listener: ScanListener) {
    val bigFiles = HashMap<File, Long>()
    val media = HashMap<File, Long>()

    suspend fun scan(epoch: Long) {
        val root = Environment.getExternalStorageDirectory() ?: return
        val top = root.listFiles()?.filter { !it.name.startsWith(".") && it.name != "Android" }.orEmpty()
        top.forEachIndexed { index, entry ->
            walk(entry)
            listener.onProgress(epoch, (index + 1f) / top.size)
        }
    }

    private suspend fun walk(file: File) {
        currentCoroutineContext().ensureActive()
        if (file.isDirectory) {
            file.listFiles()?.forEach { if (!it.name.startsWith(".")) walk(it) }
            return
        }
        val size = file.length()
        if (size >= ScanManager.BIG_FILE_BYTES) bigFiles[file] = size
        val copy = file.nameWithoutExtension.endsWith(COMPRESSED_SUFFIX)
        if (!copy && (CleanupUtils.isImage(file) || CleanupUtils.isVideo(file))) media[file] = size
    }

    companion object {
        /** Compressed copies are written beside their originals with this at the end of the name. */
        const val COMPRESSED_SUFFIX = "_compressed"
    }
}

/** Publishes a scan's progress while the scan is the current one. */
class ScanListener {
    fun onProgress(epoch: Long, progress: Float) {
        ScanManager.stateFlow.update {
            if (it.epoch == epoch && !it.complete) it.copy(progress = progress, running = true) else it
        }
    }
}
