package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupHomeActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The cleanup home's watch on the scan while the screen is started: each state refreshes the
 * storage ring and cards and moves the scan dialog; a complete scan closes the dialog and goes on
 * with the action that waited for it. ([completion] and [kind]: the callers' lambda form.)
 */
class CleanupHomeTask(
    private val activity: CleanupHomeActivity,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ScanManager.scanState.collect { state ->
                activity.refreshStorageInfo()
                val dialog = activity.findScanDialog()
                if (!state.complete) {
                    dialog?.updateProgress(state.progress)
                    return@collect
                }
                dialog?.dismissAllowingStateLoss()
                val pending = activity.pendingAction
                if (pending != null && CleanupUtils.hasMediaPermission(activity)) activity.navigateTo(pending)
            }
        }
    }
}
