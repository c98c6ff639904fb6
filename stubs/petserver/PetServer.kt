/*
 * Stand-in for the app's pet server (not reachable here): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the pet API of app.api.PetService from the data set in
 * pets.json beside this file (pets, goods, room backgrounds, widget styles and backgrounds), keeps
 * the favourite pet names it is sent, and serves each pet's package (a zip of its state images)
 * and the images of everything (a PNG of its colour). See README, "The virtual pet".
 */
package petserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import contentserver.JsonApiServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

class PetServer(dataFile: File, port: Int = 0) : JsonApiServer(port, "pet-server") {

    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val petNames = ConcurrentHashMap<String, String>()

    /** The favourite pet name last stored for a user's uuid. */
    fun petName(uuid: String): String? = petNames[uuid]

    fun start(): PetServer = apply { server.start() }

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        when {
            path == "/api/pet/list" -> ok(exchange, JsonObject().apply {
                add("petInfo", array(list("pets").map { pet ->
                    JsonObject().apply {
                        val key = pet["key"].asString
                        addProperty("key", key)
                        addProperty("originName", pet["originName"].asString)
                        addProperty("kind", pet["kind"].asInt)
                        addProperty("level", pet["level"].asInt)
                        addProperty("preview", "$host/images/$key.png")
                        addProperty("packageUrl", "$host/files/$key.zip")
                    }
                }))
            })
            path == "/api/pet/general" -> ok(exchange, JsonObject().apply {
                add("generaInfo", JsonObject().apply {
                    add("tools", array(list("tools").map { tool(it, host) }))
                    add("petBgList", array(list("petBackgrounds").map { bg ->
                        item(bg).apply {
                            addProperty("bgPet", "$host/images/${bg["key"].asString}.png")
                            addProperty("bgCarpet", "$host/images/${bg["key"].asString}.png")
                        }
                    }))
                    add("widgets", array(list("widgetStyles").map { sized(it, host) }))
                    add("bgList", array(list("widgetBackgrounds").map { sized(it, host) }))
                })
            })
            path == "/api/pet/food" -> {
                val pet = list("pets").firstOrNull { it["key"].asString == query["key"] }
                    ?: return fail(exchange, 404, "unknown pet ${query["key"]}")
                val foods = pet.getAsJsonArray("foods").map { it.asString }
                ok(exchange, JsonObject().apply {
                    add("foodList", array(list("tools").filter { it["key"].asString in foods }.map { tool(it, host) }))
                })
            }
            path == "/api/pet/name" && exchange.requestMethod == "POST" -> {
                val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                val uuid = body["uuid"]?.asString.orEmpty()
                val name = body["petName"]?.asString.orEmpty()
                if (uuid.isBlank() || name.isBlank()) return fail(exchange, 400, "uuid and petName are required")
                petNames[uuid] = name
                ok(exchange, JsonObject().apply { addProperty("petName", name) })
            }
            path.startsWith("/files/") && path.endsWith(".zip") -> {
                val key = path.removePrefix("/files/").removeSuffix(".zip")
                val pet = list("pets").firstOrNull { it["key"].asString == key } ?: return send(exchange, 404, "text/plain", ByteArray(0))
                send(exchange, 200, "application/zip", packageOf(key, pet["color"].asString))
            }
            path.startsWith("/images/") && path.endsWith(".png") -> {
                val key = path.removePrefix("/images/").removeSuffix(".png")
                val color = data.entrySet().flatMap { (_, value) -> value.asJsonArray.map { it.asJsonObject } }
                    .firstOrNull { it["key"].asString == key }?.get("color")?.asString
                    ?: return send(exchange, 404, "text/plain", ByteArray(0))
                send(exchange, 200, "image/png", pngOf(color.removePrefix("#").toInt(16)))
            }
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun list(name: String): List<JsonObject> = data.getAsJsonArray(name).map { it.asJsonObject }

    private fun item(src: JsonObject) = JsonObject().apply {
        addProperty("key", src["key"].asString)
        addProperty("name", src["name"].asString)
        addProperty("level", src["level"].asInt)
    }

    private fun tool(src: JsonObject, host: String) = item(src).apply {
        addProperty("type", src["type"].asInt)
        addProperty("preview", "$host/images/${src["key"].asString}.png")
    }

    /** A widget style or background: one image per widget size. */
    private fun sized(src: JsonObject, host: String) = item(src).apply {
        for (size in listOf("small", "medium", "large")) addProperty(size, "$host/images/${src["key"].asString}.png")
    }

    /**
     * A pet's package: its state images in a folder named after its key (the names the app's
     * Navigator reads; the images are PNGs, which the decoders recognise by their content).
     */
    private fun packageOf(key: String, color: String): ByteArray {
        val rgb = color.removePrefix("#").toInt(16)
        val states = mapOf("normal" to rgb, "hungry" to ((rgb shr 1) and 0x7f7f7f), "dirty" to 0x8b5a2b, "urination" to 0xe0d040)
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            states.forEach { (state, stateColor) ->
                zip.putNextEntry(ZipEntry("$key/$state.webp"))
                zip.write(pngOf(stateColor))
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    /** A 64×64 PNG of one colour. */
    private fun pngOf(rgb: Int): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        /** `java -cp ... petserver.PetServer [port] [data file]`: serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8092
            val file = File(args.getOrNull(1) ?: "stubs/petserver/pets.json")
            val server = PetServer(file, port).start()
            println("pet server on ${server.url} with ${file.path}")
        }
    }
}
