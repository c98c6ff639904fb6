package unnamed

/** Disk size and used bytes, as the scan measured them. */
class StorageStats(@JvmField val totalBytes: Long, @JvmField val usedBytes: Long)

/** One published state of the scan numbered [epoch]: its progress and, once complete, the disk. */
data class ScanState(
    @JvmField val epoch: Long,
    @JvmField val progress: Float,
    @JvmField val running: Boolean,
    @JvmField val complete: Boolean,
    @JvmField val stats: StorageStats,
)

object ScanStates {
    /** A scan that has not started yet. */
    @JvmStatic
    fun initial(epoch: Long) = ScanState(epoch, 0f, running = false, complete = false, stats = StorageStats(0L, 0L))
}

/** How far the current scan is. */
class ScanProgress(@JvmField val progress: Float, @JvmField val running: Boolean)

object ScanProgressTracker {
    @JvmStatic
    fun isComplete() = ScanManager.stateFlow.value.complete

    @JvmStatic
    fun current() = ScanManager.stateFlow.value.let { ScanProgress(it.progress, it.running) }
}
