package app.search

import ads.listener.AdEventListener
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem

/**
 * Routes ad callbacks to one of two handlers, picked by the constructor. Kind 0 holds a
 * WidgetInstallFragment and a WidgetItem; a reward unlocks the item and logs the unlock. Kind 1
 * holds a callable and a transform; a reward runs the callable. Both enable-buttons and a failed
 * ad pass true to the transform. A failed ad shows the same toast for both kinds.
 */
class WidgetCallback : AdEventListener {
    /**
     * Either 0 or 1; it decides how target and payload are cast in each callback.
     */
    val kind: Int
    val target: Any
    val activity: FragmentActivity
    val payload: Any

    constructor(owner: WidgetInstallFragment, item: WidgetItem, activity: FragmentActivity) : super() {
        this.kind = 0
        this.target = owner
        this.activity = activity
        this.payload = item
    }

    // callable: a LazyCallable (kind of the merged app.callbacks3.LazyCallable), called as a function
    constructor(callable: () -> Any?, activity: FragmentActivity, transform: (Any?) -> Any?) : super() {
        this.kind = 1
        this.target = callable
        this.activity = activity
        this.payload = transform
    }

    override fun onReward(amount: Int, type: String?) {
        if (kind == 0) {
            val item = payload as WidgetItem
            val owner = target as WidgetInstallFragment
            owner.unlockWidget(item)
            val bundle = Bundle()
            bundle.putString("key", owner.key)
            bundle.putString("type", "widget")
            AdEventReporter.logEvent(bundle, "A_T_InstallA_Unlock")
        } else {
            @Suppress("UNCHECKED_CAST")
            (target as () -> Any?).invoke()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onEnableButtons() {
        // Kind 0 ignores this event.
        if (kind == 1) {
            (payload as (Any?) -> Any?).invoke(true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onAdFailed(err: String?) {
        if (kind == 0) {
            Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
            (payload as (Any?) -> Any?).invoke(true)
        }
    }
}
