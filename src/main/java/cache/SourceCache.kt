package cache

/** The resources downloaded and unpacked since the app started, by key, in order. */
object SourceCache {
    val tracked = LinkedHashSet<String>()

    @Synchronized
    fun track(source: String) {
        tracked.add(source)
    }
}
