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
import contentserver.JsonApiServer
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlin.random.Random

class AiServer(port: Int = 0, private val pendingMillis: Long = 1500L) : JsonApiServer(port, "ai-server", 2) {

    private class Job(val created: Long, val image: Future<ByteArray>)

    private val painter = Executors.newSingleThreadExecutor { r -> Thread(r, "ai-painter").apply { isDaemon = true } }
    private val jobs = ConcurrentHashMap<String, Job>()
    private val counter = AtomicInteger()

    fun start(): AiServer = apply { server.start() }

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        when {
            path == "/api/ai/create" && exchange.requestMethod == "POST" -> {
                val request = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                val prompt = request["prompt"]?.asString?.trim().orEmpty()
                if (prompt.isEmpty()) return fail(exchange, 400, "empty prompt")
                val style = request["style"]?.asInt ?: 0
                val key = "ai${counter.incrementAndGet()}_${Integer.toHexString(prompt.hashCode())}"
                jobs[key] = Job(System.currentTimeMillis(), painter.submit<ByteArray> { paint(prompt, style) })
                ok(exchange, JsonObject().apply {
                    addProperty("resourceKey", key)
                    // Seconds to the first result call, then between the calls.
                    addProperty("time", "${(pendingMillis / 1000).coerceAtLeast(1)},1")
                    addProperty("total", 30)
                })
            }
            path == "/api/ai/result" -> {
                val key = query["resKey"].orEmpty()
                val job = jobs[key] ?: return fail(exchange, 404, "unknown resource $key")
                val ready = job.image.isDone && System.currentTimeMillis() - job.created >= pendingMillis
                ok(exchange, JsonObject().apply {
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

    /** Its answers are never cached (a result call polls the same URL). */
    override fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Cache-Control", "no-store")
        super.send(exchange, status, type, body)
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
