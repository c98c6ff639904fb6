/*
 * Defers one of four results until invoke(). Kinds 0 to 2 cast the three stored values and pass
 * them to one call, and any other kind builds a list of ILRD providers.
 */
package app.callbacks3

import android.content.Context
import com.inmobi.media.Eg_2
import com.inmobi.media.Fl
import com.inmobi.media.M0_2
import com.moloco.sdk.d3_2
import com.moloco.sdk.internal.MolocoLogger
import org.xmlpull.v1.XmlPullParser

class ResultSupplier(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : Vg.a_2<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return Fl.a(first as XmlPullParser, second as Fl, third as ArrayList<*>)
            1 -> return Fl.a(first as XmlPullParser, second as Fl, third as kotlin.jvm.internal.E_2)
            2 -> return com.inmobi.media.e_2.a(first as Vg.a_2<*>, second as M0_2, third as Eg_2)
            else -> {
                // Adds one provider for each of MAX and LEVEL_PLAY found in the adapter list, MAX
                // first, both built from the context and service.a. If neither is present, an
                // empty list goes to Hg.o_2.D0.
                val ilrdProviders = ArrayList<Any>()
                val allAdapters = first as List<*>
                val hasMax = allAdapters.contains(d3_2.MAX)
                val context = second as Context
                val service = third as com.moloco.sdk.internal.ilrd.z_2
                if (hasMax) {
                    MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                    ilrdProviders.add(com.moloco.sdk.internal.ilrd.provider.d_2(context, service.a))
                }
                if (allAdapters.contains(d3_2.LEVEL_PLAY)) {
                    MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                    ilrdProviders.add(com.moloco.sdk.internal.ilrd.provider.g_2(context, service.a))
                }
                return Hg.o_2.D0(ilrdProviders)
            }
        }
    }
}
