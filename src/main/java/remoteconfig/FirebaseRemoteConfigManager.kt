/*
 * Wraps Firebase Remote Config for the app's settings. The constructor registers in-app defaults
 * (mostly JSON strings, some booleans), sets a one-hour minimum fetch interval and starts a
 * fetch-and-activate whose completion sets the shared readyState LiveData. Typed getters read a
 * key through getStrValue, fall back to the stored default when the value is empty or "{}", and
 * parse it with Gson into a model, which most of them cache until called with forceRefresh. Every
 * lookup resolves the same way: the caller's default when Firebase has no instance or only a
 * static value, else a locally forced value, else Firebase's activated or default value. One
 * instance per process comes from getInstance.
 */
package remoteconfig

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.model.AIConfig
import com.live.wallpaper.theme.background.launcher.free.model.AdBadgeController
import com.live.wallpaper.theme.background.launcher.free.model.BannerAdConfig
import com.live.wallpaper.theme.background.launcher.free.model.CoinsConfig
import com.live.wallpaper.theme.background.launcher.free.model.DemandConfig
import com.live.wallpaper.theme.background.launcher.free.model.IconInstallConfig
import com.live.wallpaper.theme.background.launcher.free.model.InterAdStrategyConfig
import com.live.wallpaper.theme.background.launcher.free.model.NativeAdConfig
import com.live.wallpaper.theme.background.launcher.free.model.RateConfig
import com.live.wallpaper.theme.background.launcher.free.model.SearchConfig
import com.live.wallpaper.theme.background.launcher.free.model.SearchResourcesRouterResponse
import com.live.wallpaper.theme.background.launcher.free.model.ShopItemsListConfig
import com.live.wallpaper.theme.background.launcher.free.model.SubscribePageConfig
import com.live.wallpaper.theme.background.launcher.free.model.ThemeInstallDisplayOrderConfig
import com.live.wallpaper.theme.background.launcher.free.model.ThemePreview

import debug.AdDebug
import reader.BoolValueReader
import reader.LocalConfigValues
import reader.StrValueReader
import util.FBase
import app.ads.AdConfigSource

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Firebase Remote Config 数据解析统一管理类
 * 负责从 Firebase Remote Config 获取配置并转换为各个配置对象
 *
 * 使用单例模式确保全局只有一个实例，避免重复从远端拉取
 */
class FirebaseRemoteConfigManager : AdConfigSource {

    var lastFetchTime: Long = 0L

    // 各个配置对象
    private var demandConfig: DemandConfig? = null
    /**
     * Parsed configs, one field per getter. Null means the getter has not run yet; the first call
     * parses and stores the object, and later calls return it unchanged unless forceRefresh is
     * true.
     */
    private var rateConfig: RateConfig? = null
    private var bannerAdConfig: BannerAdConfig? = null
    private var subscribePageConfig: SubscribePageConfig? = null
    private var interAdStrategyConfig: InterAdStrategyConfig? = null
    private var coinsConfig: CoinsConfig? = null
    private var aiConfig: AIConfig? = null
    private var iconInstallConfig: IconInstallConfig? = null
    private var adBadgeController: AdBadgeController? = null
    private var searchConfig: SearchConfig? = null
    private var searchResourcesRouterResponse: SearchResourcesRouterResponse? = null
    private var themeInstallDisplayOrderConfig: ThemeInstallDisplayOrderConfig? = null
    private var shopItemsListConfig: ShopItemsListConfig? = null
    /**
     * Filled only by getPageConfig, whose key has no entry in defaults.
     */
    private var pageConfig: NativeAdConfig? = null
    private val cache = HashMap<String, Any>()

