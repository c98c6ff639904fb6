/*
 * The HTTP layer of the stand-in servers (content, pet, AI; see README): a server on the JDK's
 * com.sun.net.httpserver bound to 127.0.0.1 that hands each request to [handle] and answers in
 * the apps' JSON envelope (errorCode, errorMsg, data).
 */
package contentserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

abstract class JsonApiServer(port: Int, threadName: String, threads: Int = 4) {

    protected val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The port it listens on (a free one when started with port 0). */
    val port: Int get() = server.address.port

    /** The base URL to point the app's setting at. */
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.executor = Executors.newFixedThreadPool(threads) { r -> Thread(r, threadName).apply { isDaemon = true } }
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

    fun stop() = server.stop(0)

    protected abstract fun handle(exchange: HttpExchange)

    protected fun array(items: List<JsonElement>): JsonArray = JsonArray().apply { items.forEach { add(it) } }

    protected fun ok(exchange: HttpExchange, body: JsonObject) {
        val result = JsonObject().apply { addProperty("errorCode", 0); add("data", body) }
        send(exchange, 200, "application/json", result.toString().toByteArray())
    }

    protected fun fail(exchange: HttpExchange, code: Int, message: String) {
        val result = JsonObject().apply { addProperty("errorCode", code); addProperty("errorMsg", message) }
        send(exchange, 200, "application/json", result.toString().toByteArray())
    }

    protected open fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    protected fun params(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (name, value) = it.split("=", limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}
