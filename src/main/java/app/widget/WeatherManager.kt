package app.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import app.result.Error
import app.result.LoadResult
import app.result.Success
import app.result.WeatherStatus
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.Weather
import com.live.wallpaper.theme.background.launcher.free.model.WeatherList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PrefsHelper
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Weather for the weather widgets (type 12): the device's location (fused location), the
 * forecast of the weather server for it, cached in memory and in the preferences
 * (PREF_KEY_WEATHER_DATA), and a refresh of the placed weather widgets when it changes.
 * The server's address is the setting "weather_api_url" (preferences ad_mediation_prefs, else the
 * string resource of that name).
 */
object WeatherManager {

    @JvmField
    var locationClient: FusedLocationProviderClient? = null

    /** The last forecast: 3-hourly entries ([Weather.dt] in seconds) and the city. */
    var cachedWeather: WeatherList? = null

    var loadState: WeatherStatus = WeatherStatus.ERROR

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client by lazy { OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build() }

    /** Starts the location client and loads the weather for the last known location. */
    fun updateLocation(context: Context) {
        if (locationClient == null) {
            locationClient = LocationServices.getFusedLocationProviderClient(context.applicationContext)
        }
        fetchLastLocation(context)
    }

    /**
     * Loads the weather where the device is: its last known location, else its current one, else
     * the place of the cached forecast. Without the location permission it stays at the cache.
     */
    fun fetchLastLocation(context: Context) {
        val appContext = context.applicationContext
        val granted = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val client = locationClient ?: LocationServices.getFusedLocationProviderClient(appContext).also { locationClient = it }
        if (!granted) return
        val coord = cachedWeather?.city?.coord
        val callback = LocationLambda(appContext, Ref.BooleanRef(), coord?.lat ?: 0f, coord?.lon ?: 0f)
        try {
            client.lastLocation.addOnSuccessListener { location: Location? -> callback.invoke(location) }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /** Fetches and stores the weather at the given place, then refreshes the widgets. */
    fun loadWeatherAt(context: Context, latitude: Float, longitude: Float, fetchNextState: Boolean) {
        scope.launch { FetchWeatherLambda(context.applicationContext, latitude, longitude, fetchNextState).invoke(this) }
    }

    /** The forecast entry for now: the last one that has begun, else the first. */
    fun getCurrentWeather(): Weather? {
        val list = cachedWeather?.list ?: restore()?.list ?: return null
        val now = System.currentTimeMillis() / 1000
        return list.lastOrNull { it.dt <= now } ?: list.firstOrNull()
    }

    /** The forecast of the weather server for the place, or the failure. */
    suspend fun fetchWeather(latitude: Float, longitude: Float): LoadResult = withContext(Dispatchers.IO) {
        try {
            val url = serverUrl() + "data/2.5/forecast?lat=$latitude&lon=$longitude&units=metric"
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext Error(java.io.IOException("HTTP ${response.code}"))
                Success(Gson().fromJson(response.body!!.string(), WeatherList::class.java))
            }
        } catch (e: Exception) {
            Error(e)
        }
    }

    /** Gives every entry its day's lowest and highest temperature, for the daily rows. */
    fun setDailyTempRange(weatherList: WeatherList) {
        val list = weatherList.list ?: return
        val calendar = Calendar.getInstance()
        list.groupBy {
            calendar.timeInMillis = it.dt * 1000
            calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
        }.values.forEach { day ->
            val mains = day.mapNotNull { it.main }
            val min = mains.minOfOrNull { it.temp_min } ?: return@forEach
            val max = mains.maxOf { it.temp_max }
            mains.forEach { it.temp_min = min; it.temp_max = max }
        }
    }

    /** Redraws the placed weather widgets; the flag says whether the last load succeeded. */
    fun updateWidgets(context: Context, fetchNextState: Boolean) {
        WidgetUtils.updateAllWidgets(context)
    }

    private fun restore(): WeatherList? {
        val json = PrefsHelper.get("PREF_KEY_WEATHER_DATA", "", String::class.java, PrefsHelper.getPrefs("ad_mediation_prefs"))
        if (json.isEmpty()) return null
        return try {
            Gson().fromJson(json, WeatherList::class.java).also { cachedWeather = it }
        } catch (e: Exception) {
            null
        }
    }

    private fun serverUrl(): String {
        val context = com.live.wallpaper.theme.background.launcher.free.ThemeApplication.appContext!!
        val default = context.getString(R.string.weather_api_url)
        return PrefsHelper.get("weather_api_url", default, String::class.java, PrefsHelper.getPrefs("ad_mediation_prefs"))
    }
}
