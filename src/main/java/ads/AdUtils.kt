package ads

object AdUtils {
    const val NONE: Int = 0

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private val mainThreadHandler = android.os.Handler(android.os.Looper.getMainLooper())

    // Does nothing with the given id.
    @JvmStatic
    fun validateAdId(adId: String) {
    }

    // Does nothing with the given id.
    @JvmStatic
    fun validateTrackingAdId(adId: String) {
    }
}
