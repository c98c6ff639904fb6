/*
 * Reports a load outcome as either a singleton success or an error message.
 */
package com.live.wallpaper.theme.background.launcher.free.model

sealed class LoadState {

    data object Success : LoadState()

    data class Error(
        val message: String = ""
    ) : LoadState()
}
