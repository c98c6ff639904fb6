package app.search

class ListLoader2(
    private val loader: WidgetDownloadFragment,
    private val items: ArrayList<Any>
) {

    /**
     * Suspends until loadWidgets returns, passing the same list instance.
     */
    suspend fun load() {
        loader.loadWidgets(items)
    }
}
