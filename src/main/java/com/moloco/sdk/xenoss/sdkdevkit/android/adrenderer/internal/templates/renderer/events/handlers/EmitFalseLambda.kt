package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers

/**
 * Emits `false` on the repository's flow.
 */
internal suspend fun ControllerConfigRepository.emitFalse() {
    // emit suspends, so this returns only after the flow has taken the value.
    flow.emit(false)
}
