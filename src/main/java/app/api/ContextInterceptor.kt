package app.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * Tells the content server who asks: the app's package and version and the device language, on
 * every request of the shared client.
 */
class ContextInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val request = chain.request().newBuilder()
            .header("app-package", context.packageName)
            .header("app-version", info.versionName ?: "")
            .header("Accept-Language", Locale.getDefault().toLanguageTag())
            .build()
        return chain.proceed(request)
    }
}
