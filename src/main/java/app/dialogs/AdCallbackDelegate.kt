package app.dialogs

import ads.listener.AdEventListener

/**
 * The interstitial gate's listener: when the ad is closed, or fails, [onClosed] runs (once);
 * [listener], if any, hears these events too.
 */
class AdCallbackDelegate(val listener: AdEventListener?, val onClosed: (() -> Unit)?) : AdEventListener() {
    private var done = false

    override fun onEnableButtons() {
        listener?.onEnableButtons()
        finish()
    }

    override fun onAdFailed(error: String?) {
        listener?.onAdFailed(error)
        finish()
    }

    private fun finish() {
        if (done) return
        done = true
        onClosed?.invoke()
    }
}
