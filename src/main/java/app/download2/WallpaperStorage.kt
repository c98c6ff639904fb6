/*
 * Resolves on-disk locations for downloaded themes, wallpapers, widgets, live videos, control
 * assets, icons, pet and AI files, and unpacks their zip archives. Each getXxxDir call resolves
 * its folder once through ensureDirectory, caches the absolute path in a field that stays empty
 * until then, and returns it with a trailing "/". The resolve helpers glue path and name together
 * directly, so they rely on that trailing slash. For keys containing "~", they fall back to an
 * existing entry named by the part before "~". The rest holds zip extraction guarded by a
 * canonical-path check, and bitmap crop, round, blur and capture helpers.
 */
package app.download2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.view.View
import android.util.TypedValue
import debug.AdDebug
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Disk storage for downloaded resources: theme wallpapers, widget assets, live wallpaper videos,
 * control panel assets, icons, pet files, and AI files.
 *
 * Directory organization:
 * - External storage preferred; internal fallback.
 * - All directory paths are cached after first resolution.
 * - Video resources use dedicated file resolution with .mp4 extension.
 *
 * Naming:
 * - Resource files use dedicated naming patterns per resource type.
 */
object WallpaperStorage {
    // Cached directory paths - avoids repeated file system queries on each call.
    var wallpaperDir: String = ""
    /**
     * Each of these fields holds an absolute path without a trailing separator once resolved. The
     * empty string means not yet resolved, and every getter checks for it before resolving.
     */
    var themeDir: String = ""
    /**
     * Shared by getIconDiyFile and getIconFile, which both resolve the same "icon_diy" folder.
     */
    var iconDir: String = ""
    var widgetDiyDir: String = ""
    var controlDiyDir: String = ""
    var liveDir: String = ""
    var widgetDir: String = ""
    var petDir: String = ""
    var controlDir: String = ""
    var aiDir: String = ""
    var cacheDir: String = ""
    var movieDir: String = ""

