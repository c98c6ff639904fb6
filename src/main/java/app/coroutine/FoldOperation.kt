package app.coroutine

import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import app.concurrent.CoroutineLauncher
import app.geometry.PackedOffset
import app.icon.AdapterListPage
import app.icon.KeyedListPage
import app.icon.SourceTypeAdapter
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.K0_2
import io.bidmachine.e0_2
import kotlin.jvm.internal.Ref

/**
 * One class serves several two-argument callbacks. kind picks the branch and fixes how first,
 * second and both arguments are cast, so callers must pass matching types.
 */
class FoldOperation(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (kind) {
        0 -> {
            val element = arg2 as ContextElement
            // The post-increment writes at the current counter and then advances it, so repeated
            // fold calls fill the array in order from index 0.
            val index = (second as Ref.IntRef).element++
            (first as Array<CoroutineContext>)[index] = element
            Unit
        }

        1 -> {
            val newAds = arg1 as List<Any?>?
            val isLastPage = arg2 as Boolean
            val operation = second as KeyedListPage
            // A response for a key other than the current one is dropped, and isLoading is left as
            // it is for that stale result.
            if ((first as String?) == operation.currentKey) {
                if (!isLastPage) {
                    // A null or empty page on a non-last response ends paging.
                    if (newAds.isNullOrEmpty()) {
                        operation.hasMore = false
                    } else {
                        val adapter = operation.adapter
                        if (adapter != null) {
                            val startPosition = adapter.adsList.size
                            adapter.adsList.addAll(newAds)
                            // Notification starts at the old size. For example, 30 existing items
                            // plus 10 new ones report positions 30 to 39.
                            adapter.notifyItemRangeInserted(startPosition, newAds.size)
                        }
                        operation.binding?.let { (it.recyclerView as RecyclerView).scrollBy(1, 0) }
                        // A full page of 10 means more may follow, and a shorter page marks the
                        // end.
                        operation.hasMore = newAds.size >= 10
                        operation.page++
                    }
                }
                // This is cleared whenever the key matches, including on the last-page response,
                // so the next load can start.
                operation.isLoading = false
            }
            Unit
        }

        2 -> {
            val newAds = arg1 as List<Any?>?
            val isLastPage = arg2 as Boolean
            val operation = second as AdapterListPage
            // Same paging as kind 1, but a stale result is detected by adapter equality and a full
            // page is 20.
            if ((first as SourceTypeAdapter?) == operation.adapter) {
                if (!isLastPage) {
                    if (newAds.isNullOrEmpty()) {
                        operation.hasMore = false
                    } else {
                        operation.adapter?.let { adapter ->
                            val startPosition = adapter.adsList.size
                            adapter.adsList.addAll(newAds)
                            adapter.notifyItemRangeInserted(startPosition, newAds.size)
                        }
                        operation.binding?.let { (it.c as RecyclerView).scrollBy(1, 0) }
                        operation.hasMore = newAds.size >= 20
                        operation.page++
                    }
                }
                operation.isLoading = false
            }
            Unit
        }

        3 -> {
            val start = arg1 as PackedOffset
            val end = arg2 as PackedOffset
            val width = e0_2.a(PackedOffset.getX(start.packedValue).toInt())
            val height = e0_2.a(PackedOffset.getY(start.packedValue).toInt())
            val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(width, height)
            val topLevelAssetBundleRenderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.i_2
            topLevelAssetBundleRenderer.i = size
            // The size is stored in both cases, and a non-null callback replaces the fallback
            // handling completely.
            val onReady = second as (() -> Unit)?
            if (onReady != null) {
                onReady.invoke()
            } else {
                val resizeStart = e0_2.a(PackedOffset.getX(start.packedValue).toInt())
                val resizeEnd = e0_2.a(PackedOffset.getY(start.packedValue).toInt())
                val resizeSize = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(resizeStart, resizeEnd)
                val vastVideoViewManager = topLevelAssetBundleRenderer.a.d
                // Without a video view manager, nothing beyond storing the size happens.
                if (vastVideoViewManager != null) {
                    topLevelAssetBundleRenderer.j.g(resizeSize)
                    topLevelAssetBundleRenderer.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.a_2.a)
                    topLevelAssetBundleRenderer.f.a(vastVideoViewManager)
                }
            }
            Unit
        }

        4 -> {
            val start = arg1 as PackedOffset
            val end = arg2 as PackedOffset
            val onClick = first as (() -> Unit)?
            if (onClick != null) {
                onClick.invoke()
            } else {
                // Pixel coordinates are divided by the system display density. For example, x 300
                // at density 2.0 gives 150.
                val x0 = PackedOffset.getX(start.packedValue).toInt() / Resources.getSystem().displayMetrics.density
                val y0 = PackedOffset.getY(start.packedValue).toInt() / Resources.getSystem().displayMetrics.density
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x0, y0)
                val imageRenderer = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2
                val linkUrl = imageRenderer.a.b
                // Without a link URL the click has no effect.
                if (linkUrl != null) {
                    val tracker = imageRenderer.e
                    val trackingUrls = tracker.b as List<String>?
                    if (trackingUrls != null) {
                        val collectedList = (tracker.e as q_2).b()
                        val services = tracker.a as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.i_2
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.F_2.h(
                            tracker.f as K0_2,
                            trackingUrls,
                            collectedList,
                            services,
                            size
                        )
                        // Clearing the list after reporting means a later click on this tracker
                        // skips reporting unless the list is set again.
                        tracker.b = null
                    }
                    imageRenderer.b.a(linkUrl)
                    val event = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.a_2.ClickThrough
                    val clickTask = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2(imageRenderer, event, null)
                    CoroutineLauncher.launch(imageRenderer.c, null, null, clickTask, 3)
                }
            }
            Unit
        }

        else -> {
            val start = arg1 as PackedOffset
            val end = arg2 as PackedOffset
            val onReady = first as (() -> Unit)?
            if (onReady != null) {
                onReady.invoke()
            } else {
                // This uses the same density conversion as kind 4, and the resulting size goes to
                // the renderer along with true.
                val x0 = PackedOffset.getX(start.packedValue).toInt() / Resources.getSystem().displayMetrics.density
                val y0 = PackedOffset.getY(start.packedValue).toInt() / Resources.getSystem().displayMetrics.density
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x0, y0)
                val videoRenderer = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
                videoRenderer.b(true, size)
            }
            Unit
        }
    }
}
