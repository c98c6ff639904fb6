/*
 * Routes one-argument callbacks to one of many small handlers, picked by the integer kind fixed at
 * construction, so one class can stand in for many different lambdas. Each call casts target and
 * p1 to the types its branch expects, so a mismatched kind, target and argument fails with
 * ClassCastException or NullPointerException. Branches switch off banner ads, update list and
 * loading views, tune retry settings, tile a bitmap, install plugins or forward arguments to other
 * objects. Most return Unit, while kinds 5, 6, 17 and 25 return the result of the call they
 * delegate to.
 */
package app.handlers

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import attributes.ProviderRegistrar
import client.ScopeHolder
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.live.wallpaper.theme.background.launcher.free.activity.SearchActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchSourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetEditActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.toSourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.LoadState
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import com.moloco.sdk.internal.MolocoLogger
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView
import connection.DbConnection
import app.coroutine.ContextCombiner
import database.AdBridgeHolder
import database.AdConfig
import database.AdConfigLoader
import errors.ErrorConverter
import factory.ThemeAdapterFactory
import holders.BindingHolder
import http.RequestHeaders
import listeners.ActivityCallbackAdapter
import network.PluginItem
import network.Plugins
import network.RetryBackoff
import network.RetryConfig
import policy.RetryPolicy
import render.AdContainerRenderer
import app.result.SourceType
import sqlite.DbHandle
import support.BundleUtils
import app.search.AdViewHolder
import app.search.BaseDownloadFragment
import app.search.BuildWidgetItemsCoroutine
import app.search.FavoritesFragment
import ui.LoadThemesCoroutine
import ui.ThemeListFragment
import ui.ThemeLoader
import ui.ThemeLoadingFragment
import app.search.ThemeSearchFragment
import app.search.WidgetListFragment
import widgets.WidgetListBinding
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** One-argument callback whose behaviour is chosen by [kind]; [target] is the object it works on. */
class CallbackDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {

