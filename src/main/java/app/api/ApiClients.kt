package app.api

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import prefs.PrefsHelper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's HTTP clients: the shared OkHttp client and the content API on it. The content
 * server's address is a setting: "content_api_url" (or "content_api_dev_url" for the dev server)
 * in the preferences ad_mediation_prefs, else the string resource of that name.
 */
object ApiClients {

    val client: Lazy<OkHttpClient> = lazy {
        val context: Context = ThemeApplication.appContext!!
        val externalCacheDirs = ContextCompat.getExternalCacheDirs(context)
        // The first external cache directory is used when it exists. An entry can be null, for
        // example when storage is unavailable, and then the internal cache directory is used.
        val persistentCacheDir: File = if (externalCacheDirs != null && externalCacheDirs.isNotEmpty()) {
            val firstDir = externalCacheDirs[0]
            if (firstDir != null) {
                if (!firstDir.exists() || !firstDir.isDirectory) {
                    firstDir.mkdirs()
                }
                firstDir
            } else {
                context.cacheDir
            }
        } else {
            context.cacheDir
        }

        // The request-cache folder is created even when caching is disabled below.
        val requestCacheDir = java.io.File(persistentCacheDir, "request-cache")
        if (!requestCacheDir.exists() || !requestCacheDir.isDirectory) {
            requestCacheDir.mkdirs()
        }

        // Environment 1 and the dev server get no HTTP cache, so every request goes to the
        // network. Otherwise the cap is 50 × 1024 × 1024 = 52,428,800 bytes.
        val httpCache = if (ThemeApplication.environment == 1 || ThemeApplication.useDevServer == true) {
            null
        } else {
            Cache(requestCacheDir, 50L * 1024 * 1024)
        }

        OkHttpClient.Builder()
            .addInterceptor(
                ContextInterceptor(context)
            )
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(httpCache)
            .followRedirects(true)
            .build()
    }

    val themeApi: Lazy<ThemeApi> = lazy {
        // A null useDevServer counts as false and selects the production server.
        val serverUrl = contentServerUrl(ThemeApplication.appContext!!)
        Retrofit.Builder().apply {
            // Both APIs reuse the shared client, so its interceptor, timeout and cache apply
            // to both.
            client(client.value)
            addConverterFactory(GsonConverterFactory.create(Gson()))
            baseUrl(serverUrl)
        }.build().create(ThemeApi::class.java) as ThemeApi
    }

    /** The content server's base URL (ending in "/") from the settings. */
    fun contentServerUrl(context: Context): String {
        val dev = ThemeApplication.useDevServer == true
        val key = if (dev) "content_api_dev_url" else "content_api_url"
        val default = context.getString(if (dev) R.string.content_api_dev_url else R.string.content_api_url)
        return PrefsHelper.get(key, default, String::class.java, PrefsHelper.getPrefs("ad_mediation_prefs"))
    }
}
