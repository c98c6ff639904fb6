package app.search

/** The DIY editor's host: hears the background the preview shows (a picture's Uri, a Bitmap or a drawable id). */
interface DiyPreviewListener {
    fun onPreviewChanged(background: Any?)
}
