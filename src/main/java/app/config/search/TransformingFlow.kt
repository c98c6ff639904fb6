/*
 * A Flow whose collect behavior depends on action, with source read as a different type for each
 * kind. Kinds 0, 1, 3 and 4 wrap the downstream collector in a TransformingCollector and collect
 * an upstream source. Kind 2 combines an array of flows, kind 5 replays a list, and kind 6 emits
 * one value. Kind 7 collects until its own abort, and any other kind hands source and collector to
 * l_2.P with a scope built from the caller's continuation. The list constructor selects kind 5.
 */
package app.config.search

import combiners.CombineArrayFactory
import combiners.CombineTransform
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u0
import flows.TransformingCollector
import gh.C0_2
import jh.f0_2
import jh.g0_2
import jh.k0_2
import jh.s_2
import kh.D_2
import kh.a_2
import kh.c_2
import kh.u_2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import t5.l_2

class TransformingFlow(
    private val source: Any?,
    private val action: Int
) : Flow<Any?> {
    /**
     * Example: TransformingFlow(listOf(1, 2)) emits 1 and then 2, in list order.
     */
    constructor(flowList: List<*>) : this(flowList, 5)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (action) {
            // These kinds differ in the source type and in the number given to
            // TransformingCollector: 2, 3, 7 and 8 for kinds 0, 1, 3 and 4.
            0 -> (source as TransformingFlow).collect(TransformingCollector(collector, 2))
            1 -> k0_2.k(source as D_2, TransformingCollector(collector, 3))
            2 -> {
                val flows = source as Array<Flow<*>>
                // The block either returns a result at once or reports suspension, in which case
                // collect resumes when the continuation handed to c_2.a is resumed.
                suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                    c_2.a(CombineArrayFactory(flows), CombineTransform(3, null, 0), collector, continuation, flows)
                }
            }
            3 -> (source as g0_2).collect(TransformingCollector(collector, 7))
            4 -> (source as f0_2).collect(TransformingCollector(collector, 8))
            5 -> {
                val flowList = source as List<*>
                for (value in flowList) {
                    // An empty list completes without emitting, and null elements are emitted as
                    // they are.
                    collector.emit(value)
                }
            }
            // source itself is emitted exactly once, even when it is null.
            6 -> collector.emit(source)
            7 -> {
                // A fresh object per collect call is handed to u0, so the catch below can tell
                // this collection's abort from any other a_2 by identity.
                val ownerToken = Any()
                val counter = Ref.IntRef()
                try {
                    (source as Flow<Any?>).collect(u0(counter, collector, ownerToken, 3))
                } catch (ex: a_2) {
                    // Only the abort raised by this collection ends it quietly
                    if (ex.a !== ownerToken) throw ex
                }
            }
            else -> suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                val scope = C0_2(continuation.context, continuation, 1)
                l_2.P(scope, true, scope, u_2(source as s_2, collector, null))
            }
        }
    }
}
