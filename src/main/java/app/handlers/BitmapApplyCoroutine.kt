/*
 * Shows the bitmap in the owner binding's b view, cast to ImageView.
 */
package app.handlers

import android.graphics.Bitmap
import android.widget.ImageView

fun bitmapApplyCoroutine(owner: BlurPreviewHost, bitmap: Bitmap) {
    val binding = owner.binding
    (binding.b as ImageView).setImageBitmap(bitmap)
}
