/*
 * Builds one of many unrelated objects, chosen by the selector given at construction. The objects
 * are delegates and repositories, reflected SQLite methods, REST service clients, an OkHttp client
 * with an optional disk cache, feedback menu data, and serializer descriptors. Each invoke runs
 * its branch again, so keeping a single result is the caller's job. Branch 2 depends on
 * SqliteReflection.threadSessionMethod, a Lazy that presumably holds what branch 1 yields.
 * Branches 4 and 5 both use ApiClients.client.value.
 */
package app.pet

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import app.api.ApiClients
import app.api.ContextInterceptor
import app.api.ThemeApi
import app.api.WeatherApi
import app.content.StorageDirs
import app.converter.GsonConverter
import app.data.DataRepository
import app.date.Month
import app.date.WeekDay
import app.feedback.FeedbackModes
import app.http.RestClientBuilder
import app.json.ArraySerializer
import app.json.LiteralSerializer
import app.json.NullSerializer
import app.json.ObjectSerializer
import app.json.PrimitiveSerializer
import app.ktor.KtorKeys
import app.model.ModelStore
import app.serialization.EnumValuesSerializer
import app.sqlite.SqliteReflection
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackMode
import java.io.File
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

class ServiceFactory(private val selector: Int) : () -> Any? {
    /**
     * Selectors 0 to 19 each pick one branch; any other value, including a negative one, falls
     * through to the array serializer descriptor.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> {
            // Branches 0, 3 and 9 construct a new object on every call.
            PetSubscribeDelegate()
        }

        1 -> {
            // Looks up SQLiteDatabase's non-public getThreadSession and makes it accessible. If
            // the method is missing or access is refused, runCatching turns the exception into a
            // null result.
            runCatching {
                SQLiteDatabase::class.java
                    .getDeclaredMethod("getThreadSession")
                    .apply {
                        isAccessible = true
                    }
            }.getOrNull()
        }

        2 -> {
            runCatching {
                // The unchecked cast to Lazy and the lookup both sit inside runCatching, so a
                // wrong type or a missing method gives null. If the lazy value is null, the safe
                // calls end in null before any lookup.
                val lazySessionMethod = SqliteReflection.threadSessionMethod as Lazy<Method?>
                // Looks for beginTransaction with exactly the parameters (Int,
                // SQLiteTransactionListener, Int, CancellationSignal) on the class that
                // getThreadSession returns.
                lazySessionMethod.value?.returnType?.getDeclaredMethod(
                    "beginTransaction",
                    Int::class.java,
                    SQLiteTransactionListener::class.java,
                    Int::class.java,
                    CancellationSignal::class.java
                )
            }.getOrNull()
        }

        3 -> {
            DataRepository()
        }

        4 -> {
            // Only an explicit true picks the dev host over plain http; null and false both pick
            // the production https host.
            val serverUrl = if (com.live.wallpaper.theme.background.launcher.free.ThemeApplication.useDevServer == true) {
                "http://dev-api.app.example"
            } else {
                "https://api.app.example"
            }
            // Both API clients share the same HTTP client and a new Gson converter; only the base
            // URL and the service interface differ.
            RestClientBuilder().apply {
                client(ApiClients.client.value)
                addConverterFactory(GsonConverter.create(Gson()))
                baseUrl(serverUrl)
            }.build().create(ThemeApi::class.java) as ThemeApi
        }

        5 -> {
            RestClientBuilder().apply {
                client(ApiClients.client.value)
                addConverterFactory(GsonConverter.create(Gson()))
                baseUrl("https://pro.openweathermap.org")
            }.build().create(WeatherApi::class.java) as WeatherApi
        }

        6 -> {
            // Falls back to ThemeApplication.appContext when the first lookup gives null; the !!
            // throws NullPointerException if both are null.
            val context: Context = (com.facebook.appevents.k.a?.get() as Context?)
                ?: ThemeApplication.appContext!!
            val externalCacheDirs = StorageDirs.getExternalCacheDirs(context)
            // Prefers the first external cache directory and creates it if it is missing. A null
            // array, an empty array or a null first entry falls back to the internal cacheDir.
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

            // Responses are kept in a request-cache subfolder of the chosen directory, which is
            // created when it is missing.
            val requestCacheDir = java.io.File(persistentCacheDir, "request-cache")
            if (!requestCacheDir.exists() || !requestCacheDir.isDirectory) {
                requestCacheDir.mkdirs()
            }

            // No cache is used when environment is 1 or the dev server flag is true. Otherwise the
            // cache is capped at 50L * 1024 * 1024 = 52,428,800 bytes, which is 50 MiB.
            val httpCache = if (ThemeApplication.environment == 1 || ThemeApplication.useDevServer == true) {
                null
            } else {
                Cache(requestCacheDir, 50L * 1024 * 1024)
            }

            // The same lookup runs again here for the interceptor's context, with the same !!
            // failure when both sources are null.
            val interceptorContext: Context = (com.facebook.appevents.k.a?.get() as Context?)
                ?: ThemeApplication.appContext!!
            // Sets only the connect timeout, to 15 seconds, and follows redirects; the read and
            // write timeouts keep the builder defaults.
            OkHttpClient.Builder()
                .addInterceptor(
                    ContextInterceptor(interceptorContext)
                )
                .connectTimeout(15, TimeUnit.SECONDS)
                .cache(httpCache)
                .followRedirects(true)
                .build()
        }

        7 -> {
            KtorKeys.create("io.ktor.client.plugins.SaveBody")
        }

        8 -> {
            // Branches 8, 12 and 13 each return a new empty mutable collection, so no two calls
            // share one.
            mutableMapOf<Any, Any>()
        }

        9 -> {
            ModelStore()
        }

        10 -> {
            val context: Context = (com.facebook.appevents.k.a?.get() as Context?)
                ?: ThemeApplication.appContext!!

            // Builds four top-level modes with order 0 to 3. Each option's state holds its
            // parent's id, and groupIndex holds the parent's position (0, 1, 2). The options'
            // order runs 0 to 14 across all groups, so they can be sorted as one list. Only
            // content_you_like is the default; other_issues has no description and no options.
            // Titles come from context.getString and so follow that context's resources.
            listOf(
                FeedbackMode(
                    id = "give_feedback",
                    title = context.getString(R.string.feedback_give_feedback_title),
                    description = context.getString(R.string.feedback_give_feedback_description),
                    options = listOf(
                        FeedbackMode(
                            id = "bugs",
                            title = context.getString(R.string.option_1),
                            state = "give_feedback",
                            groupIndex = 0,
                            order = 0
                        ),
                        FeedbackMode(
                            id = "suggestions",
                            title = context.getString(R.string.option_2),
                            state = "give_feedback",
                            groupIndex = 0,
                            order = 1
                        ),
                        FeedbackMode(
                            id = "content_you_like",
                            title = context.getString(R.string.option_3),
                            state = "give_feedback",
                            isDefault = true,
                            groupIndex = 0,
                            order = 2
                        )
                    ),
                    order = 0
                ),
                FeedbackMode(
                    id = "report_issue",
                    title = context.getString(R.string.feedback_report_issue_title),
                    description = context.getString(R.string.feedback_report_issue_description),
                    options = listOf(
                        FeedbackMode(
                            id = "its_spam",
                            title = context.getString(R.string.feedback_its_spam),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 3
                        ),
                        FeedbackMode(
                            id = "nudity_sexual",
                            title = context.getString(R.string.feedback_nudity_sexual),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 4
                        ),
                        FeedbackMode(
                            id = "dont_like",
                            title = context.getString(R.string.feedback_dont_like_ads),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 5
                        ),
                        FeedbackMode(
                            id = "hate_speech",
                            title = context.getString(R.string.feedback_hate_speech),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 6
                        ),
                        FeedbackMode(
                            id = "bullying_harassment",
                            title = context.getString(R.string.feedback_bullying_harassment),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 7
                        ),
                        FeedbackMode(
                            id = "violence_dangerous",
                            title = context.getString(R.string.feedback_violence_dangerous),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 8
                        ),
                        FeedbackMode(
                            id = "scam_or_fraud",
                            title = context.getString(R.string.feedback_scam_fraud),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 9
                        ),
                        FeedbackMode(
                            id = "intellectual_property_violation",
                            title = context.getString(R.string.feedback_copyright),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 10
                        ),
                        FeedbackMode(
                            id = "something_else",
                            title = context.getString(R.string.feedback_say_more),
                            state = "report_issue",
                            groupIndex = 1,
                            order = 11
                        )
                    ),
                    order = 1
                ),
                FeedbackMode(
                    id = "get_help",
                    title = context.getString(R.string.feedback_get_help_title),
                    description = context.getString(R.string.feedback_get_help_description),
                    options = listOf(
                        FeedbackMode(
                            id = "manage_subscription",
                            title = context.getString(R.string.option_4),
                            state = "get_help",
                            groupIndex = 2,
                            order = 12
                        ),
                        FeedbackMode(
                            id = "request_refund",
                            title = context.getString(R.string.option_5),
                            state = "get_help",
                            groupIndex = 2,
                            order = 13
                        ),
                        FeedbackMode(
                            id = "app_features",
                            title = context.getString(R.string.option_6),
                            state = "get_help",
                            groupIndex = 2,
                            order = 14
                        )
                    ),
                    order = 2
                ),
                FeedbackMode(
                    id = "other_issues",
                    title = context.getString(R.string.feedback_other_issues_title),
                    order = 3
                )
            )
        }

        11 -> {
            // Adds each mode in FeedbackModes.modes.value through FeedbackModes.addToMap. Because
            // this is a LinkedHashMap, iteration follows the order in which entries were added.
            LinkedHashMap<String, FeedbackMode>().apply {
                for (m in FeedbackModes.modes.value) {
                    FeedbackModes.addToMap(this, m)
                }
            }
        }

        12 -> {
            mutableListOf<Any>()
        }

        13 -> {
            mutableListOf<Any>()
        }

        14 -> {
            // Branches 14 and 15 pass a Ktor type name and every constant of the matching enum, as
            // returned by values(), to EnumValuesSerializer.
            EnumValuesSerializer("io.ktor.util.date.WeekDay", WeekDay.values())
        }

        15 -> {
            EnumValuesSerializer("io.ktor.util.date.Month", Month.values())
        }

        16 -> {
            // Selectors 16 to 19 and the default branch return the descriptor property of the
            // named serializer object.
            PrimitiveSerializer.descriptor
        }

        17 -> {
            NullSerializer.descriptor
        }

        18 -> {
            LiteralSerializer.descriptor
        }

        19 -> {
            ObjectSerializer.descriptor
        }

        else -> ArraySerializer.descriptor
    }
}
