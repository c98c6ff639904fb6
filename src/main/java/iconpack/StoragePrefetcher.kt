package iconpack

import android.content.Context

/**
 * Runs the repository's prefetch step.
 */
class StoragePrefetcher(
    private val repository: IconPackRepository,
    private val context: Context
) {
    /**
     * Calls the repository's prefetch with the stored context.
     */
    suspend fun prefetch() {
        // Unlike StorageInitializer, no delay or directory setup comes before this call.
        repository.prefetch(context)
    }
}
