package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Observes [canClose] through a snapshot flow and forwards its values to
 * [isCountDownTimerCompleted].
 */
internal suspend fun observeCanClose(
    canClose: MutableState<Boolean>,
    isCountDownTimerCompleted: MutableStateFlow<Boolean>,
) {
    // Only true is forwarded and false never resets the flow, so the flow stays true once set.
    // snapshotFlow emits the current value first, then only distinct changes.
    snapshotFlow { canClose.value }
        .collect { value ->
            if (value) isCountDownTimerCompleted.value = true
        }
}