    /**
     * Handed to setDefaultsAsync and also read directly by the getters, which cast entries to
     * String or Boolean. A getter's key must therefore be stored here, with that type, before the
     * getter runs, or the cast throws.
     */
    val defaults = HashMap<String, Any>()
    /**
     * Set once in init; every lookup below checks it for null and then answers with the caller's
     * default.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    /**
     * FirebaseApp is initialised first because FirebaseRemoteConfig.getInstance() needs the
     * default app to exist.
     */
    init {
        if (remoteConfig == null) {
            FirebaseApp.initializeApp(context)
            remoteConfig = FirebaseRemoteConfig.getInstance()
            if (AdDebug.debugEnabled) Log.d(TAG, "init: appId=com.widgetkit.widget.theme.wallpaper.icon.sceen.scape, cacheInterval=$cacheInterval, remoteConfigReady=${remoteConfig != null}")
            // 构建拉取设置，最小拉取间隔不能为负数
            // The builder rejects a negative interval outside the try below, so it would propagate
            // out of the constructor. With cacheInterval fixed at 3600 it does not fire.
            val setting = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheInterval)
                .build()
            // All defaults are put in the map before setDefaultsAsync, so keys the server does not
            // send still resolve to these values once the defaults are applied.
            remoteConfig?.let { remoteConfig ->
                defaults["android_filter_sensitive_theme"] = "0"
                // Maps each resourceType to its search words in several languages.
                // getSearchResourcesRouterResponse parses it into SearchResourcesRouterResponse,
                // and some words, such as "live" and "control", appear under more than one type.
                defaults[KEY_SEARCH_RESOURCES_ROUTER] = """{
  "searchResourcesRouter": [
    {
      "resourceType": "Theme",
      "words": [
        "theme",
        "tema",
        "temas",
        "Thema",
        "Themen",
        "thème",
        "thèmes",
        "テーマ",
        "테마",
        "테마들",
        "سمة",
        "سمات",
        "ธีม",
        "temalar",
        "teman",
        "主题",
        "主題",
        "theme",
        "themes"
      ]
    },
    {
      "resourceType": "Widget",
      "words": [
        "widget",
        "widgets",
        "ウィジェット",
        "위젯",
        "위젯들",
        "أداة",
        "أدوات",
        "วิดเจ็ต",
        "widgetler",
        "小组件",
        "小工具"
      ]
    },
    {
      "resourceType": "Wallpaper",
      "words": [
        "fondo de pantalla",
        "fondos de pantalla",
        "en vivo",
        "fondo de pantalla en vivo",
        "fondos de pantalla en vivo",
        "cartel de contacto",
        "carrusel de fotos",
        "carrusel",
        "Hintergrundbild",
        "Hintergrundbilder",
        "live",
        "Live-Hintergrund",
        "Live-Hintergründe",
        "Kontaktposter",
        "Fotowechsel",
        "Wechsel",
        "fond d’écran",
        "fonds d’écran",
        "en direct",
        "fond d’écran en direct",
        "fonds d’écran en direct",
        "affiche de contact",
        "lecture aléatoire de photos",
        "aléatoire",
        "壁紙",
        "ライブ",
        "ライブ壁紙",
        "連絡先ポスター",
        "写真シャッフル",
        "シャッフル",
        "배경화면",
        "배경화면들",
        "라이브",
        "라이브 배경화면",
        "라이브 배경화면들",
        "연락처 포스터",
        "사진 셔플",
        "셔플",
        "خلفية",
        "خلفيات",
        "حي",
        "خلفية حية",
        "خلفيات حية",
        "ملصق جهة الاتصال",
        "تبديل الصور",
        "تبديل",
        "kertas dinding",
        "langsung",
        "kertas dinding langsung",
        "poster kenalan",
        "putaran foto",
        "putaran",
        "papel de parede",
        "papéis de parede",
        "ao vivo",
        "papel de parede ao vivo",
        "papéis de parede ao vivo",
        "cartaz de contato",
        "embaralhar fotos",
        "embaralhar",
        "วอลเปเปอร์",
        "ไลฟ์",
        "วอลเปเปอร์ไลฟ์",
        "โปสเตอร์รายชื่อ",
        "สุ่มภาพถ่าย",
        "สุ่ม",
        "duvar kağıdı",
        "duvar kağıtları",
        "canlı",
        "canlı duvar kağıdı",
        "canlı duvar kağıtları",
        "kişi posteri",
        "fotoğraf karıştırma",
        "karıştırma",
        "bakgrundsbild",
        "bakgrundsbilder",
        "live-bakgrund",
        "live-bakgrunder",
        "fotoblandning",
        "blandning",
        "壁纸",
        "动态",
        "动态壁纸",
        "联系人海报",
        "照片轮播",
        "轮播",
        "動態",
        "動態壁紙",
        "聯絡人海報",
        "照片輪播",
        "輪播",
        "wallpaper",
        "wallpapers",
        "live",
        "live wallpaper",
        "live wallpapers",
        "contact poster",
        "photo shuffle",
        "shuffle"
      ]
    },
    {
      "resourceType": "Icon",
      "words": [
        "icono",
        "iconos",
        "Symbol",
        "Symbole",
        "icône",
        "icônes",
        "アイコン",
        "아이콘",
        "아이콘들",
        "أيقونة",
        "أيقونات",
        "ikon",
        "ícone",
        "ícones",
        "ไอคอน",
        "simge",
        "simgeler",
        "ikoner",
        "图标",
        "圖標",
        "icon",
        "icons"
      ]
    },
    {
      "resourceType": "ControlCenter",
      "words": [
        "centro de control",
        "control",
        "paquete de control",
        "Kontrollzentrum",
        "Steuerung",
        "Steuerungspaket",
        "centre de contrôle",
        "contrôle",
        "pack de contrôle",
        "コントロールセンター",
        "コントロール",
        "コントロールパック",
        "제어 센터",
        "제어",
        "제어 팩",
        "مركز التحكم",
        "تحكم",
        "حزمة التحكم",
        "pusat kawalan",
        "kawalan",
        "pakej kawalan",
        "central de controle",
        "controle",
        "pacote de controle",
        "ศูนย์ควบคุม",
        "ควบคุม",
        "แพ็คควบคุม",
        "denetim merkezi",
        "denetim",
        "denetim paketi",
        "kontrollcenter",
        "kontroll",
        "kontrollpaket",
        "控制中心",
        "控制",
        "控制包",
        "control center",
        "control",
        "control pack"
      ]
    }
  ]
}"""
                // A list of four category names, parsed by getSearchCategory's counterpart
                // getSearchConfig into SearchConfig.
                defaults[KEY_SEARCH_CATEGORY] =
                    """{
    "search_category": [
        "Theme",
        "Wallpaper",
        "Widget",
        "Icon"
    ]
}"""
                // Stored as Boolean, not String: getBoolValue reads it directly, and getString or
                // getValue turn it into "true" or "false".
                defaults["android_ads_unlock_popup"] = true
                defaults["android_list_three_column_display"] = false
                // Parsed by getDemandConfig into DemandConfig; both entries are integer counts.
                defaults["android_content_demand_popup"] = """{
 "theme_list_clickcount_5": 1,
"theme_list_clickcount_10": 2
}"""
                // A single-line JSON object, parsed by getRateConfig into RateConfig, with every
                // trigger set to 1.
                defaults["android_rating_guide_popup"] =
                    """{"save_success":1,"like":1,"first_card_click":1,"gift_coin_get":1,"banner_vip_exit":1,"search_history_click":1,"rate_us":1}"""
                // One integer per page, parsed by getBannerAdConfig; in this default only
                // main_page is 0 and all other pages are 1.
                defaults["android_banner_ad_switch"] = """{
  "main_page": 0,
  "ai_page": 1,
  "my_ai": 1,
  "my_theme": 1,
  "my_diy_widget": 1,
  "my_icon": 1,
  "my_widget": 1,
  "search": 1,
  "widget_diy": 1,
  "specific_resource": 1,
  "favorites": 1,
  "favorites_details": 1,
  "search_source_list": 1,
  "mine": 1
}"""
                // The leading spaces before the brace do not affect Gson parsing in
                // getSubscribePageConfig.
                defaults["android_subscribe_page"] = """  {
    "subscribe_show_type_first_open": 0,
    "subscribe_show_type_others": 0
  }"""
                // isScreenshotBanned reads this entry by the literal "android_ban_screenshot" and
                // casts it to Boolean, so that literal and KEY_BAN_SCREENSHOT must name the same
                // key.
                defaults[KEY_BAN_SCREENSHOT] = true
                // For example, getCoinsConfig with no remote value yields 240 default coins, a
                // daily reward of 45 and a theme price of 500.
                defaults["android_coins_amount"] = """{
    "default_coins": 240,
    "coins_page": {
        "daily": 45,
        "video": 50,
        "facebook": 65,
        "discord": 65,
        "share": 10
    },
    "resource_price": {
        "theme": 500,
        "widget": 200,
        "icon": 500,
        "wallpaper": 200,
        "control": 200,
        "diy_widget": 50,
        "diy_icon": 500
    }
}"""
                // The long strategy JSON lives in the companion so it is built once per process.
                defaults["android_interstitial_ad_strategy"] = interstitialAdStrategyDefault
                defaults[KEY_ADMIN_PASSWORD] = "<ADMIN_PASSWORD>"
                // Two blocks with the same fields, new_user and old_user; in the default they
                // differ only in unlock_ad_number_first (1 vs 2) and unlock_ad_number (2 vs 4).
                // The trailing newline after the closing brace does not affect parsing.
                defaults["android_ai_switch"] = """{
    "new_user": {
        "ai_control": false,
        "unlock_ad_number_first": 1,
        "unlock_ad_number": 2,
        "unlock_with_coin_when": 3,
        "unlock_coin_number": 500,
        "daily_create_limit": 8,
        "vip_create_limit": 8
    },
    "old_user": {
        "ai_control": false,
        "unlock_ad_number_first": 2,
        "unlock_ad_number": 4,
        "unlock_with_coin_when": 3,
        "unlock_coin_number": 500,
        "daily_create_limit": 8,
        "vip_create_limit": 8 
    }
}
"""
                // Read on every call by getThemePreview, which does not cache, so an activated
                // remote value shows at once.
                defaults[KEY_THEME_PREVIEW] = """{"preview_slide_on": false, "preview_slide_adsfreq": 1}"""
                // Parsed by getIconInstallConfig into IconInstallConfig.
                defaults[KEY_ICON_INSTALL_CONFIG] = """{
  "singleicon_unlocktext": false,
  "singleicon_unlockbadge": true,
  "singleicon_first_free": false,
  "singleicon_install_ad_interfreq": 0
}"""
                // No typed getter here reads this key; callers reach it through getBoolValue or
                // getValue with the key string.
                defaults["android_hide_downloaded_theme"] = false

                // Also read only by key through getValue or getStrValue; the default has a string
                // switch and two integers.
                defaults["android_tab_when_open"] = """{
  "switch": "off",
  "model": 0,
  "location": 1
}"""
                // These five come from companion vals read through FBase when the companion
                // initialises; a missing entry becomes "", which the mediation getters then return
                // as their fallback.
                defaults[KEY_MEDIATION_BANNER_ORDER_AND_TYPE] = mediationBannerOrderAndType
                defaults[KEY_MEDIATION_MEDIUM_BANNER_ORDER] = mediationMediumBannerOrder
                defaults[KEY_MEDIATION_REWARD] = mediationReward
                defaults[KEY_MEDIATION_INTER] = mediationInter
                defaults[KEY_ADMOB_PIP_AD] = mediationPipAd
                // Boolean flag, read by key through getBoolValue.
                defaults[KEY_VIP_BADGE_SHOW] = false

                // Parsed by getAdBadgeController into AdBadgeController; all five entries are
                // booleans.
                defaults[KEY_AD_BADGE_LEVEL] = """{
  "main_reward_popup": false,
  "popup_ad_badge": true,
  "install_ad_badge": false,
  "medium_btn_bottom": true,
  "coin_ad_badge": true
}"""

                // Two sections, theme and big_theme, each mapping a part to an integer; big_theme
                // has the extra live_wallpaper and control_center entries.
                defaults[KEY_THEME_INSTALL_DISPLAY_ORDER] = """{
    "theme": {
        "default": 1,
        "wallpaper": 0,
        "icon": 1,
        "widget": 2
    },
    "big_theme": {
        "default": 2,
        "live_wallpaper": 0,
        "wallpaper": 1,
        "icon": 2,
        "widget": 3,
        "control_center": 4
    }
}"""

                // Product ids parsed by getShopItemsListConfig into ShopItemsListConfig.
                defaults[KEY_SHOP_ITEMS_LIST] = """{
  "active_productid": [
    "1000_coins",
    "2800_coins"
  ]
}"""
                // Boolean flag with no typed getter in this class.
                defaults[KEY_WATERMARK_UNLOCK] = false
                try {
                    // The settings task is not awaited, so a failure in it ends up in the returned
                    // Task, not in the catch below.
                    remoteConfig.setConfigSettingsAsync(setting)
                    // Also not awaited. Until the defaults are applied, a key may report a static
                    // source and the lookups return the caller's default, which the typed getters
                    // take from this same map, so the result is the same.
                    remoteConfig.setDefaultsAsync(defaults)
                    if (AdDebug.debugEnabled) Log.d(TAG, "init: defaultsSize=${defaults.size}, fetchStateFromRemote")
                    // Constructing the manager therefore starts a network fetch; getInstance is
                    // what triggers it.
                    fetchFromRemote()
                } catch (e: Exception) {
                    // Only exceptions thrown synchronously by the calls above land here; failures
                    // inside the returned Tasks do not.
                    if (AdDebug.debugEnabled) Log.d(TAG, "init: failed=${e.message}")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Public, so it may be called again. Firebase honours the minimum fetch interval set in init,
     * so within 3600 seconds of the last fetch it serves the cached values; the listener still
     * fires and sets readyState again, which re-notifies LiveData observers.
     */
    fun fetchFromRemote() {
        remoteConfig?.let { remoteConfig ->
            if (AdDebug.debugEnabled) Log.d(TAG, "fetchStateFromRemote: start")
            // 按最小拉取间隔拉取远端配置，成功后激活
            // fetchAndActivate skips the activation when the fetch fails, while the completion
            // listener runs on both success and failure, on the main thread. Either way the
            // lookups are ready then: with the activated values, or with the defaults.
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                if (AdDebug.debugEnabled) Log.d(TAG, "fetchStateFromRemote: success=${task.isSuccessful}, error=${task.exception?.message}")
                // Set to true on failure as well, so observers of readyState cannot tell a failed
                // fetch from a successful one; the task result is only logged.
                readyState.value = true
            }
        } ?: run {
            if (AdDebug.debugEnabled) Log.d(TAG, "fetchStateFromRemote: skip, firebaseRemoteConfig is null")
        }
    }

    /**
     * Keys, fixed defaults, the shared readiness flag and the singleton fields. Its vals read the
     * application context, so the companion must not be touched before ThemeApplication.instance
     * is available.
     */
    companion object {
        private const val TAG = "FirebaseRemoteConfigManager"
        /**
         * The preferences file and key prefix combine per lookup; for KEY_MEDIATION_INTER the
         * preference key is "prefFirebaseForceValue_android_mediation_inter".
         */
        private const val PREF_AD_MEDIATION = "ad_mediation_prefs"
        private const val KEY_FIREBASE_FORCE_VALUE = "prefFirebaseForceValue_"

        /**
         * Each key is both the Remote Config parameter name and the key into defaults, so a rename
         * must match the server parameter and the entry in init.
         */
        private const val KEY_ICON_INSTALL_CONFIG = "android_icon_install_config"
        private const val KEY_THEME_PREVIEW = "android_theme_preview"
        private const val KEY_MEDIATION_INTER = "android_mediation_inter"
        private const val KEY_MEDIATION_REWARD = "android_mediation_reward"
        private const val KEY_MEDIATION_BANNER_ORDER_AND_TYPE = "android_mediation_banner_order_and_type"
        private const val KEY_MEDIATION_MEDIUM_BANNER_ORDER = "android_mediation_medium_banner_order"
        private const val KEY_ADMOB_PIP_AD = "android_admob_pip_ad"
        private const val KEY_VIP_BADGE_SHOW = "android_vip_badge_show"
        private const val KEY_WATERMARK_UNLOCK = "android_watermark_unlock"
        private const val KEY_AD_BADGE_LEVEL = "android_ad_badge_level"
        private const val KEY_BAN_SCREENSHOT = "android_ban_screenshot"
        private const val KEY_SHOP_ITEMS_LIST = "android_shop_items_list"

        private const val KEY_ADMIN_PASSWORD = "android_admin_password"
        private const val KEY_THEME_INSTALL_DISPLAY_ORDER = "android_theme_install_display_order"
        private const val KEY_SEARCH_CATEGORY = "android_search_category"
        private const val KEY_SEARCH_RESOURCES_ROUTER = "android_search_resources_router"
        /**
         * Unlike the keys above, this one is never put into defaults; getPageConfig supplies "{}"
         * itself.
         */
        private const val KEY_NATIVE_AD_CONFIG = "android_native_ad_config"

        // 一个小时拉取一次
        private val cacheInterval = 3600L

        /**
         * Resolved on every access rather than stored, so neither the companion nor the manager
         * keeps a Context field.
         */
        private val context: Context
            get() = ThemeApplication.instance

        /**
         * Read once, when the companion initialises; later changes to the FBase value are not seen
         * until the process restarts.
         */
        private val mediationBannerOrderAndType: String =
            FBase.readString(context, "mediation_banner_order_and_type") ?: ""

        private val mediationMediumBannerOrder: String =
            FBase.readString(context, "mediation_medium_banner_order") ?: ""

        private val mediationPipAd: String =
            FBase.readString(context, "mediation_pip_ad") ?: ""

        private val mediationReward: String =
            FBase.readString(context, "mediation_reward") ?: ""

        private val mediationInter: String =
            FBase.readString(context, "mediation_inter") ?: ""

        /**
         * The same frequency keys appear under new_user and old_user, and in this default both
         * tables are identical.
         */
        private val interstitialAdStrategyDefault: String =
            """{
    "cooldown_duration": 10,
    "splash_loading_timeout": 5,
    "others_loading_timeout": 3,
    "frequency": {
        "new_user": {
            "cold_start": 1,
            "warm_start": 1,
            "theme_card": 1,
            "wallpaper_card": 1,
            "icon_card": 1,
            "controlcenter_card": 1,
            "widget_card": 1,
            "widget_install_back": 1,
            "icon_success_back": 1,
            "back_to_list": 0
        },
        "old_user": {
            "cold_start": 1,
            "warm_start": 1,
            "theme_card": 1,
            "wallpaper_card": 1,
            "icon_card": 1,
            "controlcenter_card": 1,
            "widget_card": 1,
            "widget_install_back": 1,
            "icon_success_back": 1,
            "back_to_list": 0
        }
    }
}"""

        /**
         * 是否为新用户（24 小时内）
         */
        fun isNewInstall(): Boolean {
            // Elapsed time since first install in milliseconds, converted to fractional hours. For
            // example, a diff of 86,399,999 ms gives about 23.99 hours and returns true, while
            // 86,400,000 ms gives exactly 24.0 and returns false.
            val diff = System.currentTimeMillis() - context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            val hours = diff / (1000.0 * 60 * 60)
            return hours < 24
        }

        /** 记录 debug 查询结果，包含本地强制值、remote 值、默认值、最终值及来源。 */
        fun logLookup(
            caller: String,
            key: String,
            source: Int?,
            fp: Any?,
            fpPref: String?,
            remoteTotal: Any?,
            defaultValue: Any,
            finalValue: Any,
        ) {
            if (!AdDebug.debugEnabled) return
            // The numbers follow Firebase's value source constants: 0 static (no value at all), 1
            // in-app default, 2 remote.
            val sourceStr = when (source) { null -> "null"; 0 -> "static"; 1 -> "default"; 2 -> "remote"; else -> "unknown($source)" }
            Log.d(
                TAG,
                "$caller: key=$key, source=$sourceStr" +
                    ", local=${truncateForLog(fp)}" +
                    ", miscPref=${truncateForLog(fpPref)}" +
                    ", remote=${truncateForLog(remoteTotal)}" +
                    ", default=${truncateForLog(defaultValue)}" +
                    ", final=${truncateForLog(finalValue)}",
            )
        }

        /**
         * Newlines become a literal backslash-n first, but the reported length is that of the raw
         * string. For example, a 175-character value with 10 newlines cleans to 185 characters, so
         * the result is the first 180 of those plus "...(len=175)".
         */
        fun truncateForLog(o: Any?): String {
            val s = o?.toString() ?: return "null"
            val clean = s.replace("\n", "\\n")
            return if (clean.length > 180) clean.take(180) + "...(len=${s.length})" else clean
        }

        /**
         * The lint suppression covers a static reference to the manager; the manager itself
         * reaches the Context only through the companion getter.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: FirebaseRemoteConfigManager? = null
        private var instanceRef: WeakReference<FirebaseRemoteConfigManager>? = null

        /**
         * 获取单例实例
         */
        fun getInstance(): FirebaseRemoteConfigManager =
            instance ?: synchronized(this) {
                // The instance is kept for the life of the process, so the init (defaults,
                // settings and the remote fetch) runs once. The inner re-check under the lock
                // stops two threads from both creating an instance.
                instance ?: create().also {
                    instance = it
                    instanceRef = WeakReference(it)
                }.apply {
                    loaded = true
                }
            }

        /**
         * 创建实例
         */
        private fun create(): FirebaseRemoteConfigManager {
            // A plain constructor call; all setup, including the remote fetch, happens in init.
            return FirebaseRemoteConfigManager()
        }

        /**
         * 检查懒加载是否已完成
         */
        val isReady: Boolean get() = readyState.value == true

        private var loaded = false
        /**
         * readyState copies `loaded` once, when the companion initialises. isReady reads
         * readyState, not `loaded`; the completion listener of the remote fetch sets it to true.
         */
        val readyState = MutableLiveData<Boolean>(loaded)
    }

    /**
     * 获取内容需求弹窗配置
     */
    fun getDemandConfig(forceRefresh: Boolean = false): DemandConfig {
        // A cached object is returned as is, even if it was parsed from defaults before the fetch
        // finished; pass forceRefresh to re-read the activated value.
        if (!forceRefresh && demandConfig != null) {
            return demandConfig!!
        }

        // The cast requires the entry to exist as a String; a missing entry throws before any
        // lookup happens.
        val defaultValue = defaults["android_content_demand_popup"] as String
        // A remote value of "" or "{}" is replaced by the default here. For example, a server
        // sending "{}" yields the two click-count entries from the default.
        val jsonString = getStrValue(
            key = "android_content_demand_popup",
            defaultValue = defaultValue,
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: DemandConfig? = try {
            // Because of the fallback above, this branch runs only if the default itself is empty
            // or "{}"; it returns a new object without storing it in the cache.
            if (jsonString.isEmpty() || jsonString == "{}") {
                return DemandConfig()
            }
            Gson().fromJson(jsonString, DemandConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            DemandConfig()
        }
        // Whatever was produced is stored, so a bad remote value keeps its fallback object until a
        // forceRefresh call re-parses.
        demandConfig = config
        return config!!
    }

    /**
     * 获取评分引导配置
     */
    fun getRateConfig(forceRefresh: Boolean = false): RateConfig {
        // Same cache-then-parse sequence as getDemandConfig, using the rating popup key.
        if (!forceRefresh && rateConfig != null) {
            return rateConfig!!
        }

        val defaultValue = defaults["android_rating_guide_popup"] as String
        val jsonString = getStrValue(
            key = "android_rating_guide_popup",
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        // Gson ignores JSON fields that RateConfig does not declare, so extra server triggers
        // parse without error.
        val config: RateConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return RateConfig()
            }
            Gson().fromJson(jsonString, RateConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            RateConfig()
        }
        rateConfig = config
        return config!!
    }

    /**
     * 获取Banner广告开关配置
     */
    fun getBannerAdConfig(forceRefresh: Boolean = false): BannerAdConfig {
        // Same sequence for the per-page banner switches.
        if (!forceRefresh && bannerAdConfig != null) {
            return bannerAdConfig!!
        }

        val defaultValue = defaults["android_banner_ad_switch"] as String
        val jsonString = getStrValue(
            key = "android_banner_ad_switch",
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: BannerAdConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return BannerAdConfig()
            }
            Gson().fromJson(jsonString, BannerAdConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            BannerAdConfig()
        }
        bannerAdConfig = config
        return config!!
    }

    /**
     * 获取订阅页面配置
     */
    fun getSubscribePageConfig(forceRefresh: Boolean = false): SubscribePageConfig {
        // Same sequence for the subscribe page settings.
        if (!forceRefresh && subscribePageConfig != null) {
            return subscribePageConfig!!
        }
        val defaultValue = defaults["android_subscribe_page"] as String
        val jsonString = getStrValue(
            key = "android_subscribe_page",
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
        val config: SubscribePageConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return SubscribePageConfig()
            }
            Gson().fromJson(jsonString, SubscribePageConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            SubscribePageConfig()
        }
        subscribePageConfig = config
        return config!!
    }

    /**
     * 是否禁用截屏（默认 true）
     */
    fun isScreenshotBanned(): Boolean =
        getBoolValue(
            key = "android_ban_screenshot",
            defaultValue = defaults["android_ban_screenshot"] as Boolean
        )

    /**
     * 获取插屏广告策略配置
     */
    fun getInterAdStrategyConfig(forceRefresh: Boolean = false): InterAdStrategyConfig {
        // Same sequence for the interstitial strategy; the fallback default is the companion's
        // interstitialAdStrategyDefault string.
        if (!forceRefresh && interAdStrategyConfig != null) {
            return interAdStrategyConfig!!
        }

        val defaultValue = defaults["android_interstitial_ad_strategy"] as String
        val jsonString = getStrValue(
            key = "android_interstitial_ad_strategy",
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: InterAdStrategyConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return InterAdStrategyConfig()
            }
            Gson().fromJson(jsonString, InterAdStrategyConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            InterAdStrategyConfig()
        }
        interAdStrategyConfig = config
        return config!!
    }

    /**
     * 获取金币配置
     */
    fun getCoinsConfig(forceRefresh: Boolean = false): CoinsConfig {
        // Same sequence for coin amounts and prices.
        if (!forceRefresh && coinsConfig != null) {
            return coinsConfig!!
        }

        val defaultValue = defaults["android_coins_amount"] as String
        val jsonString = getStrValue(
            key = "android_coins_amount",
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: CoinsConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return CoinsConfig()
            }
            Gson().fromJson(jsonString, CoinsConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            CoinsConfig()
        }
        coinsConfig = config
        return config!!
    }

    /**
     * 获取AI配置
     */
    fun getAiConfig(forceRefresh: Boolean = false): AIConfig {
        // Same sequence for the AI settings; both user blocks are parsed and left for callers to
        // choose from.
        if (!forceRefresh && aiConfig != null) {
            return aiConfig!!
        }

        val defaultValue = defaults["android_ai_switch"] as String
        val jsonString = getStrValue(
            key = "android_ai_switch",
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: AIConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return AIConfig()
            }
            Gson().fromJson(jsonString, AIConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            AIConfig()
        }
        aiConfig = config
        return config!!
    }

    /**
     * Cached like the getters above. A parse failure yields IconInstallConfig(), which is cached.
     */
    fun getIconInstallConfig(forceRefresh: Boolean = false): IconInstallConfig {
        if (!forceRefresh && iconInstallConfig != null) return iconInstallConfig!!
        val defaultValue = defaults[KEY_ICON_INSTALL_CONFIG] as String
        val jsonString = getStrValue(
            key = KEY_ICON_INSTALL_CONFIG,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
        val config: IconInstallConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return IconInstallConfig()
            }
            Gson().fromJson(jsonString, IconInstallConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            IconInstallConfig()
        }
        iconInstallConfig = config
        return config!!
    }

    /** The slide preview of the theme lists (KEY_THEME_PREVIEW), read at each card tap: off by default. */
    fun getThemePreview(): ThemePreview {
        // Not cached and with no "{}" branch: each call parses the current value again, and any
        // parse error yields ThemePreview().
        val defaultValue = defaults[KEY_THEME_PREVIEW] as String
        val jsonString = getStrValue(
            key = KEY_THEME_PREVIEW,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
        return try {
            Gson().fromJson(jsonString, ThemePreview::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            ThemePreview()
        }
    }

    /** 拉取广告角标总开关配置 */
    fun getAdBadgeController(forceRefresh: Boolean = false): AdBadgeController {
        // Cached like the other parsed configs; the value read comes from KEY_AD_BADGE_LEVEL.
        if (!forceRefresh && adBadgeController != null) return adBadgeController!!
        val defaultValue = defaults[KEY_AD_BADGE_LEVEL] as String
        val jsonString = getStrValue(
            key = KEY_AD_BADGE_LEVEL,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
        val controller: AdBadgeController? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return AdBadgeController()
            }
            Gson().fromJson(jsonString, AdBadgeController::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            AdBadgeController()
        }
        adBadgeController = controller
        return controller!!
    }

    /**
     * Returns the raw string without parsing or caching, so every call sees the latest activated
     * value. If both the remote value and the FBase default are empty, the result is "".
     */
    override fun getMediationInter(): String {
        val defaultValue = defaults[KEY_MEDIATION_INTER] as String
        return getStrValue(
            key = KEY_MEDIATION_INTER,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
    }

    /**
     * Same raw-string lookup as getMediationInter, for the banner order and type.
     */
    fun getMediationBannerOrderAndType(): String {
        val key = KEY_MEDIATION_BANNER_ORDER_AND_TYPE
        val defaultValue = defaults[key] as String
        return getStrValue(
            key = key,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
    }

    /**
     * Same raw-string lookup, for the medium banner order.
     */
    override fun getMediationMediumBannerOrder(): String {
        val key = KEY_MEDIATION_MEDIUM_BANNER_ORDER
        val defaultValue = defaults[key] as String
        return getStrValue(
            key = key,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
    }

    /**
     * Same raw-string lookup for the picture-in-picture ad setting.
     */
    fun getAdmobPipAd(): String {
        val key = KEY_ADMOB_PIP_AD
        val defaultValue = defaults[key] as String
        return getStrValue(
            key = key,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
    }

    /**
     * Same raw-string lookup for the reward mediation setting.
     */
    override fun getMediationReward(): String {
        val defaultValue = defaults[KEY_MEDIATION_REWARD] as String
        return getStrValue(
            key = KEY_MEDIATION_REWARD,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
    }

    /**
     * 获取搜索分类配置。
     */
    fun getSearchConfig(forceRefresh: Boolean = false): SearchConfig {
        // Cached parse of the search category list, following the same fallback rules as the other
        // getters.
        if (!forceRefresh && searchConfig != null) return searchConfig!!
        val defaultValue = defaults[KEY_SEARCH_CATEGORY] as String
        val jsonString = getStrValue(
            key = KEY_SEARCH_CATEGORY,
            defaultValue = defaultValue,
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
        val config: SearchConfig? =
            try {
                if (jsonString.isEmpty() || jsonString == "{}") {
                    return SearchConfig()
                }
                Gson().fromJson(jsonString, SearchConfig::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                SearchConfig()
            }
        searchConfig = config
        return config!!
    }

    /**
     * Cached parse of the resource-type word lists.
     */
    fun getSearchResourcesRouterResponse(forceRefresh: Boolean = false): SearchResourcesRouterResponse {
        if (!forceRefresh && searchResourcesRouterResponse != null) return searchResourcesRouterResponse!!
        val defaultValue = defaults[KEY_SEARCH_RESOURCES_ROUTER] as String
        val jsonString = getStrValue(
            key = KEY_SEARCH_RESOURCES_ROUTER,
            defaultValue = defaultValue,
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue
        val response: SearchResourcesRouterResponse? =
            try {
                if (jsonString.isEmpty() || jsonString == "{}") {
                    return SearchResourcesRouterResponse()
                }
                Gson().fromJson(jsonString, SearchResourcesRouterResponse::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                SearchResourcesRouterResponse()
            }
        searchResourcesRouterResponse = response
        return response!!
    }

    /**
     * Cached parse of the active shop product ids.
     */
    fun getShopItemsListConfig(forceRefresh: Boolean = false): ShopItemsListConfig {
        if (!forceRefresh && shopItemsListConfig != null) {
            return shopItemsListConfig!!
        }

        val defaultValue = defaults[KEY_SHOP_ITEMS_LIST] as String
        val jsonString = getStrValue(
            key = KEY_SHOP_ITEMS_LIST,
            defaultValue = defaultValue
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: ShopItemsListConfig? = try {
            if (jsonString.isEmpty() || jsonString == "{}") {
                return ShopItemsListConfig()
            }
            Gson().fromJson(jsonString, ShopItemsListConfig::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            ShopItemsListConfig()
        }
        shopItemsListConfig = config
        return config!!
    }

    /**
     * 获取资源安装后展示顺序配置
     */
    fun getThemeInstallDisplayOrderConfig(forceRefresh: Boolean = false): ThemeInstallDisplayOrderConfig {
        // Cached parse of the post-install display order.
        if (!forceRefresh && themeInstallDisplayOrderConfig != null) {
            return themeInstallDisplayOrderConfig!!
        }
        val defaultValue = defaults[KEY_THEME_INSTALL_DISPLAY_ORDER] as String
        val jsonString = getStrValue(
            key = KEY_THEME_INSTALL_DISPLAY_ORDER,
            defaultValue = defaultValue,
        ).takeIf { it.isNotEmpty() && it != "{}" } ?: defaultValue

        val config: ThemeInstallDisplayOrderConfig? =
            try {
                if (jsonString.isEmpty() || jsonString == "{}") {
                    return ThemeInstallDisplayOrderConfig()
                }
                Gson().fromJson(jsonString, ThemeInstallDisplayOrderConfig::class.java)
            } catch (e: Throwable) {
                e.printStackTrace()
                ThemeInstallDisplayOrderConfig()
            }
        themeInstallDisplayOrderConfig = config
        return config!!
    }

    /**
     * The pages on which the native ad shows (NativeAdConfig); a page the config leaves out shows
     * it. Same cached pattern, with "{}" as the default.
     */
    fun getPageConfig(forceRefresh: Boolean = false): NativeAdConfig {
        // A cached NativeAdConfig is returned until forceRefresh is true.
        if (!forceRefresh && pageConfig != null) {
            return pageConfig!!
        }
        // With no in-app default for this key, the source stays static until the server sends it,
        // so this returns "{}".
        val jsonString = getStrValue(key = KEY_NATIVE_AD_CONFIG, defaultValue = "{}")
        val config = try {
            // An empty string is turned into "{}" before parsing; the elvis covers Gson returning
            // null. Either way the result is a default NativeAdConfig.
            Gson().fromJson(jsonString.ifEmpty { "{}" }, NativeAdConfig::class.java) ?: NativeAdConfig()
        } catch (e: Throwable) {
            e.printStackTrace()
            NativeAdConfig()
        }
        pageConfig = config
        return config
    }

    /**
     * 统一的布尔值获取，取远端值
     */
    fun getBoolValue(key: String, defaultValue: Boolean): Boolean {
        // The value source is read before any local value, because the when below checks it first.
        val source = remoteConfig?.getValue(key)?.source
        // A null result means no value is forced locally for this key.
        val fp = LocalConfigValues.read(key, BoolValueReader) as Boolean?
        val result: Boolean = when {
            // A local forced value applies only when Firebase knows the key from a default or from
            // the server. For example, with a forced true and a remote false, the result is true;
            // for a key with source 0, the result is defaultValue whatever is forced.
            remoteConfig == null || source == 0 -> defaultValue
            fp != null -> fp
            else -> remoteConfig?.getBoolean(key) ?: defaultValue
        }
        // getBoolean is called a second time only to report the remote side to the debug log.
        logLookup("getBoolValue", key, source, fp, null, remoteConfig?.getBoolean(key), defaultValue, result)
        return result
    }

    /**
     * 统一的字符串值获取，取远端值
     */
    fun getStrValue(key: String, defaultValue: String): String {
        val source = remoteConfig?.getValue(key)?.source
        // Same local override lookup as in getBoolValue, through StrValueReader.
        val fp = LocalConfigValues.read(key, StrValueReader) as String?
        val fpPref =
            if (context.applicationContext.getSharedPreferences(PREF_AD_MEDIATION, Context.MODE_PRIVATE).contains("$KEY_FIREBASE_FORCE_VALUE$key"))
                // fpPref is read for the debug log only; the result below does not depend on it.
                context.applicationContext.getSharedPreferences(PREF_AD_MEDIATION, Context.MODE_PRIVATE)
                    .getString("$KEY_FIREBASE_FORCE_VALUE$key", "") else null
        val result: String = when {
            // Same precedence as getBoolValue: caller default, then local forced value, then
            // Firebase's activated or in-app default string.
            remoteConfig == null || source == 0 -> defaultValue
            fp != null -> fp
            else -> remoteConfig?.getString(key) ?: defaultValue
        }
        logLookup("getStrValue", key, source, fp, fpPref, remoteConfig?.getString(key), defaultValue, result)
        return result
    }

    /**
     * 按 key 获取字符串配置值
     */
    fun getValue(key: String): String {
        // The default is the stored entry as text: a Boolean true gives "true", and a key with no
        // entry gives "null", which is returned when the source is static.
        val defaultValue = defaults[key].toString()
        val source = remoteConfig?.getValue(key)?.source
        val fp = LocalConfigValues.read(key, StrValueReader) as String?
        val fpPref =
            if (context.applicationContext.getSharedPreferences(PREF_AD_MEDIATION, Context.MODE_PRIVATE).contains("$KEY_FIREBASE_FORCE_VALUE$key"))
                context.applicationContext.getSharedPreferences(PREF_AD_MEDIATION, Context.MODE_PRIVATE)
                    .getString("$KEY_FIREBASE_FORCE_VALUE$key", "") else null
        // Same precedence as getStrValue; only the default comes from the map instead of from the
        // caller.
        val result: String = when {
            remoteConfig == null || source == 0 -> defaultValue
            fp != null -> fp
            else -> remoteConfig?.getString(key) ?: defaultValue
        }
        logLookup("getValue", key, source, fp, fpPref, remoteConfig?.getString(key), defaultValue, result)
        return result
    }
}
