package holders

import android.graphics.Bitmap
import java.lang.ref.SoftReference

/**
 * The images downloaded for one push message, each held softly: [a] the icon (pub_icon), [b] the
 * big picture (pub_img_1), [c] to [h] the pictures img2 to img7.
 */
class ExpandableItemViewHolder {
    @JvmField var a: SoftReference<Bitmap>? = null
    @JvmField var b: SoftReference<Bitmap>? = null
    @JvmField var c: SoftReference<Bitmap>? = null
    @JvmField var d: SoftReference<Bitmap>? = null
    @JvmField var e: SoftReference<Bitmap>? = null
    @JvmField var f: SoftReference<Bitmap>? = null
    @JvmField var g: SoftReference<Bitmap>? = null
    @JvmField var h: SoftReference<Bitmap>? = null
}
