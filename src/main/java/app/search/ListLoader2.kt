package app.search

class ListLoader2(
    private val loader: WidgetDownloadFragment,
    private val items: ArrayList<Any>
) {

    /**
     * Suspends until loadContent returns, passing the same list instance (the keys of the widgets to delete).
     */
    suspend fun load() {
        @Suppress("UNCHECKED_CAST")
        loader.loadContent(items as List<String>)
    }
}
