package unnamed

import android.content.Context
import android.os.Environment
import android.os.StatFs
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * The scan numbered [epoch] as a coroutine: runs [scanner], measures the disk, and, if no newer
 * scan started meanwhile, stores what it found and publishes the complete state.
 * ([completion] and [kind] are the coroutine-lambda form of the callers: none, 1.)
 */
class ScanTask(
    private val scanner: FileScanner,
    private val epoch: Long,
    context: Context,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ScanManager.stateFlow.update { if (it.epoch == epoch) it.copy(running = true) else it }
        scanner.scan(epoch)
        val stats = try {
            val statFs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
            val total = statFs.blockCountLong * statFs.blockSizeLong
            StorageStats(total, total - statFs.availableBlocksLong * statFs.blockSizeLong)
        } catch (e: IllegalArgumentException) {
            StorageStats(0L, 0L)
        }
        synchronized(ScanManager) {
            if (ScanManager.stateFlow.value.epoch != epoch) return
            scanner.bigFiles.entries.sortedByDescending { it.value }.forEach { ScanManager.results[it.key] = it.value }
            synchronized(ScanCache.LOCK) { ScanCache.entries.putAll(scanner.media) }
            ScanManager.stateFlow.value = ScanState(epoch, 1f, running = false, complete = true, stats = stats)
        }
    }
}
