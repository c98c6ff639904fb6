/*
 * Runs FetchWeatherLambda against a local weather server, or against an address where the fetch
 * fails, then checks WeatherManager's shared state. The state is static, so reset clears
 * cachedWeather and sets loadState to ERROR before every test. A server started by a test is
 * stopped after it. The fetch reads its URL from a preference, which is how each test points it at
 * its own address.
 */
package app.widget

import app.result.WeatherStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PrefsHelper
import weatherserver.WeatherServer
import java.io.File
import java.util.Calendar

/** The weather of the weather widgets: fetched for a place, kept, and the failure state. */
@RunWith(RobolectricTestRunner::class)
class WeatherManagerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PrefsHelper.getPrefs("ad_mediation_prefs")
    private var server: WeatherServer? = null

    @Before
    fun reset() {
        WeatherManager.cachedWeather = null
        WeatherManager.loadState = WeatherStatus.ERROR
    }

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun theWeatherOfThePlaceIsFetchedAndKept() {
        // The server serves the stub file. Keeping it in the field lets stop() shut it down even
        // when an assertion fails.
        val server = WeatherServer(File("stubs/weatherserver/cities.json")).start().also { server = it }
        PrefsHelper.put("weather_api_url", server.url, prefs)

        runBlocking { FetchWeatherLambda(app, 48.85f, 2.35f, false).invoke(this) }

        assertEquals(WeatherStatus.SUCCESS, WeatherManager.loadState)
        val weather = WeatherManager.cachedWeather!!
        assertEquals("Paris", weather.city?.name)
        assertEquals(40, weather.list!!.size)
        // Every entry of a day carries that day's lowest and highest temperature.
        val calendar = Calendar.getInstance()
        // Groups entries by local calendar day. dt is in seconds, so it is multiplied by 1000
        // before going into the Calendar.
        weather.list!!.groupBy { calendar.timeInMillis = it.dt * 1000; calendar.get(Calendar.DAY_OF_YEAR) }.values.forEach { day ->
            val mains = day.map { it.main!! }
            assertEquals(1, mains.map { it.temp_min to it.temp_max }.distinct().size)
            assertTrue(mains.all { it.temp_min < it.temp && it.temp < it.temp_max })
        }
        // The current weather is an entry that has already begun, compared in seconds.
        assertTrue(WeatherManager.getCurrentWeather()!!.dt <= System.currentTimeMillis() / 1000)
        // The fetched weather is also saved as text in preferences, along with a refresh time.
        assertTrue(prefs.getString("PREF_KEY_WEATHER_DATA", "")!!.contains("Paris"))
        assertTrue(prefs.getLong("PREF_KEY_WEATHER_REFRESH_TIME", 0) > 0)
    }

    @Test
    fun anUnreachableServerLeavesTheErrorState() {
        PrefsHelper.put("weather_api_url", "http://127.0.0.1:9/", prefs)
        // Set to SUCCESS first, so the check below proves that the failed fetch itself writes
        // ERROR.
        WeatherManager.loadState = WeatherStatus.SUCCESS

        runBlocking { FetchWeatherLambda(app, 48.85f, 2.35f, false).invoke(this) }

        assertEquals(WeatherStatus.ERROR, WeatherManager.loadState)
        assertNull(WeatherManager.cachedWeather)
    }
}
