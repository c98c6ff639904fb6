package app.dialogs

/** Listener of the ad-wait dialog: an ad is ready to show. */
fun interface DialogListener {
    fun onAdReady()
}
