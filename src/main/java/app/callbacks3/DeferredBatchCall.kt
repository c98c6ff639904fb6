/*
 * Holds seven untyped values and casts them only when invoke runs, so a wrong type fails at call
 * time rather than at construction. The fields change roles with mode, and in both branches extras
 * is passed through as given.
 */
package app.callbacks3

import app.icon.SearchResultAdapter
import com.inmobi.media.Fl
import functions.Supplier
import java.io.Serializable
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.G_2
import org.xmlpull.v1.XmlPullParser

// Mode 0 runs an Fl.a parse step, any other mode updates a SearchResultAdapter.
class DeferredBatchCall(
    val owner: Any?,
    val table: Serializable,
    val items: Any?,
    val label: Serializable,
    val source: Any?,
    val extras: List<*>,
    val mode: Int
) : Supplier<Any> {
    override fun invoke(): Any {
        if (mode == 0) {
            return Fl.a(
                owner as XmlPullParser?,
                table as B_2<Any>?,
                items as Fl?,
                label as G_2<Void>?,
                source as G_2<Void>?,
                extras as ArrayList<Any>?
            )
        }

        // Here owner is the adapter, table the details map, items the posts and label the query;
        // all casts are nullable, so null fields reach updateData as null.
        val adapter = owner as SearchResultAdapter?
        val details = table as LinkedHashMap<*, *>?
        val posts = items as List<*>?
        val sourceList = source as List<*>?
        val query = label as String?

        SearchResultAdapter.updateData(
            adapter,
            details,
            posts,
            query,
            sourceList,
            null,
            null,
            extras,
            160
        )

        // Any result of updateData is dropped, and Unit is returned so the Supplier still yields a
        // value.
        return Unit
    }
}
