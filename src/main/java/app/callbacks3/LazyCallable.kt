/*
 * Holds up to five values and a kind fixed by whichever public constructor was used; invoke()
 * casts the values back and runs the matching job. Kinds 0 and 1 pass a parser, an Fl and their
 * lists or references to an Fl.a overload. Kind 2 tears down an image view's pending request and
 * observer, and kind 3 starts an ActionJob in the activity's scope.
 */
package app.callbacks3

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.D_2
import com.inmobi.media.Fl
import handlers.ActionHandler
import java.io.Serializable
import jobs.ActionJob
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.G_2
import org.xmlpull.v1.XmlPullParser

/**
 * The constructor is private, so kind and slot order always come from the constructors below. The
 * slots do not follow argument order: for example, kind 3 keeps onDone in third, key in fourth and
 * onResult in fifth.
 */
class LazyCallable private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Serializable?,
    val fifth: Any?,
) : Vg.a_2<Any?> {

    constructor(
        view: ImageView,
        overlay: View,
        requestRef: G_2<*>,
        observerRef: G_2<*>,
        owner: D_2?,
    ) : this(2, view, overlay, requestRef, observerRef, owner)

    constructor(
        activity: FragmentActivity,
        handler: ActionHandler,
        key: String,
        onResult: Vg.e_2<*, *>,
        onDone: Vg.a_2<*>,
    ) : this(3, activity, handler, onDone, key, onResult)

    constructor(
        parser: XmlPullParser,
        fl: Fl,
        items: ArrayList<*>,
        ref: G_2<*>,
        extraItems: ArrayList<*>,
    ) : this(0, parser, fl, ref, items, extraItems)

    constructor(
        parser: XmlPullParser,
        fl: Fl,
        firstRef: B_2,
        secondRef: B_2,
        items: ArrayList<*>,
    ) : this(1, parser, fl, secondRef, items, firstRef)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val ref = third as G_2<*>
                val extraItems = fifth as ArrayList<*>
                val items = fourth as ArrayList<*>
                Fl.a(first as XmlPullParser, second as Fl, items, ref, extraItems)
            }

            1 -> {
                val secondRef = third as B_2
                val items = fourth as ArrayList<*>
                val firstRef = fifth as B_2
                Fl.a(first as XmlPullParser, second as Fl, firstRef, secondRef, items)
            }

            2 -> {
                var result: Unit? = null
                val view = first as ImageView
                view.animate().cancel()
                (second as View).animate().cancel()
                view.setImageDrawable(null)
                @Suppress("UNCHECKED_CAST")
                val requestRef = third as G_2<Any?>
                val request = requestRef.a as d.A_2?
                if (request != null) {
                    request.e()
                }
                // The reference is nulled after e(), so a repeat invoke finds no request to call
                // e() on.
                requestRef.a = null
                // Returns Unit only when the observer, the owner and its lifecycle are all
                // non-null and c has been called with the observer; if any of them is missing, the
                // result is null.
                val observer = (fourth as G_2<*>).a as androidx.lifecycle.B_2?
                if (observer != null) {
                    val owner = fifth as D_2?
                    if (owner != null) {
                        val lifecycle = owner.lifecycle
                        if (lifecycle != null) {
                            lifecycle.c(observer)
                            result = Unit
                        }
                    }
                }
                result
            }

            else -> {
                val scope = androidx.lifecycle.j0_2.i(first as FragmentActivity)
                gh.O_2.a
                val onResult = fifth as Vg.e_2<*, *>
                val onDone = third as Vg.a_2<*>
                val handler = second as ActionHandler
                val key = fourth as String
                // Only the FragmentActivity constructor sets kind 3, the sole kind that reaches
                // this branch. The ActionJob goes to gh.E_2.D with the activity's scope, nh.e_2.c
                // and the value 2.
                gh.E_2.D(scope, nh.e_2.c, null, ActionJob(handler, key, onResult, onDone, null), 2)
            }
        }
    }
}
