package screenstate

import app.handlers.AppLifecycleObserver

/**
 * Whether the screen is on (SystemEventReceiver keeps it), and what to refresh when it turns on
 * or off: the banner observer of each open screen, keyed by its screen.
 */
object ScreenStateRegistry {
    @JvmField
    @Volatile
    var screenOn = true

    @JvmField
    val listeners = HashMap<Any, Listener>()

    class Listener(val target: AppLifecycleObserver)
}
