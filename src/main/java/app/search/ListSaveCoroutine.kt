package app.search

/**
 * The cast is unchecked, so store must hold only the keys (String) of the wallpapers to delete.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DownloadWallpaperFragment.saveList(store: ArrayList<Any?>) {
    loadWallpapers(store as ArrayList<String>)
}
