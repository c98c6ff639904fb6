/*
 * Global layout callback whose work depends on action. The public constructor takes any action,
 * while the second one fixes action 2 and stores the e1_2 host as state. Kind 0 compares
 * successive visible window heights and calls a callback on a large growth. Kind 1 passes a byte
 * array and WatermarkData to ci.a, and any other kind passes the host, view and layout to e1_2.e.
 */
package app.config.search

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.applovin.impl.e1_2
import com.inmobi.ads.WatermarkData
import com.inmobi.media.ci
import java.io.Serializable
import kotlin.jvm.internal.Ref

class LayoutChangeListener private constructor(
    private val action: Int,
    private val view: View,
    private val state: Any?,
    private val extra: Any?
) : ViewTreeObserver.OnGlobalLayoutListener {
    constructor(view: View, state: Serializable?, extra: Any?, action: Int) : this(
        action,
        view,
        state,
        extra
    )

    constructor(host: e1_2, view: View, currentParent: FrameLayout) : this(
        2,
        view,
        host,
        currentParent
    )

    override fun onGlobalLayout() {
        when (action) {
            0 -> {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val height = rect.height()
                // state is a shared IntRef holding the last seen height, with 0 meaning nothing
                // has been recorded yet.
                val lastHeight = state as Ref.IntRef
                // Example: a previous height of 1200 and a current one of 1800 give a growth of
                // 600 > 200, so extra is invoked; going from 1800 to 1200 does not, and the first
                // call only records.
                val previous = lastHeight.element
                // The visible frame grew by more than 200 px: the soft keyboard was closed
                if (previous != 0 && previous - height <= 200 && height - previous > 200) {
                    (extra as Function0<*>).invoke()
                }
                // The height is stored on every call, so each check compares against the
                // immediately preceding layout.
                lastHeight.element = height
            }
            1 -> {
                // The caller must pass a ByteArray as state and WatermarkData as extra, and view
                // must itself be a ci.
                val bytes = state as ByteArray
                val data = extra as WatermarkData
                ci.a(view as ci, bytes, data)
            }
            else -> {
                val layout = extra as FrameLayout
                e1_2.e(state as e1_2, view, layout)
            }
        }
    }
}
