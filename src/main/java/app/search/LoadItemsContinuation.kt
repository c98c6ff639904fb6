package app.search

import kotlinx.coroutines.CoroutineScope

// Coroutine body that hands the collected items to the loader.
class LoadItemsContinuation constructor(
    val loader: ItemListLoader,
    val finalList: ArrayList<Any>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Hands the list to loadItems unchanged; the scope is never used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        loader.loadItems(finalList)
    }
}
