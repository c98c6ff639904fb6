/*
 * Adapts PixelCopy's completion listener to one of two static handlers, passing along both stored
 * values and the copy result code.
 */
package app.callbacks3

import android.graphics.Bitmap
import android.view.PixelCopy
import com.inmobi.media.qg
import com.vungle.ads.internal.util.BlackScreenDetector
import functions.Transform
import kotlin.jvm.internal.B_2

// Forwards the pixel copy result to qg (mode 0) or to BlackScreenDetector.
class PixelCopyCallback(
    val mode: Int,
    val target: Any?,
    val value: Any?
) : PixelCopy.OnPixelCopyFinishedListener {
    /**
     * copyResult is PixelCopy's status code, such as PixelCopy.SUCCESS, and is passed on
     * unchanged. The stored values are cast only here, so a wrong type fails only once the copy
     * finishes.
     */
    override fun onPixelCopyFinished(copyResult: Int) {
        if (mode == 0) {
            val callback = target as B_2<in qg>?
            val success = value as qg?

            qg.a(callback, success, copyResult)
        } else {
            val view = target as Transform<*, *>?
            val priority = value as Bitmap?

            BlackScreenDetector.a(view, priority, copyResult)
        }
    }
}
