package com.live.wallpaper.theme.background.launcher.free.widget

import java.lang.ref.WeakReference

/**
 * Hands the launcher's "widget placed" callback (BaseWidgetProvider, action ACTION_WIDGET_PINNED)
 * on to the install screen that asked for the pin. Only a weak reference is held.
 */
object WidgetPinnedReceiver {
    var pinnedTarget: WeakReference<() -> Unit>? = null

    fun onPinned() {
        val target = pinnedTarget?.get()
        pinnedTarget = null
        target?.invoke()
    }
}