    /**
     * With a parent, the folder is a child of it. Otherwise getExternalFilesDir is tried, and when
     * it returns null (external storage unavailable) the folder goes under internal filesDir. The
     * result of mkdirs is not checked, so the path is returned whether or not creation succeeded.
     */
    fun ensureDirectory(context: Context, dirName: String, parent: File?): String {
        val dir = if (parent != null) {
            File(parent, dirName)
        } else {
            context.getExternalFilesDir(dirName) ?: File(context.filesDir, dirName)
        }
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    fun getControlResource(context: Context, key: String): File {
        val dir = getControlDir(context)
        return resolveDirFile(dir, key)
    }

    /**
     * Uses the same controlDir cache as getControlDir, so both calls point into one folder. The
     * archive always has the fixed name tmp.zip, so each call returns the same file.
     */
    fun getControlZipPath(context: Context): String {
        if (controlDir.isEmpty()) {
            controlDir = ensureDirectory(context, "control", null)
        }
        return "$controlDir/tmp.zip"
    }

    fun getControlDir(context: Context): String {
        if (controlDir.isEmpty()) {
            controlDir = ensureDirectory(context, "control", null)
        }
        return "$controlDir/"
    }

    fun getWidgetFile(context: Context, key: String, file: String): File {
        val titleWidget = key
        val widgetPath = getWidgetDir(context)

        return resolveFile(widgetPath, titleWidget, "/$file")
    }

    fun getWidgetResource(context: Context, key: String): File {
        val widgetPath = getWidgetDir(context)
        return resolveDirFile(widgetPath, key)
    }

    /**
     * path must already end with "/" because it is concatenated directly. Example: path
     * ".../widget/" and name "clock~2" return ".../widget/clock" if that is an existing directory,
     * otherwise ".../widget/clock~2".
     */
    fun resolveDirFile(path: String, name: String): File {
        if (!name.contains("~")) {
            return File("$path$name")
        }

        // A name with "~" resolves to its part before "~" when that directory exists
        val prefix = name.indexOf("~")
        val baseName = if (prefix != -1) name.substring(0, prefix) else name
        val baseFile = File("$path$baseName")

        return if (baseFile.exists() && baseFile.isDirectory) baseFile else File("$path$name")
    }

    fun getThemeDir(context: Context): String {
        if (themeDir.isEmpty()) {
            themeDir = ensureDirectory(context, "theme", null)
        }
        return "$themeDir/"
    }

    /**
     * Yields "" when the spec file is missing or cannot be read, so callers can't tell an empty
     * file from a missing one.
     */
    fun getWidgetSpecJson(context: Context, key: String): String {
        val file = getWidgetFile(context, key, "widgets_spec.json")
        return readWidgetJson(file)
    }

    fun getThemeAsset(context: Context, key: String, file: String): File {
        val themeDirPath = getThemeDir(context)
        return resolveFile(themeDirPath, key, "/$file")
    }

    /**
     * Same result as getThemeAsset, which it calls unchanged.
     */
    fun getThemeFile(context: Context, key: String, file: String): File {
        return getThemeAsset(context, key, file)
    }

    fun getLiveDir(context: Context): String {
        if (liveDir.isEmpty()) {
            liveDir = ensureDirectory(context, "live", null)
        }
        return "$liveDir/"
    }

    /**
     * Example: key "sea~v2" returns ".../live/sea.mp4" when that file exists, otherwise
     * ".../live/sea~v2.mp4".
     */
    fun getLiveVideoFile(context: Context, key: String): File {
        val livePath = getLiveDir(context)
        return resolveFileByExtension(livePath, key, ".mp4")
    }

    fun getWidgetDir(context: Context): String {
        if (widgetDir.isEmpty()) {
            widgetDir = ensureDirectory(context, "widget", null)
        }
        return "$widgetDir/"
    }

    /**
     * DIY files sit flat under widget_diy with no "~" fallback. The same holds for the control and
     * icon DIY getters below.
     */
    fun getWidgetDiyFile(context: Context, key: String): File {
        if (widgetDiyDir.isEmpty()) {
            widgetDiyDir = ensureDirectory(context, "widget_diy", null)
        }
        return File("$widgetDiyDir/$key")
    }

    fun getControlDiyFile(context: Context, key: String): File {
        if (controlDiyDir.isEmpty()) {
            controlDiyDir = ensureDirectory(context, "control_diy", null)
        }
        return File("$controlDiyDir/$key")
    }

    fun getIconDiyFile(context: Context, key: String): File {
        if (iconDir.isEmpty()) {
            iconDir = ensureDirectory(context, "icon_diy", null)
        }
        return File("$iconDir/$key")
    }

    /**
     * Example: key "pack" and icon "phone" give icon_diy/pack/phone.jpg. The ".jpg" extension is
     * always appended.
     */
    fun getIconFile(context: Context, key: String, icon: String): File {
        if (iconDir.isEmpty()) {
            iconDir = ensureDirectory(context, "icon_diy", null)
        }
        return File("$iconDir/$key/$icon.jpg")
    }

    fun getWallpaperDir(context: Context): String {
        if (wallpaperDir.isEmpty()) {
            wallpaperDir = ensureDirectory(context, "wallpaper", null)
        }
        return "$wallpaperDir/"
    }

    /**
     * Returns "" when the file is absent, is a directory, or reading throws. Content is decoded
     * chunk by chunk with the platform default charset, and the loop ends when read returns -1 or
     * 0.
     */
    fun readWidgetJson(file: File): String {
        if (file.isFile && file.exists()) {
            try {
                val builder = StringBuilder("")
                val `is` = FileInputStream(file)
                var len: Int = -1
                val buffer = ByteArray(1024)
                len = `is`.read(buffer)
                while (len > 0) {
                    builder.append(String(buffer, 0, len))
                    len = `is`.read(buffer)
                }
                `is`.close()
                return builder.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                if (AdDebug.debugEnabled) {
                    Log.w("a", "getWidgetJson fail", e)
                }
                return ""
            }
        }
        return ""
    }

    fun getAiDir(context: Context): String {
        if (aiDir.isEmpty()) {
            aiDir = ensureDirectory(context, "ai", null)
        }
        return "$aiDir/"
    }

    /**
     * Unlike the other dir getters, this returns the path without a trailing "/". getPetDirPath
     * adds it, and getPetFile relies on that.
     */
    fun getPetDirectory(context: Context): String {
        if (petDir.isEmpty()) {
            petDir = ensureDirectory(context, "pet", null)
        }
        return petDir
    }

    fun getPetDirPath(context: Context): String {
        return "${getPetDirectory(context)}/"
    }

    fun getPetFile(context: Context, key: String): File {
        return File("${getPetDirPath(context)}$key")
    }


    /**
     * Looks in the wallpaper folder, while getWallpaperFileAt looks inside a theme folder.
     */
    fun getWallpaperImage(context: Context, key: String): File {
        val themePath = getWallpaperDir(context)
        return resolveFileByExtension(themePath, key, ".jpg")
    }

    /**
     * Index 0 maps to wallpaper.jpg; any other index n maps to wallpaper_(n+1).jpg. For example,
     * index 1 gives wallpaper_2.jpg and index 2 gives wallpaper_3.jpg, so no file is ever named
     * wallpaper_1.jpg.
     */
    fun getWallpaperFileAt(context: Context, index: Int, key: String): File {
        val segment = if (index == 0) "/wallpaper.jpg" else "/wallpaper_" + (index + 1) + ".jpg"
        val themePath = getThemeDir(context)
        return resolveFile(themePath, key, segment)
    }

    // --- File Access ---

    fun resolveFile(path: String, name: String, filename: String): File {
        // filename is expected to start with "/". In the base-folder branch the slash is stripped
        // because File(parent, child) inserts the separator itself. Example: ".../theme/" +
        // "neon~3" + "/wallpaper.jpg" becomes ".../theme/neon/wallpaper.jpg" when the neon folder
        // exists.
        if (!name.contains("~")) {
            return File("$path$name$filename")
        }

        val prefix = name.indexOf("~")
        val baseName = if (prefix != -1) name.substring(0, prefix) else name
        val baseFile = File("$path$baseName")

        return if (baseFile.exists() && baseFile.isDirectory) {
            File(baseFile, filename.removePrefix("/"))
        } else {
            File("$path$name$filename")
        }
    }

    /**
     * Unlike resolveFile, the fallback here must be an existing regular file, base name plus
     * extension, not a directory.
     */
    fun resolveFileByExtension(path: String, name: String, extension: String): File {
        if (!name.contains("~")) {
            return File("$path$name$extension")
        }

        val prefix = name.indexOf("~")
        val baseName = if (prefix != -1) name.substring(0, prefix) else name
        val baseFile = File(path + baseName + extension)

        return if (baseFile.exists() && baseFile.isFile) baseFile else File("$path$name$extension")
    }

    /**
     * Yields null for a missing path and for a directory, so callers get back only readable
     * regular files.
     */
    fun existingFile(file: File): File? {
        return if (file.exists() && file.isFile) file else null
    }

    @Throws(IOException::class)
    fun copyFile(source: File, dest: File) {
        // Copies in 1024-byte chunks and overwrites dest. The nested finally blocks close both
        // streams even when a read or write throws, and the IOException then reaches the caller.
        val input = FileInputStream(source)
        try {
            val output = FileOutputStream(dest)
            try {
                val buf = ByteArray(1024)
                var bytesRead: Int
                while ((input.read(buf).also { bytesRead = it }) > 0) {
                    output.write(buf, 0, bytesRead)
                }
            } finally {
                output.close()
            }
        } finally {
            input.close()
        }
    }

    /**
     * Extracts zipname into path, which must end with "/", renaming the archive's top-level folder
     * to key. Example with key "k1": entries "Sky/" and "Sky/a.png" set prefixVideo to "Sky/" and
     * produce path/k1/ and path/k1/a.png. A root-level file "a.png" makes the prefix "a.png/",
     * which it does not start with, so it is written as path/a.png. Returns true once all entries
     * are processed and false on any IOException, including one thrown by isInsideDir.
     */
    fun unpackZip(zipname: String, path: String, key: String): Boolean {
        if (AdDebug.debugEnabled) {
            Log.d("a", "unpackZip, zipname: $zipname, path: $path, key $key")
        }
        val filename = zipname
        var prefixVideo: String = ""
        try {
            val `is` = FileInputStream(filename)
            val zis = ZipInputStream(
                BufferedInputStream(
                    `is`
                )
            )
            var entry: ZipEntry? = null
            var source: InputStream? = null
            var dest: FileOutputStream? = null
            val buf = ByteArray(1024)
            var len = 0
            entry = zis.nextEntry
            while (entry != null) {
                var filename = entry.name
                var filePath: String

                // The archive's top-level folder is extracted into a folder named after key
                if (prefixVideo.isEmpty()) {
                    // Only a file entry can set the prefix here, and it uses the text before its
                    // first "/". path/<key>/ is created at that moment so later file writes have a
                    // parent.
                    if (!entry.isDirectory) {
                        val splitice = arrayOf("/")
                        val names = filename.split(*splitice)
                        if (names.isNotEmpty() && names.size > 0) {
                            prefixVideo = names[0]
                            prefixVideo += "/"
                            File("$path$key/").mkdirs()
                        }
                    }
                }

                if (prefixVideo.isNotEmpty()) {
                    if (filename.startsWith(prefixVideo)) {
                        filename = filename.replaceFirst(prefixVideo, "$key/")
                    }
                }

                // A directory entry seen before any prefix becomes the prefix itself and maps to
                // the key folder. Later directory entries are renamed the same way as files.
                if (entry.isDirectory) {
                    if (prefixVideo.isEmpty()) {
                        prefixVideo = filename
                        filename = "$key/"
                    } else {
                        if (filename.startsWith(prefixVideo)) {
                            filename = filename.replaceFirst(prefixVideo, "$key/")
                        }
                    }
                    filePath = "$path$filename"
                    if (isInsideDir(path, filePath)) {
                        File(filePath).mkdirs()
                    }
                } else {
                    // Entries under the macOS metadata folder are skipped, as is any entry whose
                    // resolved path falls outside path.
                    val excludeMacSystem = "__MACOSX/"
                    if (!filename.contains(
                            excludeMacSystem
                        ) && isInsideDir(path, "$path$filename")) {
                        filePath = "$path$filename"
                        source = zis
                        dest = FileOutputStream(filePath)
                        // ZipInputStream returns -1 at the end of the current entry, so this
                        // copies exactly one entry's bytes.
                        while ((source.read(buf).also { len = it }) != -1) {
                            dest.write(buf, 0, len)
                        }
                        dest.close()
                    }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
            zis.close()
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            if (AdDebug.debugEnabled) {
                Log.w("a", "unpackZip fail", e)
            }
        }
        return false
    }

    /**
     * Canonicalising resolves ".." and symlinks before comparing. Example: base "/data/x" with
     * entry "../evil" canonicalises to "/data/evil", which is rejected. Appending the separator
     * keeps "/data/xy" from passing as inside "/data/x".
     */
    @Throws(IOException::class)
    private fun isInsideDir(baseDir: String, filePath: String): Boolean {
        val base = File(baseDir).canonicalFile
        val target = File(filePath).canonicalFile
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return target == base || target.path.startsWith(prefix)
    }

    /**
     * Writes only the first .mp4, .png or .jpg entry, matched case-sensitively, as path/<key>.mp4
     * or path/<key>.jpg. PNG bytes are saved unchanged under the .jpg name. Returns true only if
     * such an entry was written, and false when there is none or an IOException occurs.
     */
    fun extractMediaFromZip(zipname: String, path: String, key: String): Boolean {
        if (AdDebug.debugEnabled) {
            Log.d("a", "unpackZip, zipname: $zipname, path: $path")
        }
        val filename = zipname
        var realfile: Boolean = false
        try {
            val `is` = FileInputStream(filename)
            val zis = ZipInputStream(
                BufferedInputStream(
                    `is`
                )
            )
            var entry: ZipEntry? = null
            var source: InputStream? = null
            var dest: FileOutputStream? = null
            val buf = ByteArray(1024)
            var len = 0
            entry = zis.nextEntry
            while (entry != null) {
                var filename = entry.name
                if (!entry.isDirectory) {
                    if (filename.endsWith(".mp4")) {
                        filename = "$key.mp4"
                    } else if (filename.endsWith(".png")) {
                        filename = "$key.jpg"
                    } else if (filename.endsWith(".jpg")) {
                        filename = "$key.jpg"
                    } else {
                        filename = ""
                    }
                    if (filename.isNotEmpty()) {
                        val filePath = "$path$filename"
                        source = zis
                        dest = FileOutputStream(filePath)
                        while ((source.read(buf).also { len = it }) != -1) {
                            dest.write(buf, 0, len)
                        }
                        dest.close()
                        zis.closeEntry()
                        realfile = true
                        // Leaves the loop after the first media file, so later entries are never
                        // read.
                        break
                    }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
            zis.close()
            return realfile
        } catch (e: IOException) {
            e.printStackTrace()
            if (AdDebug.debugEnabled) {
                Log.w("a", "unpackZip fail", e)
            }
        }
        return false
    }

    /**
     * Creates missing parent folders, then overwrites the file as UTF-8. A filename with no parent
     * makes parentFile null, which throws inside the try, so nothing is written and only a stack
     * trace is printed.
     */
    fun writeTextFile(context: Context, fileContents: String, filename: String) {
        try {
            val descFile = File(filename)
            val parentFolder = descFile.parentFile
            if (!parentFolder.exists()) parentFolder.mkdirs()
            descFile.writeText(fileContents)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the middle third in each dimension. Example: 900x600 gives a 300x200 crop at
     * (300,200). A side under 3 px yields a zero size, createBitmap throws, and the original
     * bitmap is returned. Blur failures are swallowed in blurBitmap, so the crop may come back
     * unblurred.
     */
    fun cropCenterRegion(context: Context, bitmap: Bitmap): Bitmap {
        try {
            val width = bitmap.width / 3
            val height = bitmap.height / 3
            val x = (bitmap.width - width) / 2
            val y = (bitmap.height - height) / 2
            val result = Bitmap.createBitmap(bitmap, x, y, width, height)
            blurBitmap(context, result)
            return result
        } catch (e: Exception) {
            return bitmap
        }
    }

    /**
     * The rounded rectangle acts as an opaque mask. SRC_IN then keeps source pixels only where the
     * mask was drawn, so only the mask's alpha matters, not its grey colour. radiusPx is in
     * pixels, and the source is returned unchanged if anything throws.
     */
    fun roundCorners(source: Bitmap, radiusPx: Int): Bitmap {
        try {
            val result = Bitmap.createBitmap(
                source.width, source.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(result)

            val color = Color.parseColor("#ff424242")
            val paint = Paint()
            val rect = Rect(0, 0, source.width, source.height)
            val rectF = RectF(rect)
            val roundPx = radiusPx.toFloat()

            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.setColor(color)
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(source, rect, rect, paint)

            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return source
        }
    }

    /**
     * Crops a centred square with the shorter side. Example: 1080x1920 gives a 1080 square
     * starting at y=420, which is then rounded.
     */
    fun cropSquareRounded(source: Bitmap, radiusPx: Int): Bitmap {
        val w = source.width
        val h = source.height
        val size = if (w > h) h else w
        val x = (w - size) / 2
        val y = (h - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        return roundCorners(squared, radiusPx)
    }

    /**
     * The result is truncated, not rounded. Example: at density 2.75, 10dp is 27.5 and becomes 27.
     */
    fun dpToPixels(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns null for a view not yet measured (zero width or height) and for any Throwable,
     * including running out of memory.
     */
    fun captureView(view: View): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val width = view.width
            val height = view.height
            if (width == 0 || height == 0) return null
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(result))
            bitmap = result
        } catch (ignored: Throwable) {
        }
        return bitmap
    }

    /**
     * A blurred copy of [bitmap], which stays as it is (Glide may share it, or it may not be
     * mutable); null when no copy can be made.
     */
    fun blurredCopy(context: Context, bitmap: Bitmap): Bitmap? =
        bitmap.copy(Bitmap.Config.ARGB_8888, true)?.also { blurBitmap(context, it) }

    /**
     * Blurs bitmap in place with radius 24, inside the 0–25 range ScriptIntrinsicBlur accepts.
     * copyTo needs a mutable bitmap. Any exception or OutOfMemoryError leaves the bitmap as it
     * was, and the finally block releases every RenderScript object created so far.
     */
    fun blurBitmap(context: Context, bitmap: Bitmap) {
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null
        try {
            val radius = 24f
            rs = RenderScript.create(context)
            input = Allocation.createFromBitmap(rs, bitmap)
            output = Allocation.createTyped(rs, input.type)
            script = ScriptIntrinsicBlur.create(rs, input.element)
            script?.setRadius(radius)
            script?.setInput(input)
            script?.forEach(output)
            output.copyTo(bitmap)
        } catch (e: Exception) {
            // Ignore blur errors
        } catch (e: OutOfMemoryError) {
            // Ignore OOM errors
        } finally {
            input?.destroy()
            output?.destroy()
            rs?.destroy()
            script?.destroy()
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. If listFiles returns null, the non-null assignment throws, the exception is
     * printed, and that directory stays.
     */
    fun deleteRecursively(file: File) {
        try {
            if (!file.exists()) return
            if (file.isDirectory) {
                val children: Array<File> = file.listFiles()
                for (child in children) {
                    deleteRecursively(child)
                }
            }
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
