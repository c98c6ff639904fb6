package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits [value] on this flow.
 */
internal suspend fun <T> MutableSharedFlow<T>.emitValue(value: T) {
    // Under the default SUSPEND overflow policy this waits while the buffer is full, rather than
    // dropping the value.
    emit(value)
}
