package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

/**
 * Emits [Unit] on the loader's flow.
 */
internal suspend fun AdLoader.emitUnit() {
    // emit suspends, so this returns only after the flow has taken the value.
    flow.emit(Unit)
}
