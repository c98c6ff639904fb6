/*
 * Serves one-argument calls for a bound receiver, with the integer kind deciding what happens.
 * Depending on kind, it notifies observers of changed ids, converts numbers, builds banner or
 * fullscreen ad renderers, forwards events and errors, or starts a suspend call with the argument
 * as its continuation. The receiver and argument are cast to the types each kind expects, so a
 * kind paired with the wrong receiver fails with a ClassCastException. Most kinds return Unit.
 * Kinds 2 and 4 return the object they built, and the continuation kinds return the receiver's
 * result.
 */
package ad.render.bridge

import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.N0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import java.util.concurrent.locks.ReentrantLock
import kotlin.coroutines.Continuation

// One function reference class shared by several bound callables; kind selects the target.
final class ReferenceInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Int
) : kotlin.jvm.internal.j_2(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        // This typed null is used in kind 4 for the holder's creative id when the response has
        // none.
        val noCreativeId: com.moloco.sdk.internal.publisher.B_2? = null
        when (kind) {
            0 -> {
                val set = argument as Set<Int>
                val button = `receiver` as AdRenderButton
                val lock: ReentrantLock = button.lock
                // The lock is held only while entries is built from the observer map. Observers
                // are called after unlock, so the callbacks run without the button's lock.
                lock.lock()
                val entries: List<ObserverEntry>
                try {
                    entries = Hg.o_2.D0(button.observers.values)
                } finally {
                    lock.unlock()
                }
                for (entry in entries) {
                    val ids: IntArray = entry.ids
                    val size: Int = ids.size
                    var matched: Set<*> = Hg.z_2.a
                    // An entry with no ids keeps its initial set. An entry with one id uses its
                    // prepared singleNameSet. With several ids, each id found in set contributes
                    // the name at the same index. Example: ids [4, 9], names [a, b] and set {9}
                    // give {b}.
                    if (size != 0) {
                        if (size != 1) {
                            val builder = Ig.l_2<Any?>()
                            var index = 0
                            for (id in ids) {
                                val next = index + 1
                                if (set.contains(id)) {
                                    builder.add(entry.names[index])
                                }
                                index = next
                            }
                            matched = p5.e_2.j(builder)
                        } else if (set.contains(ids[0])) {
                            matched = entry.singleNameSet
                        }
                    }
                    // An observer is called only when at least one of its names matched.
                    if (!matched.isEmpty()) {
                        entry.observer.onChanged(matched)
                    }
                }
                return Unit
            }

            1 -> {
                // Kinds 1 and 3 behave the same way: the Number is widened to Long, passed to the
                // receiver's a, and that result is handed to eh.a_2.
                val longValue: Long = (argument as Number).toLong()
                val converted = (`receiver` as com.moloco.sdk.internal.publisher.g_2).a(longValue)
                return eh.a_2(converted)
            }

            2 -> {
                val response = argument as com.moloco.sdk.internal.ortb.model.u_2
                val banner = `receiver` as com.moloco.sdk.internal.publisher.N_2
                banner.a(null)
                val serviceProvider = banner.l
                val uiOptions = banner.r
                val context = banner.a
                val eventTracker = banner.c
                val linkHandler = banner.f
                val commandHandle = banner.h
                val sdkComponent = banner.j
                val options = response.d.a
                val rendererOptions: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2
                // Renderer options come from the response's own options when present, and
                // otherwise from the value read from j_2.a. In both cases the same close-button
                // value fills the last two constructor slots.
                if (options != null) {
                    val closeButton = com.moloco.sdk.internal.j_2.b(options, true)
                    val timing = com.moloco.sdk.internal.j_2.e(options, true)
                    rendererOptions = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(timing, closeButton, closeButton)
                } else {
                    val defaults = com.moloco.sdk.internal.j_2.a.getValue() as com.moloco.sdk.internal.ortb.model.h0_2
                    val closeButton = com.moloco.sdk.internal.j_2.b(defaults, true)
                    val timing = com.moloco.sdk.internal.j_2.e(defaults, true)
                    rendererOptions = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(timing, closeButton, closeButton)
                }
                val rendererScope = gh.E_2.c(lh.n_2.a.plus(gh.E_2.f()))
                val renderer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2(
                    context, eventTracker, response, rendererOptions, linkHandler, commandHandle, sdkComponent,
                    rendererScope, serviceProvider, uiOptions
                ) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2
                // The banner state is refreshed from the response before any view is attached.
                // state.a becomes true only when the extension has a non-null a, and it later
                // decides whether the touch overlay is added.
                val state = banner.q
                state.b = renderer
                val data = response.d
                state.c = data.d
                val creativeId = response.c
                state.d = if (creativeId != null) com.moloco.sdk.internal.publisher.B_2(creativeId) else null
                val extension = data.e
                state.f = extension?.a?.b
                state.g = extension?.a?.a
                state.a = extension?.a != null
                renderer.setAdShowListener(banner.v)
                // Any job kept from an earlier load is passed null through a before the new
                // collection job replaces it in state.e.
                val previousJob = state.e as gh.j0_2?
                previousJob?.a(null)
                val current = state.b as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2?
                val shownFlow: jh.w0_2 = if (!banner.e && current != null) current.l() else banner.isViewShown
                val combined = jh.x_2(shownFlow, com.moloco.sdk.internal.publisher.H_2(2, null))
                val collector = com.moloco.sdk.internal.publisher.I_2(banner, state, null)
                val flow = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2(1, combined, collector)
                val bannerScope = banner.p
                state.e = jh.l0_2.u(flow, bannerScope)
                val adSize = banner.k
                // The ad size is scaled by the system display density and truncated to whole
                // pixels. Example: 320 x 50 at density 2.625 gives 840 x 131.
                val width = (adSize.a * Resources.getSystem().displayMetrics.density).toInt()
                val heightDp = adSize.b
                val height = (Resources.getSystem().displayMetrics.density * heightDp).toInt()
                val layoutParams = FrameLayout.LayoutParams(width, height)
                layoutParams.gravity = 1
                banner.addView(renderer, layoutParams)
                val showOverlay = state.a
                val viewContext = banner.a
                if (showOverlay) {
                    // Transparent overlay that forwards touches over the whole ad height.
                    val overlay: View = androidx.appcompat.widget.f_2(viewContext, 1)
                    overlay.layoutParams = FrameLayout.LayoutParams(-1, -1)
                    overlay.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                    val clicks = jh.l0_2.b(0, 0, null, 7)
                    gh.E_2.D(bannerScope, null, null, com.moloco.sdk.internal.publisher.K(clicks, banner, null), 3)
                    overlay.setOnTouchListener(ba.a_2(banner, overlay, clicks, 1))
                    // The overlay fills the width and takes the ad height in pixels, computed the
                    // same way as the renderer height, so it covers the renderer exactly
                    // vertically.
                    val overlayHeight = (heightDp * Resources.getSystem().displayMetrics.density).toInt()
                    banner.addView(overlay, FrameLayout.LayoutParams(-1, overlayHeight))
                }
                // A privacy button is added to every banner after the renderer and any overlay, so
                // in the FrameLayout it is drawn on top of both.
                val privacyButton = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.f_2(banner.f, viewContext)
                val buttonParams = FrameLayout.LayoutParams(-2, -2)
                buttonParams.gravity = 8388691
                // setPadding takes raw pixels, so these values are not scaled by density as the ad
                // size is.
                privacyButton.setPadding(12, 0, 0, 12)
                privacyButton.setPrivacyUrl("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                privacyButton.setOnButtonRenderedListener(U9.R1_2(banner, 18))
                privacyButton.layoutParams = buttonParams
                banner.addView(privacyButton)
                // The renderer view, not Unit, is the result for kind 2.
                return renderer
            }

            3 -> {
                val longValue: Long = (argument as Number).toLong()
                val converted = (`receiver` as com.moloco.sdk.internal.publisher.g_2).a(longValue)
                return eh.a_2(converted)
            }

            4 -> {
                val response = argument as com.moloco.sdk.internal.ortb.model.u_2
                val fullscreen = `receiver` as com.moloco.sdk.internal.publisher.e0_2
                fullscreen.a(null)
                val data = response.d
                val mraidInfo = data.c
                // The isMraid branch is taken only when data.c exists and its a is exactly true. A
                // null or false value falls through to the other branch.
                val isMraid: Boolean = if (mraidInfo != null) mraidInfo.a == true else false
                val holder = fullscreen.h
                val recorder = fullscreen.l
                val commandHandle = fullscreen.j
                val eventTracker = fullscreen.c
                val linkHandler = fullscreen.f
                val context = fullscreen.a
                val display = data.d
                val creativeId = response.c
                val ad: Any
                if (isMraid) {
                    // rendererFlag defaults to true when data.c, its b, or b.a is null.
                    val rendererFlag: Boolean = data.c?.b?.a ?: true
                    val adServices = com.moloco.sdk.internal.services.B_2(linkHandler, eventTracker)
                    val adm = response.a
                    val locatorLinkHandler = com.moloco.sdk.service_locator.i_2.a()
                    val transport = com.moloco.sdk.service_locator.j_2.b()
                    ad = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.w_2(
                        context, adm, adServices, commandHandle, locatorLinkHandler, transport, recorder, rendererFlag
                    )
                    // Both branches fill holder.b, c and d in the same way, differing only in
                    // which ad object is stored.
                    holder.b = ad
                    holder.c = display
                    holder.d = if (creativeId != null) com.moloco.sdk.internal.publisher.B_2(creativeId) else noCreativeId
                } else {
                    // Only this branch updates fullscreen.q and fullscreen.r from the options, so
                    // an isMraid response leaves them as they were.
                    val optionsMapper = fullscreen.g
                    val options = data.a
                    fullscreen.q = optionsMapper.invoke(options) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2
                    fullscreen.r = options?.g
                    ad = p0_2(context, eventTracker, null, response, linkHandler, commandHandle, recorder)
                    holder.b = ad
                    holder.c = display
                    holder.d = if (creativeId != null) com.moloco.sdk.internal.publisher.B_2(creativeId) else noCreativeId
                }
                return ad
            }

            5 -> {
                val event = argument as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                // Kind 5 ignores the receiver and reads the static StaticAdActivity.d. When that
                // is null, the event is dropped.
                val activityState = StaticAdActivity.d
                if (activityState != null) {
                    activityState.d.c.a(event)
                }
                return Unit
            }

            6 -> {
                // Kinds 6, 10 and 11 all hand the event to the receiver's e and return Unit.
                val event = argument as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (`receiver` as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2).e(event)
                return Unit
            }

            7 -> {
                // Kinds 7, 12 and the default cast the argument to a continuation and return the
                // receiver's result unchanged.
                return (`receiver` as F0_2).b(argument as Continuation<Any?>)
            }

            8 -> {
                val error = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l_2
                val linearAd = `receiver` as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                // The error is wrapped in c_2 before it reaches the linear ad's a.
                linearAd.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.c_2(error))
                return Unit
            }

            9 -> {
                val shown = argument as Boolean
                val linearAd = `receiver` as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                // The shown flag is passed on first. It then selects the tracking list: c when
                // true and d when false. A null list sends nothing, and both paths send with the
                // current position y and ad id h.
                linearAd.i.k(null, shown)
                val adId = linearAd.h
                val tracking = linearAd.v
                if (shown) {
                    val position = linearAd.y
                    val urls = tracking.c
                    if (urls != null) {
                        tracking.k.a(urls as List<*>, null, position, adId)
                    }
                } else {
                    val position = linearAd.y
                    val urls = tracking.d
                    if (urls != null) {
                        tracking.k.a(urls as List<*>, null, position, adId)
                    }
                }
                return Unit
            }

            10 -> {
                val event = argument as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (`receiver` as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2).e(event)
                return Unit
            }

            11 -> {
                val event = argument as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (`receiver` as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2).e(event)
                return Unit
            }

            12 -> {
                return (`receiver` as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2)
                    .b(argument as Continuation<Any?>)
            }

            13 -> {
                val error = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                val controller = `receiver` as N0_2
                // controller.l chooses between the k and j callbacks. If the chosen one is null,
                // the error is not delivered.
                if (controller.l) {
                    controller.k?.a(L8.m0_2.q(error))
                } else {
                    controller.j?.a(L8.m0_2.q(error))
                }
                return Unit
            }

            14 -> {
                // A null throwable is accepted and passed on as is.
                val throwable = argument as Throwable?
                (`receiver` as gh.m0_2).k(throwable)
                return Unit
            }

            else -> {
                // Any kind outside 0 to 14, including negative values, lands here and needs a
                // receiver of type J_2.
                val continuation = argument as Continuation<Any?>
                return (`receiver` as io.ktor.utils.io.J_2).c(continuation)
            }
        }
    }
}
