/*
 * Holds a parser, a helper and a callback so that one of two Fl calls with the same three
 * arguments runs later, when invoke is called.
 */
package app.callbacks3

import com.inmobi.media.Fl
import functions.Supplier
import kotlin.jvm.internal.B_2
import org.xmlpull.v1.XmlPullParser

// Mode 0 calls Fl.b, any other mode calls Fl.a.
class DeferredParserCall(
    val parser: XmlPullParser,
    val helper: Fl,
    val callback: B_2<Any>,
    val mode: Int
) : Supplier<Any> {
    override fun invoke(): Any {
        if (mode == 0) {
            return Fl.b(parser, helper, callback)
        }
        return Fl.a(parser, helper, callback)
    }
}
