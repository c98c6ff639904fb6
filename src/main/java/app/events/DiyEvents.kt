package app.events

import kotlinx.coroutines.flow.MutableSharedFlow

/** Tells the DIY control screens that a DIY control was saved (its folder). */
object DiyEvents {
    val updates = MutableSharedFlow<String>(extraBufferCapacity = 1)
}
