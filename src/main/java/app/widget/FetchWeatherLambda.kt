package app.widget

import android.content.Context
import android.os.Build
import prefs.PrefsHelper
import app.result.Success
import app.result.WeatherStatus
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.model.WeatherList
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Stores the refresh time, fetches the weather for the given coordinates, caches the result
 * and updates the widgets.
 */
class FetchWeatherLambda(private val context: Context, private val latitude: Float, private val longitude: Float, private val fetchNextState: Boolean, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FetchWeatherLambda(context, latitude, longitude, fetchNextState, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? { 
        return ((create(p1, p2) as FetchWeatherLambda).invokeSuspend(Unit)) 
    }

    suspend fun invokeSuspend(result: Any?): Any? {
        // The refresh time is saved before fetching, so it is recorded even when the fetch fails.
        val currentTime = System.currentTimeMillis()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val preferences = PrefsHelper.getPrefs("ad_mediation_prefs")
            PrefsHelper.put("PREF_KEY_WEATHER_REFRESH_TIME", currentTime, preferences)
        } else {
            (context.applicationContext).getSharedPreferences(
                "ad_mediation_prefs",
                Context.MODE_PRIVATE
            ).edit().putLong("PREF_KEY_WEATHER_REFRESH_TIME", currentTime).apply()
        }
        val fusedLocationClient = locationClient
        // Outside the try, so an exception here skips the ERROR state and the widget update.
        val weatherResult = fetchWeather(latitude, longitude)

        try {
            if (weatherResult is Success) {
                locationClient
                // Data other than WeatherList throws here and is handled as an error; if
                // serializing fails later, cachedWeather already holds the new data while
                // loadState is ERROR.
                cachedWeather = (weatherResult.data as WeatherList).apply {
                    setDailyTempRange(this)
                }

                val weatherJson = Gson().toJson(cachedWeather)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put("PREF_KEY_WEATHER_DATA", weatherJson, PrefsHelper.getPrefs("ad_mediation_prefs"))
                } else {
                    (context.applicationContext).getSharedPreferences(
                        "ad_mediation_prefs",
                        Context.MODE_PRIVATE
                    ).edit().putString("PREF_KEY_WEATHER_DATA", weatherJson).apply()
                }

                loadState = WeatherStatus.SUCCESS

                // Success always passes true; both failure paths pass fetchNextState.
                updateWidgets(context, true)
            } else {
                locationClient
                loadState = WeatherStatus.ERROR
                locationClient
                updateWidgets(context, fetchNextState)
            }
        } catch (e: Exception) {
            // If updateWidgets itself threw, it runs a second time here.
            e.printStackTrace()
            locationClient
            loadState = WeatherStatus.ERROR
            locationClient
            updateWidgets(context, fetchNextState)
        }

        return Unit
    }
}
