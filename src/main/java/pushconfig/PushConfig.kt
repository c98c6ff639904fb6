package pushconfig

/**
 * The push launcher's settings, set at the app's start: the screens a tapped message opens (the
 * main screen for target type 1, the splash for the splash types) and extra splash types.
 */
class PushConfig {
    var mainActivityClass: Class<*>? = null
    var splashActivityClass: Class<*>? = null
    val splashTargetTypes: MutableSet<Int> = HashSet()

    companion object {
        @JvmField
        val instance = PushConfig()
    }
}
