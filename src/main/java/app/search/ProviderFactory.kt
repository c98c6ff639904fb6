package app.search

import android.app.ActivityManager
import android.os.Build
import android.util.Base64
import app.bidtoken.BidTokenComponents
import app.cache.TimedCache
import remoteconfig.FirebaseRemoteConfigManager
import app.crypto.toSearchKey
import app.db.dao.AppCallbacks
import app.holder.ExpandableItemHolder
import app.http.HttpClientFactory
import app.icon.IconSortAdapter
import app.icon.LegacyIconAdapter
import app.icon.PlainIconAdapter
import app.icon.SelectableAdapter
import app.icon.WidgetItemAdapter
import app.json.OrtbConfig
import app.result.SourceType
import app.serialization.EnumSerializers
import app.sync.LockFactory
import app.util.IoCloseUtils
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ortb.model.HorizontalAlignment
import com.moloco.sdk.internal.ortb.model.VerticalAlignment
import com.moloco.sdk.internal.unity_bridge.MolocoUnityPlugin
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl
import java.util.Locale
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Builds the value selected by [kind].
class ProviderFactory(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> SelectableAdapter(SourceType.ICON)
            1 -> SelectableAdapter(SourceType.THEME)
            2 -> SelectableAdapter(SourceType.STILL_WALLPAPER)
            3 -> SelectableAdapter(SourceType.WIDGET)
            4 -> FirebaseRemoteConfigManager.getInstance().getCoinsConfig(false)
                .resourcePrice
                .diyIcon
            5 -> SelectableAdapter(SourceType.STILL_WALLPAPER)
            6 -> LegacyIconAdapter()
            7 -> PlainIconAdapter()
            8 -> IconSortAdapter().apply { items = emptySet() }
            9 -> WidgetItemAdapter().apply { itemWatermarkRemoved = emptySet(); watermarkRemoveDisabled = itemWatermarkRemoved }
            10 -> com.moloco.sdk.acm.http.g_2(com.moloco.sdk.acm.http.b_2.a, com.moloco.sdk.acm.http.b_2.b)
            11 -> HttpClientFactory.create(AppCallbacks(8))
            12 -> {
                val spacing = com.moloco.sdk.internal.j_2.c
                val topEnd = com.moloco.sdk.internal.ortb.model.h_2(HorizontalAlignment.End, VerticalAlignment.Top, spacing)
                val centerBottom = com.moloco.sdk.internal.ortb.model.b_2(HorizontalAlignment.Center, VerticalAlignment.Bottom, spacing)
                val startTop = com.moloco.sdk.internal.ortb.model.f0_2(HorizontalAlignment.Start, VerticalAlignment.Top, spacing)
                com.moloco.sdk.internal.ortb.model.h0_2(
                    topEnd,
                    topEnd,
                    centerBottom,
                    startTop,
                    com.moloco.sdk.internal.ortb.model.q_2()
                )
            }
            13 -> com.moloco.sdk.internal.k(com.moloco.sdk.service_locator.j_2.b())
            14 -> com.moloco.sdk.internal.ortb.e_2(com.moloco.sdk.internal.r_2.a.value as OrtbConfig)
            15 -> EnumSerializers.create(
                "com.moloco.sdk.internal.ortb.model.VerticalAlignment",
                VerticalAlignment.values(),
                arrayOf("top", "center", "bottom"),
                arrayOf<Array<Annotation>?>(null, null, null)
            )
            16 -> EnumSerializers.create(
                "com.moloco.sdk.internal.ortb.model.HorizontalAlignment",
                HorizontalAlignment.values(),
                arrayOf("start", "center", "end", "left", "right"),
                arrayOf<Array<Annotation>?>(null, null, null, null, null)
            )
            17 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.r_2(ProviderFactory(19), null, null)
            18 -> com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.r_2(ProviderFactory(19), ProviderFactory(19), ProviderFactory(19))
            19 -> {
                com.moloco.sdk.internal.q_2.a
                Unit
            }
            20 -> com.facebook.appevents.p_2.a(AppCallbacks(13))
            21 -> {
                MolocoLogger.info("ServerBidTokenService", "Creating BidTokenService instance")
                val deviceClock = com.moloco.sdk.service_locator.e_2.a().a()
                val networkConfig = com.moloco.sdk.service_locator.e_2.b().a()
                val httpService = HttpClientFactory.create(com.moloco.sdk.internal.http.a_2(deviceClock, networkConfig, 0))
                val signalSource = com.moloco.sdk.internal.services.bidtoken.l_2()
                val deviceInfo = com.moloco.sdk.internal.services.bidtoken.h_2(
                    Locale.getDefault().language,
                    Build.VERSION.RELEASE,
                    Build.MANUFACTURER ?: "",
                    Build.MODEL ?: "",
                    Build.HARDWARE ?: ""
                )
                val apiClient = BidTokenApiClient(httpService, signalSource, deviceInfo, 4)
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                val cache = TimedCache(com.facebook.w_2(5), com.moloco.sdk.internal.services.k())
                com.moloco.sdk.internal.services.bidtoken.A_2(apiClient, scope, cache)
            }
            22 -> {
                MolocoLogger.info("BidTokenService", "Creating BidTokenService instance")
                val serverBidTokenService = com.moloco.sdk.internal.services.bidtoken.a_2.a.value as com.moloco.sdk.internal.services.bidtoken.A_2
                val timeProviderService = com.moloco.sdk.service_locator.i_2.b()
                val requestInfo = com.moloco.sdk.internal.services.bidtoken.r_2(
                    com.moloco.sdk.service_locator.e_2.b(),
                    com.moloco.sdk.service_locator.e_2.d.value as com.moloco.sdk.internal.services.i_2
                )
                val bidProvider = ExpandableItemHolder(28)
                val sdkProvider = com.moloco.sdk.internal.services.bidtoken.providers.v_2()
                sdkProvider.a = Moloco.isInitialized()
                val providers = listOf<com.moloco.sdk.internal.services.bidtoken.providers.j_2>(
                    sdkProvider,
                    com.moloco.sdk.internal.services.bidtoken.providers.u_2(
                        com.moloco.sdk.internal.services.bidtoken.t_2(InternalMolocoPrivacySettingsImpl(IoCloseUtils.appContext(null)))
                    ),
                    com.moloco.sdk.internal.services.bidtoken.providers.r_2(com.moloco.sdk.service_locator.i_2.e.value as ActivityManager),
                    com.moloco.sdk.internal.services.bidtoken.providers.e_2(IoCloseUtils.appContext(null)),
                    com.moloco.sdk.internal.services.bidtoken.providers.t_2(com.moloco.sdk.service_locator.j_2.b.value as com.moloco.sdk.internal.services.c_2),
                    com.moloco.sdk.internal.services.bidtoken.providers.i_2(com.moloco.sdk.service_locator.e_2.f.value as com.moloco.sdk.internal.services.z_2),
                    com.moloco.sdk.internal.services.bidtoken.providers.c_2(com.moloco.sdk.service_locator.i_2.c.value as com.moloco.sdk.internal.services.q_2),
                    com.moloco.sdk.internal.services.bidtoken.providers.n_2(
                        com.moloco.sdk.service_locator.e_2.b(),
                        com.moloco.sdk.service_locator.e_2.d.value as com.moloco.sdk.internal.services.i_2
                    ),
                    com.moloco.sdk.internal.services.bidtoken.providers.g_2(com.moloco.sdk.service_locator.e_2.c.value as com.moloco.sdk.internal.services.y_2),
                    com.moloco.sdk.internal.services.bidtoken.providers.b_2(com.moloco.sdk.service_locator.e_2.g.value as com.moloco.sdk.internal.services.n_2),
                    com.moloco.sdk.internal.services.bidtoken.providers.p_2(ProviderFactory(23)),
                    com.moloco.sdk.internal.services.bidtoken.providers.x_2(IoCloseUtils.appContext(null))
                )
                val providerChain = com.moloco.sdk.internal.services.bidtoken.providers.l_2(providers)
                val components = BidTokenComponents()
                components.timeProviderService = timeProviderService
                components.requestInfo = requestInfo
                components.bidProvider = bidProvider
                components.providerChain = providerChain
                components.primaryText = ""
                components.secondaryText = ""
                components.defaults = com.moloco.sdk.internal.services.bidtoken.f_2.a
                components.lock = LockFactory.create()
                com.moloco.sdk.internal.services.bidtoken.o_2(serverBidTokenService, components)
            }
            23 -> (com.moloco.sdk.service_locator.b_2.e.value as com.moloco.sdk.internal.ilrd.s_2).b
            24 -> Base64.decode(byteArrayOf(), Base64.DEFAULT).toSearchKey()
            25 -> byteArrayOf().toSearchKey()
            26 -> byteArrayOf().toSearchKey()
            27 -> Base64.decode(byteArrayOf(), Base64.DEFAULT).toSearchKey()
            28 -> IvParameterSpec(Base64.decode("", Base64.DEFAULT))
            else -> MolocoUnityPlugin.a()
        }
    }
}
