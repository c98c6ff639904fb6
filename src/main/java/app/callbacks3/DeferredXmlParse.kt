/*
 * Defers one of two Fl.a overloads until invoke. The public constructors differ only in parameter
 * order, and that order sets mode, so callers pick the overload by how they pass arguments.
 */
package app.callbacks3

import com.inmobi.media.Fl
import functions.Supplier
import kotlin.jvm.internal.B_2
import org.xmlpull.v1.XmlPullParser

// The constructor used decides the argument order handed to Fl.a.
class DeferredXmlParse private constructor(
    val mode: Int,
    val parser: XmlPullParser,
    val helper: Fl,
    val first: B_2<Any>,
    val second: B_2<Any>
) : Supplier<Any> {
    /**
     * Helper-then-first order sets mode 1, which passes helper before first.
     */
    constructor(
        parser: XmlPullParser,
        helper: Fl,
        first: B_2<Any>,
        second: B_2<Any>
    ): this(1, parser, helper, first, second)

    /**
     * First-then-helper order sets mode 0, which passes first before helper.
     */
    constructor(
        parser: XmlPullParser,
        first: B_2<Any>,
        helper: Fl,
        second: B_2<Any>
    ): this(0, parser, helper, first, second)

    override fun invoke(): Any {
        if (mode == 0) {
            return Fl.a(parser, first, helper, second)
        } else {
            return Fl.a(parser, helper, first, second)
        }
    }
}
