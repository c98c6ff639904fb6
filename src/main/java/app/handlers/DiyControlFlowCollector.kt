package app.handlers

import app.events.DiyEvents
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity

/**
 * collect suspends until the flow completes or the calling coroutine is cancelled.
 */
suspend fun DiyControlFlowCollector(activity: DiyControlPreviewActivity) {
            DiyEvents.updates.collect { activity.showControl(it) } // kind 1 of ActivityEventCollector: a saved DIY control is shown
}
