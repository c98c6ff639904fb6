/*
 * Stand-in for the weather server behind app.widget.WeatherManager (not reachable here): a small
 * HTTP server on the JDK's com.sun.net.httpserver that answers GET /data/2.5/forecast?lat=&lon=
 * with a five-day, 3-hourly forecast for the place. The forecast is computed, not stored: the
 * temperature from the latitude, the season and the local solar hour, the sky from the
 * temperature and a number drawn from the place and the day; the city is the nearest one of
 * cities.json beside this file. See README, "Widgets".
 */
package weatherserver

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class WeatherServer(citiesFile: File, port: Int = 0) {

    private class City(val name: String, val country: String, val lat: Double, val lon: Double)

    private val cities: List<City> = JsonParser.parseString(citiesFile.readText()).asJsonArray.map {
        val o = it.asJsonObject
        City(o["name"].asString, o["country"].asString, o["lat"].asDouble, o["lon"].asDouble)
    }
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The port it listens on (a free one when started with port 0). */
    val port: Int get() = server.address.port

    /** The base URL to point the app's weather_api_url setting at. */
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "weather-server").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, """{"cod":"500","message":${Gson().toJson(e.toString())}}""")
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): WeatherServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            k to URLDecoder.decode(v, "UTF-8")
        }
        if (exchange.requestURI.path != "/data/2.5/forecast") {
            send(exchange, 404, """{"cod":"404","message":"not found"}""")
            return
        }
        val lat = query["lat"]?.toDoubleOrNull()
        val lon = query["lon"]?.toDoubleOrNull()
        if (lat == null || lon == null || abs(lat) > 90 || abs(lon) > 180) {
            send(exchange, 400, """{"cod":"400","message":"wrong latitude or longitude"}""")
            return
        }
        send(exchange, 200, Gson().toJson(forecast(lat, lon, System.currentTimeMillis() / 1000)))
    }

    /** 40 entries, 3 hours apart, from the last 3-hour mark before [now] (seconds). */
    fun forecast(lat: Double, lon: Double, now: Long): Map<String, Any> {
        val start = now - now % (3 * 3600)
        val list = (0 until 40).map { i ->
            val dt = start + i * 3 * 3600L
            val temp = temperature(lat, lon, dt)
            val sky = sky(lat, lon, dt, temp)
            mapOf(
                "dt" to dt,
                "main" to mapOf("temp" to round1(temp), "temp_min" to round1(temp - 1.5), "temp_max" to round1(temp + 1.5)),
                "weather" to listOf(mapOf("main" to sky, "icon" to icon(sky, lon, dt)))
            )
        }
        val city = cities.minByOrNull { distance(lat, lon, it.lat, it.lon) }!!
        return mapOf(
            "cod" to "200",
            "message" to 0,
            "list" to list,
            "city" to mapOf("name" to city.name, "country" to city.country, "coord" to mapOf("lat" to lat, "lon" to lon))
        )
    }

    /** Warm at the equator, cold at the poles, summer by hemisphere, warmest at 15:00 solar time. */
    private fun temperature(lat: Double, lon: Double, dt: Long): Double {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = dt * 1000 }
        val dayOfYear = utc.get(Calendar.DAY_OF_YEAR)
        val season = cos(2 * PI * (dayOfYear - 196) / 365.0) * (if (lat >= 0) 1 else -1) * (abs(lat) / 90.0) * 15
        val solarHour = (utc.get(Calendar.HOUR_OF_DAY) + lon / 15.0 + 24) % 24
        val daily = cos(2 * PI * (solarHour - 15) / 24.0) * 5
        return 28 - abs(lat) * 0.55 + season + daily
    }

    private fun sky(lat: Double, lon: Double, dt: Long, temp: Double): String {
        val day = dt / 86400
        val draw = ((lat * 73 + lon * 37 + day * 11).roundToInt() % 10 + 10) % 10
        return when {
            draw < 2 -> if (temp < 0) "Snow" else "Rain"
            draw < 5 -> "Clouds"
            else -> "Clear"
        }
    }

    private fun icon(sky: String, lon: Double, dt: Long): String {
        val solarHour = ((dt / 3600) % 24 + lon / 15.0 + 24) % 24
        val code = when (sky) { "Clear" -> "01"; "Clouds" -> "03"; "Rain" -> "10"; else -> "13" }
        return code + if (solarHour in 6.0..18.0) "d" else "n"
    }

    private fun round1(v: Double) = (v * 10).roundToInt() / 10.0

    private fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val r = PI / 180
        val a = sin((lat2 - lat1) * r / 2).let { it * it } +
            cos(lat1 * r) * cos(lat2 * r) * sin((lon2 - lon1) * r / 2).let { it * it }
        return 2 * asin(sqrt(a))
    }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** Runs the server: [port] [cities.json]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8091
            val file = File(args.getOrNull(1) ?: "stubs/weatherserver/cities.json")
            val server = WeatherServer(file, port).start()
            println("weather server at ${server.url}")
        }
    }
}