    // The middle argument is accepted but not kept.
    constructor(kind: Int, ignored: Any?, target: Any?) : this(target, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Any kind above 28, or any negative kind, falls through to the plugin-install branch
        // rather than failing.
        when (kind) {
            0 -> {
                // p1 must be a non-null Boolean; true hides and releases the search-screen banner,
                // false leaves it as it is.
                val hideAd = p1 as Boolean
                if (hideAd) {
                    val adBanner = (target as SearchActivity).binding.adBanner as AdSmallBannerView
                    // 8 is View.GONE, so the hidden banner also gives up its layout space.
                    adBanner.visibility = 8
                    adBanner.release()
                }
                return Unit
            }

            1 -> {
                val hideAd = p1 as Boolean
                // Unlike kind 0, the target is cast before the flag is checked, so a wrong target
                // throws even when p1 is false.
                val activity = target as SearchSourceListActivity
                if (hideAd) {
                    val adBanner = activity.binding.adBanner as AdSmallBannerView
                    adBanner.visibility = 8
                    adBanner.release()
                }
                return Unit
            }

            2 -> {
                val hideAd = p1 as Boolean
                // This banner is not hidden or released; it is only switched off through
                // setAdEnabled(false).
                if (hideAd) {
                    val activity = target as Try2InstallIconActivity
                    (activity.binding.adBanner as AdNewBigMediumBannerView).setAdEnabled(false)
                }
                return Unit
            }

            3 -> {
                val hideAd = p1 as Boolean
                if (hideAd) {
                    val activity = target as WidgetEditActivity
                    (activity.binding.adBanner as AdNewMediumBannerView).setAdEnabled(false)
                }
                return Unit
            }

            4 -> {
                val db = p1 as DbHandle
                (target as AdBridgeHolder).db = db
                return Unit
            }

            5 -> return (target as AdConfigLoader).load(p1 as AdConfig)
            6 -> {
                // Runs the factory's stored Callable on the calling thread and returns its value
                // unchanged.
                return ((target as ThemeAdapterFactory).callable as Callable<*>).call()
            }

            7 -> {
                val db = p1 as DbConnection
                // A null entity makes this branch do nothing; otherwise the row with the entity's
                // key is deleted before AdContainerRenderer.release runs on the same connection.
                val res = target as FavoriteResEntity?
                if (res != null) {
                    // use closes the prepared statement even if binding or stepping throws.
                    db.prepare("DELETE FROM `favoriteRes` WHERE `key` = ?").use { statement ->
                        statement.bindText(1, res.key)
                        statement.step()
                    }
                    AdContainerRenderer.release(db)
                }
                return Unit
            }

            8 -> {
                val progress = p1 as Float
                val view = target as MusicDetailsControllerView
                // progress is a fraction of the track length, truncated toward zero; for example
                // 0.25 of a duration of 200000 gives 50000, which formatTime turns into the
                // current-time label.
                val position = (progress * view.player.duration).toLong()
                (view.binding.currentTime as TextView).text = MusicDetailsControllerView.formatTime(position)
                return Unit
            }

            9 -> {
                val imageView = p1 as ImageView
                AdContainerRenderer.bind(imageView, target as AdViewHolder)
                return Unit
            }

            10 -> {
                val enabled = p1 as Boolean?
                (target as BaseDownloadFragment).enabled = enabled!!
                return Unit
            }

            11 -> {
                val entities = p1 as List<FavoriteResEntity>?
                val fragment = target as FavoritesFragment
                // A null or empty list shows only the empty view; otherwise the list is filtered
                // and shown.
                if (entities != null && entities.isNotEmpty()) {
                    // The filter can still leave nothing, and then the list is shown with no items
                    // rather than the empty view.
                    val briefs = entities.toMutableList()
                        .filter { entity ->
                            val type = fragment.sourceType
                            // The THEME tab also takes BIG_THEME entries; every other source type
                            // needs an exact match on sourceType.code.
                            if (type == SourceType.THEME) {
                                entity.type == SourceType.THEME.value || entity.type == SourceType.BIG_THEME.value
                            } else {
                                entity.type == fragment.sourceType.code
                            }
                        }
                        .map { it.toSourceBrief() }
                    (fragment.binding.loading as ProgressBar).visibility = 8
                    (fragment.binding.empty as ListNoDataView).visibility = 8
                    (fragment.binding.rvTheme as RecyclerView).visibility = 0
                    fragment.adapter.setItems(briefs)
                } else {
                    (fragment.binding.loading as ProgressBar).visibility = 8
                    (fragment.binding.rvTheme as RecyclerView).visibility = 8
                    (fragment.binding.empty as ListNoDataView).visibility = 0
                }
                return Unit
            }

            12 -> {
                val list = p1 as List<*>?
                val items = list!!
                val loader = target as ThemeLoader
                // The load runs on Dispatchers.IO inside the loader's lifecycle scope, so it is
                // cancelled when that lifecycle ends.
                loader.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = LoadThemesCoroutine(loader, items, null) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }

            13 -> {
                val list = p1 as List<*>?
                val fragment = target as ThemeListFragment
                (fragment.binding.loading as ProgressBar).visibility = 8
                // The spinner is hidden before this check, so a null list throws after the loading
                // bar is already gone.
                val items = list!!
                (fragment.binding.rvTheme as RecyclerView).visibility = 0
                fragment.adapter.setItems(items)
                // countListener is optional; when set, it gets the number of items just handed to
                // the adapter.
                fragment.countListener?.onCount(items.size)
                return Unit
            }

            14 -> {
                val list = p1 as List<*>
                val fragment = target as WidgetListFragment
                (fragment.binding.progressBar as ProgressBar).visibility = 8
                // The progress bar is always hidden; an empty list shows the empty text, and a
                // non-empty one starts building items on Dispatchers.IO without changing the
                // list's visibility here.
                if (list.isEmpty()) {
                    (fragment.binding.recyclerView as RecyclerView).visibility = 8
                    (fragment.binding.emptyView as TextView).visibility = 0
                } else {
                    fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = BuildWidgetItemsCoroutine(fragment, list, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }

            15 -> {
                target as ThemeSearchFragment
                return Unit
            }

            16 -> {
                val state = p1 as LoadState
                val fragment = target as ThemeLoadingFragment
                // Only the Error state shows and enables the empty view; Success shows the list
                // and disables the empty view, and both hide the spinner.
                if (state is LoadState.Error) {
                    (fragment.binding.empty as ListNoDataView).visibility = 0
                    (fragment.binding.rvTheme as RecyclerView).visibility = 8
                    (fragment.binding.loading as ProgressBar).visibility = 8
                    (fragment.binding.empty as ListNoDataView).isEnabled = true
                } else {
                    // Any LoadState other than Error or Success throws
                    // NoWhenBranchMatchedException.
                    if (state !is LoadState.Success) throw NoWhenBranchMatchedException()
                    (fragment.binding.empty as ListNoDataView).visibility = 8
                    (fragment.binding.rvTheme as RecyclerView).visibility = 0
                    (fragment.binding.loading as ProgressBar).visibility = 8
                    (fragment.binding.empty as ListNoDataView).isEnabled = false
                }
                return Unit
            }

            17 -> {
                val continuation = p1 as Continuation<*>
                val database = target as com.moloco.sdk.acm.db.f_2
                // The continuation is passed on unchanged, and whatever runQuery returns becomes
                // this call's result.
                return BundleUtils.runQuery(database, continuation)
            }

            18 -> {
                // Kinds 18 and 19 take the same argument type; kind 18 passes it on through a
                // field of the target, and kind 19 calls the target directly.
                val button = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (target as com.moloco.sdk.internal.publisher.N_2).r.a(button)
                return Unit
            }

            19 -> {
                val button = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.q_2).a(button)
                return Unit
            }

            20 -> {
                val headers = p1 as RequestHeaders
                // The holder's payload must have the type cast here, or this branch throws before
                // anything is sent.
                val holder = target as AdViewHolder
                com.facebook.appevents.h_2.d(
                    headers,
                    (holder.payload as com.moloco.sdk.internal.services.bidtoken.h_2).b,
                    null
                )
                return Unit
            }

            21 -> {
                // Tiles the bitmap over the whole canvas.
                val drawScope = p1 as DrawScope
                val image = target as ImageBitmap
                val bitmap = image.asAndroidBitmap()
                val tileWidth = bitmap.width.toFloat()
                val tileHeight = bitmap.height.toFloat()
                val width = drawScope.size.width
                val height = drawScope.size.height
                // Tiles start at the origin and step by the bitmap's size, so the last row and
                // column can run past the edge; for example a 100×40 bitmap on a 250×100 canvas
                // draws at x 0, 100, 200 and y 0, 40, 80, nine tiles in all.
                var x = 0.0f
                while (x < width) {
                    var y = 0.0f
                    while (y < height) {
                        // Each tile is drawn at full opacity with no colour filter and SrcOver
                        // blending.
                        drawScope.drawImage(
                            image,
                            Offset(x, y),
                            1.0f,
                            Fill,
                            null,
                            BlendMode.SrcOver
                        )
                        y += tileHeight
                    }
                    x += tileWidth
                }
                return Unit
            }

            22 -> {
                // Kinds 22 and 23 set the same retry limit of 10, response policy and delay
                // strategy, and differ only in the ContextCombiner argument and in the target type
                // and number given to ActivityCallbackAdapter.
                val config = p1 as RetryConfig
                config.exceptionPolicy = RetryPolicy(true, ContextCombiner(10))
                config.responsePolicy = RetryBackoff(true)
                config.maxRetries = 10
                config.delayStrategy = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k(1)
                config.requestModifier = ActivityCallbackAdapter(target as BindingHolder, 3)
                return Unit
            }

            23 -> {
                val config = p1 as RetryConfig
                config.exceptionPolicy = RetryPolicy(true, ContextCombiner(11))
                config.responsePolicy = RetryBackoff(true)
                config.maxRetries = 10
                config.delayStrategy = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.k(1)
                config.requestModifier = ActivityCallbackAdapter(target as WidgetListBinding, 4)
                return Unit
            }

            24 -> {
                val outcome = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.i_2
                (target as (Any?) -> Any?).invoke(outcome)
                return Unit
            }

            25 -> return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.D_2.a(
                p1 as List<*>,
                target as com.moloco.sdk.common_adapter_internal.a_2
            )
            26 -> {
                val enabled = p1 as Boolean
                val countdown = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2).w
                // true restarts the countdown from its remaining seconds, while false logs the
                // change and cancels the running job.
                if (enabled) {
                    // The remaining time is unsigned; restart only while some is left.
                    if (countdown.remainingSeconds > 0u) countdown.start(countdown.remainingSeconds.toLong())
                } else {
                    MolocoLogger.info("LinearGoNextActionImpl", "Canceling timer")
                    // With no timer job stored, nothing is cancelled.
                    countdown.timerJob?.cancel(null)
                }
                return Unit
            }

            27 -> {
                val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                val host = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.M0_2
                // The error is converted before it is passed on, and nothing happens when no
                // listener is set.
                host.adShowListener?.a(ErrorConverter.convert(error))
                return Unit
            }

            28 -> {
                val url = p1 as String
                val controller = (target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.N0_2).e
                val clickThrough = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2(
                    controller,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.u_2.ClickThrough,
                    null
                )
                // launch returns at once, so the url is passed on without waiting for the
                // click-through coroutine to finish.
                controller.b.launch(block = clickThrough as suspend CoroutineScope.() -> Unit)
                controller.d?.a(url)
                return Unit
            }

            else -> {
                // Installs the plugin on the client and records it among the installed plugins.
                val scope = p1 as ScopeHolder
                // The registry is created on the first install and reused for every later plugin
                // on the same scope.
                val registry = scope.attributes.computeIfAbsent(
                    Plugins.INSTALLED_PLUGINS,
                    com.moloco.sdk.service_locator.h_2(22)
                ) as ProviderRegistrar
                val configurations = scope.config.pluginConfigurations
                val plugin = target as PluginItem
                // Every plugin key must have a configuration; a missing one throws
                // NullPointerException before anything is installed.
                val pluginConfig = configurations[plugin.key]!!
                val prepared = plugin.prepare(pluginConfig as (Any?) -> Unit)
                plugin.install(prepared, scope)
                // The plugin is recorded only after install returns, so one whose install throws
                // is never registered.
                registry.put(plugin.key, prepared)
                return Unit
            }

        }
    }
}
