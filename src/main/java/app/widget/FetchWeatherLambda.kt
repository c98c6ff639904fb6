/*
 * Records the current time as the weather refresh time, then fetches weather for the given
 * coordinates through WeatherManager. A Success result is cast to WeatherList, passed to
 * setDailyTempRange, stored in WeatherManager's cachedWeather and saved as JSON; loadState then
 * becomes SUCCESS and the widgets are updated with true. Any other result, or an exception while
 * handling it, sets loadState to ERROR and updates the widgets with fetchNextState. Below API 26
 * the preference writes go through PrefsHelper, and from API 26 up through the application
 * context's SharedPreferences.
 */
package app.widget

import android.content.Context
import android.os.Build
import prefs.PrefsHelper
import app.result.Success
import app.result.WeatherStatus
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.model.WeatherList
import kotlinx.coroutines.CoroutineScope
import app.widget.WeatherManager.cachedWeather
import app.widget.WeatherManager.fetchWeather
import app.widget.WeatherManager.loadState
import app.widget.WeatherManager.locationClient
import app.widget.WeatherManager.setDailyTempRange
import app.widget.WeatherManager.updateWidgets

/**
 * Stores the refresh time, fetches the weather for the given coordinates, caches the result
 * and updates the widgets.
 */
class FetchWeatherLambda(private val context: Context, private val latitude: Float, private val longitude: Float, private val fetchNextState: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The timestamp is saved before fetching, so a failed fetch still counts as a refresh.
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
        // Exceptions thrown by fetchWeather itself are outside the try block and propagate to the
        // caller, so no state or widget update happens for them here.
        val weatherResult = fetchWeather(latitude, longitude)

        try {
            if (weatherResult is Success<*>) {
                locationClient
                // If data is not a WeatherList, the cast throws and the catch below reports ERROR.
                // setDailyTempRange runs on the list before it is assigned to cachedWeather.
                cachedWeather = (weatherResult.data as WeatherList).apply {
                    setDailyTempRange(this)
                }

                // Serializes the list after setDailyTempRange has run on it, so the stored JSON
                // matches the cached object.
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

                // Success always passes true, whatever fetchNextState holds.
                updateWidgets(context, true)
            } else {
                locationClient
                loadState = WeatherStatus.ERROR
                locationClient
                updateWidgets(context, fetchNextState)
            }
        } catch (e: Exception) {
            // This also catches failures in serialization, preference writes and the success-path
            // updateWidgets call, which then leads to a second update with ERROR.
            e.printStackTrace()
            locationClient
            loadState = WeatherStatus.ERROR
            locationClient
            updateWidgets(context, fetchNextState)
        }

    }
}
