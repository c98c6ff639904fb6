/*
 * Stand-in for the app's AI image service (not reachable here): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the calls of app.api.AiApi. A create call starts drawing an
 * image from the prompt and the style (each word of the prompt gives a colour, the style the
 * pattern); the result call answers "pending" (status 0) until the image is drawn and at least
 * pendingMillis have passed, then status 1 with the image's URL. See README, "AI images".
 */
package aiserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlin.random.Random

class AiServer(port: Int = 0, private val pendingMillis: Long = 1500L) {

    private class Job(val created: Long, val image: Future<ByteArray>)

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val painter = Executors.newSingleThreadExecutor { r -> Thread(r, "ai-painter").apply { isDaemon = true } }
    private val jobs = ConcurrentHashMap<String, Job>()
    private val counter = AtomicInteger()

    val port: Int get() = server.address.port

    /** The base URL to point the app's ai_api_url setting at. */
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "ai-server").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): AiServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        when {
            path == "/api/ai/create" && exchange.requestMethod == "POST" -> {
                val request = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                val prompt = request["prompt"]?.asString?.trim().orEmpty()
                if (prompt.isEmpty()) return answer(exchange, 400, "empty prompt", null)
                val style = request["style"]?.asInt ?: 0
                val key = "ai${counter.incrementAndGet()}_${Integer.toHexString(prompt.hashCode())}"
                jobs[key] = Job(System.currentTimeMillis(), painter.submit<ByteArray> { paint(prompt, style) })
                answer(exchange, 0, null, JsonObject().apply {
                    addProperty("resourceKey", key)
                    // Seconds to the first result call, then between the calls.
                    addProperty("time", "${(pendingMillis / 1000).coerceAtLeast(1)},1")
                    addProperty("total", 30)
                })
            }
            path == "/api/ai/result" -> {
                val key = query["resKey"].orEmpty()
                val job = jobs[key] ?: return answer(exchange, 404, "unknown resource $key", null)
                val ready = job.image.isDone && System.currentTimeMillis() - job.created >= pendingMillis
                answer(exchange, 0, null, JsonObject().apply {
                    addProperty("status", if (ready) 1 else 0)
                    if (ready) addProperty("url", "$host/api/ai/image/$key.png")
                })
            }
            path.startsWith("/api/ai/image/") && path.endsWith(".png") -> {
                val job = jobs[path.removePrefix("/api/ai/image/").removeSuffix(".png")]
                if (job == null || !job.image.isDone) send(exchange, 404, "text/plain", ByteArray(0))
                else send(exchange, 200, "image/png", job.image.get())
            }
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    /** A 256×256 PNG: the prompt's words give the colours, the style (0-3) the pattern. */
    private fun paint(prompt: String, style: Int): ByteArray {
        val size = 256
        val words = prompt.lowercase().split(Regex("\\W+")).filter { it.isNotEmpty() }
        val colours = words.map { Color(it.hashCode() and 0xFFFFFF) }.ifEmpty { listOf(Color.GRAY) }
        val random = Random(prompt.hashCode() * 31 + style)
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        when (style) {
            1 -> {
                g.color = colours.first().darker()
                g.fillRect(0, 0, size, size)
                repeat(16) { i ->
                    val r = 16 + random.nextInt(48)
                    g.color = colours[i % colours.size]
                    g.fillOval(random.nextInt(size) - r, random.nextInt(size) - r, 2 * r, 2 * r)
                }
            }
            2 -> {
                val band = size / 8
                for (i in 0 until 8) {
                    g.color = colours[i % colours.size]
                    g.fillRect(0, i * band, size, band)
                }
            }
            3 -> {
                val tile = size / 8
                for (x in 0 until 8) for (y in 0 until 8) {
                    g.color = colours[random.nextInt(colours.size)]
                    g.fillRect(x * tile, y * tile, tile, tile)
                }
            }
            else -> {
                g.paint = GradientPaint(0f, 0f, colours.first(), size.toFloat(), size.toFloat(), colours.last().brighter())
                g.fillRect(0, 0, size, size)
            }
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun answer(exchange: HttpExchange, code: Int, message: String?, data: JsonObject?) {
        val body = JsonObject().apply {
            addProperty("errorCode", code)
            message?.let { addProperty("errorMsg", it) }
            data?.let { add("data", it) }
        }
        send(exchange, 200, "application/json", body.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.responseHeaders.set("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    private fun params(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (name, value) = it.split("=", limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        /** `java -cp ... aiserver.AiServer [port]`: serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AiServer(args.getOrNull(0)?.toInt() ?: 8091).start()
            println("AI server on ${server.url}")
        }
    }
}
