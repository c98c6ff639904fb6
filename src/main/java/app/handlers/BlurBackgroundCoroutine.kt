/*
 * Hands the bitmap to an outside call, then shows that same bitmap in the owner's view on the main
 * thread.
 */
package app.handlers

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun blurBackgroundCoroutine(activity: FragmentActivity, bitmap: Bitmap, owner: BlurPreviewHost) {
    com.moloco.sdk.internal.publisher.F_2.k(activity, bitmap, 15f)
    // Views may only be touched from the UI thread, so the display step switches to the main
    // dispatcher.
    withContext(Dispatchers.Main) {
        bitmapApplyCoroutine(owner, bitmap)
    }
}
