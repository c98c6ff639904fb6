package unnamed

import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The storage scan, shared by the cleanup screens: its job, the big files it found and its state.
 * A scan publishes only while its epoch is the current one.
 */
object ScanManager {
    /** Files of at least this size are big files. */
    const val BIG_FILE_BYTES = 10L * 1000 * 1000

    @JvmField
    var scanJob: Job? = null

    /** The big files the last scan found, largest first, with their sizes. */
    @JvmField
    val results: MutableMap<File, Long> = Collections.synchronizedMap(LinkedHashMap())

    @JvmField
    val stateFlow = MutableStateFlow(ScanStates.initial(0L))

    @JvmField
    val scanState: StateFlow<ScanState> = stateFlow.asStateFlow()

    @JvmField
    var scanEpoch = 0L

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Forgets files that were deleted, so that the screens' sizes leave them out. */
    fun forget(files: Collection<File>) {
        results.keys.removeAll(files.toSet())
        synchronized(ScanCache.LOCK) { ScanCache.entries.keys.removeAll(files.toSet()) }
    }

    fun bigFiles(): Map<File, Long> = synchronized(results) { LinkedHashMap(results) }
}

/** The photos and videos the last scan found, with their sizes: what can be compressed. */
object ScanCache {
    @JvmField
    val LOCK = Any()

    @JvmField
    val entries = LinkedHashMap<File, Long>()

    fun snapshot(): Map<File, Long> = synchronized(LOCK) { LinkedHashMap(entries) }
}
