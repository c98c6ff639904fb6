/*
 * Defers one call until run(). Each instance stores two values, a flag and a kind, and run() casts
 * the values to the types that kind expects and passes them, with the flag, to a single call. The
 * three constructors take the same four values in different orders and store them the same way.
 * Kind 5 alone has its own logic, and any kind outside 0 to 6 takes the HyBidAdvertisingId branch.
 */
package app.callbacks3

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.util.Log
import com.applovin.impl.t2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRequestListener
import com.applovin.mediation.MaxAdRevenueListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.media.Di
import com.inmobi.media.ji
import com.inmobi.media.ki
import com.tonyodev.fetch2.Download
import net.pubnative.lite.sdk.mraid.MRAIDView
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId

class CallbackRunnable(
    val first: Any,
    val second: Any,
    val flag: Boolean,
    val kind: Int,
) : Runnable {

    constructor(first: Any, flag: Boolean, second: Any, kind: Int) : this(first, second, flag, kind)

    constructor(flag: Boolean, first: Any, second: Any, kind: Int) : this(first, second, flag, kind)

    override fun run() {
        // If a kind is paired with values of the wrong types, the first cast here throws
        // ClassCastException before any call is made.
        when (kind) {
            0 -> ji.a(first as ki, second as Di, flag)

            1 -> com.applovin.impl.g0_2.a(first as com.applovin.impl.g0_2, flag, second as Runnable)

            2 -> t2.p(flag, first as MaxAdRequestListener, second as String)

            3 -> t2.t(flag, first as MaxAdRevenueListener, second as MaxAd)

            4 -> (first as ec.h_2).j(second as Download, flag)

            5 -> {
                val context = first as Context
                @Suppress("UNCHECKED_CAST")
                val completion = second as TaskCompletionSource<Void?>
                // The finally block completes the task on every exit, including the early return
                // and any thrown exception. trySetResult returns false rather than throwing if the
                // task was already completed.
                try {
                    // Only the app's own process may change its notification delegate.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                        return
                    }
                    val editor = a.a_2.C(context).edit()
                    editor.putBoolean("proxy_notification_initialized", true)
                    editor.apply()
                    val notificationManager = context.getSystemService(NotificationManager::class.java)
                    // When the flag is false, w is called only if the current delegate is the
                    // Google Play services package, so a delegate set by any other package is left
                    // alone.
                    if (flag) {
                        d0.L_2.m(notificationManager)
                    } else if ("com.google.android.gms" == notificationManager.notificationDelegate) {
                        d0.L_2.w(notificationManager)
                    }
                } finally {
                    completion.trySetResult(null)
                }
            }

            6 -> MRAIDView.m(first as MRAIDView, flag, second as String)

            else -> HyBidAdvertisingId.a(first as HyBidAdvertisingId.Listener, second as String, flag)
        }
    }
}
