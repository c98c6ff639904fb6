package app.search

/**
 * The cast is unchecked, so store must hold only WallpaperInfo items.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DownloadWallpaperFragment.saveList(store: ArrayList<Any?>) {
    loadWallpapers(store as ArrayList<WallpaperInfo>)
}
