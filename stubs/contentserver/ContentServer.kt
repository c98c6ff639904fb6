/*
 * Stand-in for the app's content server (not reachable here): a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the content API of app.api.ThemeApi from the data set in
 * content.json beside this file, and serves each resource's package (a zip made from its record)
 * and thumbnail (a PNG of its colour). See README, "Content lists".
 */
package contentserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

class ContentServer(dataFile: File, port: Int = 0) : JsonApiServer(port, "content-server") {

    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    fun start(): ContentServer = apply { server.start() }

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val host = "http://" + (exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
        when {
            path == "/api/category/list" -> {
                val type = query["type"]?.toIntOrNull()
                val list = data.getAsJsonArray("categories").filter { type == null || it.asJsonObject["type"].asInt == type }
                ok(exchange, JsonObject().apply { add("categoryList", array(list)) })
            }
            path == "/api/resource/list" -> {
                val key = query["key"] ?: ""
                if (data.getAsJsonArray("categories").none { it.asJsonObject["key"].asString == key }) {
                    return fail(exchange, 404, "unknown category $key")
                }
                val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val size = (query["size"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
                val items = resources { key in it.categories() }
                ok(exchange, JsonObject().apply { add("resourceList", array(pageOf(items, page, size).map { brief(it, host) })) })
            }
            path == "/api/layout/list" -> {
                val layouts = data.getAsJsonObject("layouts").getAsJsonArray(query["key"] ?: "")
                    ?: return fail(exchange, 404, "unknown layout key ${query["key"]}")
                val infoList = layouts.map { it.asJsonObject }.map { layout ->
                    // A layout without a category (the DIY row) lists no resources.
                    val category = layout["category"]?.asString
                    val items = resources { category != null && category in it.categories() }.take(layout["size"]?.asInt ?: 6)
                    JsonObject().apply {
                        addProperty("key", layout["key"].asString)
                        addProperty("name", layout["name"].asString)
                        addProperty("type", layout["type"].asInt)
                        addProperty("bannerKey", category)
                        addProperty("bannerRelationType", layout["type"].asInt)
                        layout["bannerType"]?.let { addProperty("bannerType", it.asInt) }
                        add("resourceList", array(items.map { brief(it, host) }))
                    }
                }
                ok(exchange, JsonObject().apply { add("infoList", array(infoList)) })
            }
            path == "/api/banner/list" -> {
                val banners = data.getAsJsonArray("banners").map { it.asJsonObject }.map { banner ->
                    JsonObject().apply {
                        addProperty("key", banner["key"].asString)
                        addProperty("type", banner["type"].asInt)
                        addProperty("relationKey", banner["relationKey"].asString)
                        addProperty("banner", "$host/images/${banner["key"].asString}.png")
                    }
                }
                ok(exchange, JsonObject().apply { add("bannerList", array(banners)) })
            }
            path == "/api/search" -> {
                val keyword = (query["keyword"] ?: "").trim().lowercase()
                val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
                val size = (query["size"]?.toIntOrNull() ?: 10).coerceAtLeast(1)
                val types = query["types"]?.split(",")?.mapNotNull { it.trim().toIntOrNull() }
                val matches = if (keyword.isEmpty()) emptyList() else resources { res ->
                    res["name"].asString.lowercase().contains(keyword) ||
                        res.getAsJsonArray("tags")?.any { it.asString.lowercase() == keyword } == true
                }.filter { types.isNullOrEmpty() || it["type"].asInt in types }
                val typeList = JsonObject()
                matches.groupBy { it["type"].asInt }.forEach { (type, list) ->
                    typeList.add(type.toString(), array(pageOf(list, page, size).map { brief(it, host) }))
                }
                ok(exchange, JsonObject().apply {
                    add("resourceListNew", typeList)
                    // With no match the hot resources are recommended instead.
                    add("recommends", array(if (matches.isEmpty()) hot().map { brief(it, host) } else emptyList()))
                })
            }
            path == "/api/search/hot" -> {
                val tags = data.getAsJsonArray("hotTags").map { tag ->
                    JsonObject().apply { addProperty("name", tag.asString); addProperty("key", tag.asString) }
                }
                ok(exchange, JsonObject().apply {
                    add("TagList", array(tags))
                    add("recommends", array(hot().map { brief(it, host) }))
                })
            }
            path.startsWith("/files/") && path.endsWith(".zip") -> {
                val res = resource(path.removePrefix("/files/").removeSuffix(".zip")) ?: return send(exchange, 404, "text/plain", ByteArray(0))
                send(exchange, 200, "application/zip", zipOf(res, host))
            }
            path.startsWith("/images/") && path.endsWith(".png") -> {
                val key = path.removePrefix("/images/").removeSuffix(".png")
                val color = (resource(key) ?: data.getAsJsonArray("banners").map { it.asJsonObject }.firstOrNull { it["key"].asString == key })
                    ?.get("color")?.asString ?: return send(exchange, 404, "text/plain", ByteArray(0))
                send(exchange, 200, "image/png", pngOf(color))
            }
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun resources(filter: (JsonObject) -> Boolean): List<JsonObject> =
        data.getAsJsonArray("resources").map { it.asJsonObject }.filter(filter)

    private fun resource(key: String): JsonObject? = resources { it["key"].asString == key }.firstOrNull()

    private fun hot(): List<JsonObject> = resources { it["hot"]?.asBoolean == true }

    private fun JsonObject.categories(): List<String> = getAsJsonArray("categories").map { it.asString }

    private fun pageOf(items: List<JsonObject>, page: Int, size: Int): List<JsonObject> =
        items.drop((page - 1) * size).take(size)

    /** A resource as the app's SourceBrief reads it. */
    private fun brief(res: JsonObject, host: String): JsonObject {
        val key = res["key"].asString
        return JsonObject().apply {
            addProperty("key", key)
            addProperty("name", res["name"].asString)
            addProperty("type", res["type"].asInt)
            res["widgetType"]?.let { addProperty("widgetType", it.asInt) }
            addProperty("isFree", if (res["free"]?.asBoolean == false) 1 else 0)
            addProperty("isNew", res["new"]?.asBoolean == true)
            addProperty("isHot", res["hot"]?.asBoolean == true)
            addProperty("packageUrl", "$host/files/$key.zip")
            addProperty("thumb", "$host/images/$key.png")
            addProperty("previewShort", "$host/images/$key.png")
        }
    }

    /**
     * The package of a resource: its record as resource.json in a folder named after its key, and
     * what the app reads from a package of its type, made from the record.
     */
    private fun zipOf(res: JsonObject, host: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            fun entry(name: String, bytes: ByteArray) {
                zip.putNextEntry(ZipEntry("${res["key"].asString}/$name"))
                zip.write(bytes)
                zip.closeEntry()
            }
            entry("resource.json", Gson().toJson(res).toByteArray())
            // A widget's package holds its spec (widgets_spec.json): its widget type and the
            // record's sizes.
            if (res["type"].asInt == 3) {
                entry("widgets_spec.json", Gson().toJson(JsonObject().apply {
                    addProperty("type", res["widgetType"].asInt)
                    add("sizes", res.getAsJsonArray("sizes") ?: JsonArray())
                }).toByteArray())
            }
            // A theme's package holds its wallpapers (wallpaper.jpg, wallpaper_2.jpg, ... in the
            // record's colours), its widgets' specs (widgets_spec.json, widgets_spec_1.json, ...)
            // and, with a control center of the data set, the control pack (config.json with its
            // package's address, and its thumbnail).
            res.getAsJsonArray("wallpapers")?.forEachIndexed { i, color ->
                entry(if (i == 0) "wallpaper.jpg" else "wallpaper_${i + 1}.jpg", pngOf(color.asString, "jpg"))
            }
            res.getAsJsonArray("widgets")?.forEachIndexed { i, spec ->
                entry(if (i == 0) "widgets_spec.json" else "widgets_spec_$i.json", Gson().toJson(spec).toByteArray())
            }
            res["controlCenter"]?.let { resource(it.asString) }?.let { control ->
                entry("config.json", Gson().toJson(JsonObject().apply {
                    addProperty("controlCenterUrl", "$host/files/${control["key"].asString}.zip")
                }).toByteArray())
                entry("controlCenterThumb.png", pngOf(control["color"].asString))
            }
            // A still wallpaper's package also holds its image.
            if (res["type"].asInt == 4) entry("wallpaper.png", pngOf(res["color"].asString))
            // A live wallpaper's package holds its video: an MP4 container of its record (this
            // stand-in encodes no frames).
            if (res["type"].asInt == 5) entry("video.mp4", mp4Of(Gson().toJson(res).toByteArray()))
            // A theme's or icon pack's package also holds its icons: icons.json names each
            // icon's app, and each icon is an image of its own.
            res.getAsJsonArray("icons")?.let { icons ->
                entry("icons.json", Gson().toJson(JsonObject().apply { add("list", icons) }).toByteArray())
                icons.forEach { icon -> entry("${icon.asJsonObject["icon"].asString}.jpg", pngOf(res["color"].asString, "jpg")) }
            }
        }
        return out.toByteArray()
    }

    /** An MP4 file: its "ftyp" box, then [payload] in a "free" box. */
    private fun mp4Of(payload: ByteArray): ByteArray {
        fun box(type: String, body: ByteArray) =
            java.nio.ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()
        return box("ftyp", "isom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isomiso2mp41".toByteArray()) + box("free", payload)
    }

    /** A 64×64 PNG (or another [format] of ImageIO's) of one colour ("#rrggbb"). */
    private fun pngOf(color: String, format: String = "png"): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val rgb = color.removePrefix("#").toInt(16)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, format, it) }.toByteArray()
    }

    companion object {
        /** `java -cp ... contentserver.ContentServer [port] [data file]`: serves until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: 8090
            val file = File(args.getOrNull(1) ?: "stubs/contentserver/content.json")
            val server = ContentServer(file, port).start()
            println("content server on ${server.url} with ${file.path}")
        }
    }
}
