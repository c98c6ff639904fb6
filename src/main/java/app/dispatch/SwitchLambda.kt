/*
 * Runs one of many unrelated small bodies, chosen by `kind`, against the object held in `target`,
 * so one class can stand for many zero-argument functions. `invoke` is the only entry point: each
 * branch casts `target` to the type that branch needs and returns a branch-specific result (a
 * Boolean, Unit, a built object, a list, a map or a log string). A `target` of the wrong type for
 * its `kind` fails with a cast exception. The two fields are the only state the instance holds.
 * Branches that lock do so on monitors owned by the target (the observer's tracker list, the
 * recomposer's `stateLock`), never on this instance.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import android.view.inputmethod.BaseInputConnection
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.i_2
import androidx.lifecycle.j0_2
import androidx.lifecycle.t0_2
import archives.CentralDirectoryRecord
import cache.DiskCacheStats
import compat.BitmapOptionsCompat
import components.Component
import components.ComponentBuilder
import config.ContextConfig
import contexts.ContextSupport
import controls.ClosableView
import coroutines.CoroutineSupport
import coroutines.ResumableContinuation
import decode.BitmapDecoder
import decode.DecodePaints
import decode.DecodeResult
import decode.DensityMetadata
import decode.ErrorCatchingSource
import decode.ExifData
import decode.MimeTypes
import decode.RespectOrientation
import delegates.BoundValue
import dialogs.DismissibleDialog
import exif.ExifStream
import files.ArchiveFileStore
import files.Streams
import input.TextInputHost
import iterators.SequenceCharIterator
import java.io.File
import java.io.IOException
import java.net.URI
import java.text.BreakIterator
import keys.NamedKey
import kotlin.jvm.internal.Lambda
import loader.Loader
import pages.PageCallback
import pages.PageHost
import paragraph.ParagraphTextPaint
import paragraph.TextParagraph
import paths.PathSupport
import pixels.Dimensions
import platform.HostView
import request.DefaultSettings
import runtime.CompositeKey
import runtime.GroupKeyInfo
import runtime.PendingGroups
import runtime.RecompositionRunner
import runtime.RunnerState
import saveable.ValueRef
import scopes.ScopeOwner
import screen.ScreenBinding
import screen.ScreenHost
import sizing.ScaleMode
import sizing.TargetSize
import snapshots.ScopeTracker
import snapshots.StateObserver
import startup.Initializer
import streams.SourceInputStream
import textlayout.LayoutResult
import toggles.ToggleModel
import utils.BundleUtils
import viewinterop.ViewFactoryHost
import viewinterop.ViewFactoryUpdate
import views.HostedView
import words.BoundaryResult
import zipfs.ClassLoaderFileSystem
import zipfs.ZipEntryRecord
import zipfs.ZipReading

// Two fields: kind (which inlined body to run) and target (whatever the body needs).
class SwitchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Keeps making passes while `StateObserver.drainChanges` returns true. In each pass, under the
     * tracker-list lock, it sends every element of each tracker's invalidated set to that
     * tracker's `onChanged` callback and then empties the set. Returns Unit.
     */
    private fun notifyObservers(): Any {
        do {
            val observer = target as StateObserver
            synchronized(observer.trackers) {
                // JVM monitors are reentrant, so an `onChanged` callback on the same thread can
                // get back in here. The flag makes such a nested call skip the pass and go
                // straight to the drain check.
                if (!observer.notifying) {
                    observer.notifying = true
                    try {
                        val trackers = observer.trackers
                        val size = trackers.size
                        if (size > 0) {
                            val content = trackers.content
                            var i = 0
                            do {
                                val tracker = content[i] as ScopeTracker
                                val invalidated = tracker.invalidated
                                val elements = invalidated.elements
                                val metadata = invalidated.metadata
                                // The last group scanned is at `size - 2`. With fewer than two
                                // metadata longs, nothing is dispatched, but the set is still
                                // cleared below.
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var group = 0
                                    // Each metadata long holds 8 slot bytes; a byte below 0x80 marks a filled slot.
                                    while (true) {
                                        var slot = metadata[group]
                                        // A group is skipped only when every one of its 8 bytes
                                        // has bit 7 set and bit 0 clear (the mask is 0x80
                                        // repeated). For example, all bytes 0x80 give equality and
                                        // the group is skipped, while any byte below 0x80 makes
                                        // the test pass.
                                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // Reads 8 bytes for groups before the last and 7 for
                                            // the last. For group < lastIndex the difference is
                                            // negative, its inverse is non-negative, and ushr 31
                                            // gives 0. For group == lastIndex the inverse of 0 is
                                            // -1, and ushr 31 gives 1.
                                            val count = 8 - ((group - lastIndex).inv() ushr 31)
                                            for (j in 0 until count) {
                                                if ((slot and 0xffL) < 128L) {
                                                    // The element for byte j of group g sits at index
                                                    // g*8 + j. For example, group 2, byte 3 maps to
                                                    // element 19.
                                                    val element = elements[(group shl 3) + j]
                                                    tracker.onChanged.invoke(element)
                                                }
                                                // Moves the next slot byte into the low 8 bits for
                                                // the next test.
                                                slot = slot shr 8
                                            }
                                            // Only the last group yields a count other than 8, so
                                            // this ends the scan after it.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastIndex) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // Clearing after dispatch means each invalidation reaches
                                // `onChanged` once per pass.
                                invalidated.clear()
                                i++
                            } while (i < size)
                        }
                    } finally {
                        // Reset in `finally`, so a callback that throws doesn't leave later calls
                        // skipping every pass.
                        observer.notifying = false
                    }
                }
            }
        } while (StateObserver.drainChanges(observer))
        return Unit
    }

    /**
     * Selects the body by `kind`. Any value not listed falls through to the last branch.
     */
    override fun invoke(): Any? = when (kind) {
        // Runs the function and always returns true.
        0 -> { (target as () -> Unit).invoke(); true }
        // Walks up the ancestors and returns true at the first `ViewGroup` whose
        // `shouldDelayChildPressedState()` is true. It stops at null or at the first parent that
        // isn't a `ViewGroup`. Example: a view inside a scrolling container that delays pressed
        // state yields true.
        1 -> {
            var parent = (target as android.view.View).parent
            var pressed = false
            while (parent != null && parent is android.view.ViewGroup) {
                if (parent.shouldDelayChildPressedState()) { pressed = true; break }
                parent = parent.parent
            }
            pressed
        }
        // Builds a new binding from the host and its current model on every call.
        2 -> run {
            val host = target as ScreenHost
            ScreenBinding(host, host.model)
        }
        3 -> { (target as ClosableView).onCloseClickListener(); Unit }
        // Wraps the host's view in an input connection with `fullEditor` set to false.
        4 -> BaseInputConnection((target as TextInputHost).view as HostView, false)
        // Returns the `BoundaryResult(1, false)` built at the start. The steps after it only set
        // up a word iterator over the paragraph's text in its paint's locale.
        5 -> run {
            val b = target as TextParagraph
            val textLocale = (b.intrinsics.textPaint as ParagraphTextPaint).textLocale
            val text = b.layout.text()
            val e = BoundaryResult(1, false)
            val start = 0
            val end = text.length
            require(text.length >= 0) { "input start index is outside the CharSequence" }
            require(!(end < 0 || end > text.length)) { "input end index is outside the CharSequence" }
            val wordInstance = BreakIterator.getWordInstance(textLocale)
            Math.max(0, start - 50)
            Math.min(text.length, end + 50)
            wordInstance.setText(SequenceCharIterator(text, end))
            e
        }
        6 -> { (target as DismissibleDialog).dismiss(); Unit }
        // Returns the target itself, checked as a `LayoutResult`.
        7 -> target as LayoutResult
        // Lists (file system, root path) pairs for every root the class loader exposes, with
        // directories read directly and jars opened as read-only archive stores.
        8 -> run {
            val x = target as ClassLoaderFileSystem
            val classLoader = x.classLoader
            // `getResources("")` yields directory roots. Any root whose URL protocol isn't "file"
            // is dropped.
            val fileRoots = classLoader.getResources("").toList()
                .mapNotNull { url ->
                    if (url.protocol != "file") return@mapNotNull null
                    Pair(x.systemFileSystem, PathSupport.fromFile(File(url.toURI())))
                }
            // Each `MANIFEST.MF` reachable through a "jar:file:" URL identifies one jar. Manifests
            // reached any other way are skipped.
            val jarRoots = classLoader.getResources("META-INF/MANIFEST.MF").toList()
                .mapNotNull { url ->
                    val urlString = url.toString()
                    if (!urlString.startsWith("jar:file:")) return@mapNotNull null
                    val separatorIndex = urlString.indexOf("!")
                    if (separatorIndex == -1) return@mapNotNull null
                    // Strips the "jar:" prefix and the "!" entry suffix. For example,
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
                    val jarFile = File(URI.create(urlString.substring(4, separatorIndex)))
                    val zipPath = PathSupport.fromFile(jarFile)
                    // The handle stays open only while the central directory is indexed, and `use`
                    // closes it afterwards, including on failure.
                    val zipFileSystem = x.systemFileSystem.openReadOnly(zipPath).use { fileHandle ->
                        // Scans backwards from the end of the file for the end-of-central-directory signature.
                        var scanOffset = fileHandle.size() - 22
                        // A file shorter than 22 bytes is rejected before any scanning.
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.size())
                        }
                        // Limits the backward scan to 65536 bytes before the first candidate,
                        // enough to pass over a comment whose 16-bit length field tops out at
                        // 65535. It is floored at 0 for small files.
                        val stopOffset = Math.max(scanOffset - 65536L, 0L)
                        lateinit var record: CentralDirectoryRecord
                        var commentByteCount = 0
                        while (true) {
                            val eocdSource = Streams.buffer(fileHandle.source(scanOffset))
                            try {
                                // Compares the first four little-endian bytes at the candidate
                                // offset with the record signature.
                                if (eocdSource.readIntLe() == 101010256) {
                                    val diskNumber = eocdSource.readShortLe().toInt() and 0xffff
                                    val diskWithCentralDir = eocdSource.readShortLe().toInt() and 0xffff
                                    val entryCount = (eocdSource.readShortLe().toInt() and 0xffff).toLong()
                                    val totalEntryCount = (eocdSource.readShortLe().toInt() and 0xffff).toLong()
                                    // Multi-disk archives are rejected: both disk numbers must be
                                    // 0 and the per-disk entry count must equal the total.
                                    if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    // Skips the 4-byte central directory size, which isn't needed
                                    // to locate entries.
                                    eocdSource.skip(4L)
                                    // The offset is read as an unsigned 32-bit value.
                                    val centralDirectoryOffset = eocdSource.readIntLe().toLong() and 0xffffffffL
                                    commentByteCount = eocdSource.readShortLe().toInt() and 0xffff
                                    record = CentralDirectoryRecord(entryCount, centralDirectoryOffset, commentByteCount)
                                    eocdSource.readUtf8(commentByteCount.toLong())
                                    break
                                }
                            } finally {
                                // Each candidate source is closed before moving on, whether or not
                                // it matched.
                                eocdSource.close()
                            }
                            // Steps back one byte per try. For example, a 100-byte archive without
                            // a comment matches at the first candidate, offset 78.
                            scanOffset += -1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        // A zip64 locator right before the record points at the zip64 central directory record.
                        val zip64LocatorOffset = scanOffset - 20
                        // The locator is only checked when there is room for it before the record.
                        if (zip64LocatorOffset > 0L) {
                            Streams.buffer(fileHandle.source(zip64LocatorOffset)).use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val diskWithZip64 = locator.readIntLe()
                                    val zip64RecordOffset = locator.readLongLe()
                                    // The locator must report exactly one disk, with the zip64
                                    // record on disk 0.
                                    if (locator.readIntLe() != 1 || diskWithZip64 != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    Streams.buffer(fileHandle.source(zip64RecordOffset)).use { zip64 ->
                                        val signature = zip64.readIntLe()
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + ZipReading.toHexString(101075792) +
                                                    " but was " + ZipReading.toHexString(signature)
                                            )
                                        }
                                        // Skips the 8-byte record size and the two 2-byte version
                                        // fields.
                                        zip64.skip(12L)
                                        val diskNumber = zip64.readIntLe()
                                        val diskWithCentralDir = zip64.readIntLe()
                                        val zip64EntryCount = zip64.readLongLe()
                                        if (zip64EntryCount != zip64.readLongLe() || diskNumber != 0 || diskWithCentralDir != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // Skips the 8-byte central directory size.
                                        zip64.skip(8L)
                                        val zip64CentralDirectoryOffset = zip64.readLongLe()
                                        // The zip64 count and offset replace the 32-bit ones. The
                                        // comment length is kept from the first record.
                                        record = CentralDirectoryRecord(zip64EntryCount, zip64CentralDirectoryOffset, commentByteCount)
                                    }
                                }
                            }
                        }
                        val centralDirectoryOffset = record.centralDirectoryOffset
                        val entries = ArrayList<ZipEntryRecord>()
                        Streams.buffer(fileHandle.source(centralDirectoryOffset)).use { entrySource ->
                            val entryCount = record.entryCount
                            var index = 0L
                            while (index < entryCount) {
                                val entry = ZipReading.readEntry(entrySource)
                                // Every local header must start before the central directory. Any
                                // entry pointing at or past it aborts the whole jar.
                                if (entry.offset >= centralDirectoryOffset) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Every entry is read so the stream stays aligned, but only paths
                                // accepted by `shouldKeep` are indexed.
                                if (PathSupport.shouldKeep(entry.canonicalPath)) {
                                    entries.add(entry)
                                }
                                index += 1L
                            }
                        }
                        ArchiveFileStore(zipPath, x.systemFileSystem, ZipReading.buildIndex(entries))
                    }
                    // Each jar is exposed from the fixed `ROOT` path of its own archive store.
                    Pair(zipFileSystem, ClassLoaderFileSystem.ROOT)
                }
            // Directory roots come before jar roots in the returned list.
            fileRoots + jarRoots
        }
        // Flips the stored Boolean and returns Unit.
        9 -> { val s = target as ToggleModel; s.flag.value = !(s.flag.value as Boolean); Unit }
        10 -> (target as ViewFactoryUpdate).invoke()
        11 -> run {
            val array = SparseArray<Parcelable>()
            // Throws if the ref holds null. A null `typedView` returns an empty array.
            val view = ((target as ValueRef).value!! as ViewFactoryHost).typedView
            view?.saveHierarchyState(array)
            array
        }
        // Groups key infos by key, or by a `CompositeKey` of key and object key when the object
        // key is non-null. For example, two infos with key 5 and no object key share one set under
        // 5. Each `LinkedHashSet` keeps insertion order and holds a given info once.
        12 -> run {
            val map = HashMap<Any, LinkedHashSet<Any>>()
            val pending = target as PendingGroups
            val size = pending.keyInfos.size
            for (i in 0 until size) {
                val keyInfo = pending.keyInfos[i] as GroupKeyInfo
                val objectKey = keyInfo.objectKey
                val key = keyInfo.key
                val joinedKey: Any = if (objectKey != null) CompositeKey(key, keyInfo.objectKey) else key
                var set = map[joinedKey]
                if (set == null) {
                    set = LinkedHashSet()
                    map[joinedKey] = set
                }
                set.add(keyInfo)
            }
            map
        }
        // Takes the pending frame awaiter under `stateLock`, failing with a cancellation if the
        // runner is shutting down, and resumes the awaiter after the lock is released.
        13 -> run {
            val recomposer = target as RecompositionRunner
            val awaiter = synchronized(recomposer.stateLock) {
                val awaiter = recomposer.takeFrameAwaiter()
                // Any state that compares at or below `ShuttingDown` throws, with the recorded
                // close cause attached.
                if ((recomposer.state.value as RunnerState).compareTo(RunnerState.ShuttingDown) <= 0)
                    throw CoroutineSupport.cancellation("Recomposer shutdown; frame clock awaiter will never resume",
                        recomposer.closeCause)
                awaiter
            }
            // The resume happens outside the synchronized block, so the continuation never runs
            // while holding `stateLock`.
            if (awaiter != null) {
                (awaiter as ResumableContinuation).resumeWith(Unit)
            }
            Unit
        }
        // Reading the lazy value computes the defaults on first access and returns the same value
        // afterwards.
        14 -> (target as Loader).defaultsLazy.value as DefaultSettings
        15 -> run {
            val x = target as NamedKey
            (x.name as String?) + " @" + Integer.toHexString(x.hashCode())
        }
        16 -> run {
            val builder = target as ComponentBuilder
            Component(builder.context, builder.options)
        }
        // Decodes the source into a `BitmapDrawable` in three phases: a bounds-only pass, an
        // optional EXIF read, then a real decode sized to the target, followed by flipping and
        // rotating when EXIF asks for it.
        17 -> run {
            val options = BitmapFactory.Options()
            val x = target as BitmapDecoder
            val source = x.source
            // The holder records source errors instead of letting `BitmapFactory` hide them. Its
            // exception is rethrown after each pass over the data.
            val holder = ErrorCatchingSource(source.source())
            val bufferedSource = Streams.buffer(holder)
            options.inJustDecodeBounds = true
            // The bounds pass reads from a peek, so the bytes remain for the EXIF read and the
            // final decode.
            BitmapFactory.decodeStream(SourceInputStream(bufferedSource.peek(), 2), null, options)
            val boundsException = holder.exception as Exception?
            if (boundsException != null) {
                throw boundsException
            }
            options.inJustDecodeBounds = false
            val outMimeType = options.outMimeType
            // `RESPECT_PERFORMANCE` reads EXIF only for MIME types in the orientation list,
            // `IGNORE` never reads it and `RESPECT_ALL` always does.
            val readsExif = when (x.orientationPolicy) {
                RespectOrientation.RESPECT_PERFORMANCE ->
                    outMimeType != null && MimeTypes.orientationMimeTypes.contains(outMimeType)
                RespectOrientation.IGNORE -> false
                RespectOrientation.RESPECT_ALL -> true
            }
            val exifData = if (readsExif) {
                // Also reads through a peek, leaving the buffered source at its start.
                val exifInterface = ExifInterface(ExifStream(SourceInputStream(bufferedSource.peek(), 2)))
                ExifData(exifInterface.isFlipped, exifInterface.rotationDegrees)
            } else {
                ExifData.NONE
            }
            val exifException = holder.exception as Exception?
            if (exifException != null) {
                throw exifException
            }
            options.inMutable = false
            val sdkInt = Build.VERSION.SDK_INT
            val bitapOptions = x.options
            // The preferred color space is applied only on API 26 and above.
            if (sdkInt >= 26) {
                val colorSpace = bitapOptions.colorSpace
                if (colorSpace != null) {
                    BitmapOptionsCompat.setPreferredColorSpace(options, colorSpace)
                }
            }
            options.inPremultiplied = bitapOptions.premultipliedAlpha
            val rotationDegrees = exifData.rotationDegrees
            var bitmapConfig = bitapOptions.config
            val isFlipped = exifData.isFlipped
            // A flipped or rotated image is redrawn through a `Canvas` below, so a null or
            // hardware config is replaced with ARGB_8888.
            if ((isFlipped || rotationDegrees > 0) && (bitmapConfig == null || BundleUtils.isHardware(bitmapConfig))) {
                bitmapConfig = Bitmap.Config.ARGB_8888
            }
            // Falls back to RGB_565 only for JPEG, only when ARGB_8888 was chosen, and only if
            // allowed.
            if (bitapOptions.allowRgb565 && bitmapConfig == Bitmap.Config.ARGB_8888 && options.outMimeType == "image/jpeg") {
                bitmapConfig = Bitmap.Config.RGB_565
            }
            // Keeps RGBA_F16 when the bounds pass reported it and the requested config isn't
            // HARDWARE.
            options.inPreferredConfig = if (sdkInt >= 26 && options.outConfig == Bitmap.Config.RGBA_F16 &&
                bitmapConfig != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else bitmapConfig
            val metadata = source.metadata()
            val applicationContext = bitapOptions.context
            val size = bitapOptions.size
            // Resources with a density and no target size are decoded at full resolution and
            // scaled from the resource density to the display density.
            if (metadata is DensityMetadata && size == TargetSize.ORIGINAL) {
                options.inSampleSize = 1
                options.inScaled = true
                options.inDensity = metadata.density
                options.inTargetDensity = applicationContext.resources.displayMetrics.densityDpi
            } else {
                val outWidth = options.outWidth
                if (outWidth > 0 && options.outHeight > 0) {
                    val outHeight = options.outHeight
                    // Width and height are swapped for 90 and 270 degrees. For example, a
                    // 3000x4000 image rotated 90 is sized as 4000x3000.
                    val srcWidth = if (rotationDegrees == 90 || rotationDegrees == 270) outHeight else outWidth
                    val srcHeight = if (rotationDegrees == 90 || rotationDegrees == 270) outWidth else outHeight
                    val scale = bitapOptions.scale
                    val dstWidth = if (size == TargetSize.ORIGINAL) srcWidth else Dimensions.toPixels(size.width, scale)
                    val dstHeight = if (size == TargetSize.ORIGINAL) srcHeight else Dimensions.toPixels(size.height, scale)
                    // Sample sizes are powers of two. For source 4000x3000 and target 1000x1000,
                    // the width factor is 4 and the height factor is `highestOneBit(3)` = 2. FILL
                    // takes 2 and FIT takes 4.
                    val widthFactor = Integer.highestOneBit(srcWidth / dstWidth)
                    val heightFactor = Integer.highestOneBit(srcHeight / dstHeight)
                    var sampleSize = when (scale) {
                        ScaleMode.FILL -> Math.min(widthFactor, heightFactor)
                        ScaleMode.FIT -> Math.max(widthFactor, heightFactor)
                    }
                    // A source smaller than the target gives a factor of 0, which is raised to 1.
                    if (sampleSize < 1) {
                        sampleSize = 1
                    }
                    options.inSampleSize = sampleSize
                    val sample = sampleSize.toDouble()
                    // Continuing the example: with FILL and a sample of 2 the ratios are 0.5 and
                    // 0.667, and the max is 0.667. With FIT and a sample of 4 they are 1.0 and
                    // 1.333, and the min is 1.0, so no scaling is done.
                    val widthRatio = dstWidth / (srcWidth / sample)
                    val heightRatio = dstHeight / (srcHeight / sample)
                    var scaleRatio = when (scale) {
                        ScaleMode.FILL -> Math.max(widthRatio, heightRatio)
                        ScaleMode.FIT -> Math.min(widthRatio, heightRatio)
                    }
                    // With `allowInexactSize` the decoder never upscales past the sampled size.
                    if (bitapOptions.allowInexactSize && scaleRatio > 1.0) {
                        scaleRatio = 1.0
                    }
                    val isUnscaled = scaleRatio == 1.0
                    options.inScaled = !isUnscaled
                    if (!isUnscaled) {
                        if (scaleRatio > 1.0) {
                            // The density pair encodes the ratio as `inTargetDensity / inDensity`.
                            // With a ratio of 2.0, `inDensity` is about half of `Int.MAX_VALUE`.
                            options.inDensity = BundleUtils.round(Int.MAX_VALUE / scaleRatio)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = BundleUtils.round(Int.MAX_VALUE * scaleRatio)
                        }
                    }
                } else {
                    // When the bounds pass found no dimensions, the image is decoded unsampled and
                    // unscaled.
                    options.inSampleSize = 1
                    options.inScaled = false
                }
            }
            // `use` closes the buffered source, and with it the underlying source, after the final
            // decode.
            var rawBitmap = bufferedSource.use {
                BitmapFactory.decodeStream(SourceInputStream(it, 2), null, options)
            }
            val decodeException = holder.exception as Exception?
            if (decodeException != null) {
                throw decodeException
            }
            if (rawBitmap == null) {
                throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")
            }
            // The bitmap is tagged with the display density whichever path was taken.
            rawBitmap.density = applicationContext.resources.displayMetrics.densityDpi
            if (isFlipped || rotationDegrees > 0) {
                val matrix = Matrix()
                val centerX = rawBitmap.width / 2f
                val centerY = rawBitmap.height / 2f
                // Flips, then rotates about the center, then shifts the result back to the origin.
                // For example, rotating 200x100 by 90 maps the bounds to left 50, top -50, so the
                // shift is (-50, 50) into a 100x200 bitmap.
                if (isFlipped) matrix.postScale(-1f, 1f, centerX, centerY)
                if (rotationDegrees > 0) matrix.postRotate(rotationDegrees.toFloat(), centerX, centerY)
                val flippedRect = RectF(
                    0f, 0f, rawBitmap.width.toFloat(), rawBitmap.height.toFloat()
                ).also(matrix::mapRect)
                if (flippedRect.left != 0f || flippedRect.top != 0f) {
                    matrix.postTranslate(-flippedRect.left, -flippedRect.top)
                }
                val newWidth = if (rotationDegrees == 90 || rotationDegrees == 270) {
                    rawBitmap.height
                } else {
                    rawBitmap.width
                }
                val newHeight = if (rotationDegrees == 90 || rotationDegrees == 270) {
                    rawBitmap.width
                } else {
                    rawBitmap.height
                }
                val result = Bitmap.createBitmap(
                    newWidth,
                    newHeight,
                    rawBitmap.config ?: Bitmap.Config.ARGB_8888
                )
                Canvas(result).drawBitmap(rawBitmap, matrix, DecodePaints.paint)
                // The unrotated bitmap is recycled once it has been drawn into the new one.
                rawBitmap.recycle()
                rawBitmap = result
            }
            val drawable = BitmapDrawable(applicationContext.resources, rawBitmap)
            // The flag is true when the image was sampled down or density-scaled.
            DecodeResult(drawable, options.inSampleSize > 1 || options.inScaled)
        }
        18 -> run {
            // A null target still builds the message, with "null" in place of the percentage.
            val diskLruCache = target as DiskCacheStats?
            "Cleanup is skipped due not existing eviction policy (free space ${diskLruCache?.freeSpacePercent}%)"
        }
        // Uses the first element of the pair, cast to a nullable String, in the message.
        19 -> "Return from cache: ${(target as Pair<*, *>).first as String?}"
        // Puts each candidate on its own line after the header.
        20 -> "Start picking best file from:\n" + (target as List<*>).joinToString(separator = "\n")
        21 -> "Download and score stat:\n" + (target as ArrayList<*>).joinToString(separator = "\n")
        22 -> "Unhold holder's media files, holder: $target"
        // Combines a fresh `Job` with the owner's context, so cancelling this scope's job doesn't
        // cancel a job in the owner's context.
        23 -> CoroutineSupport.scope(ContextSupport.plus(
            CoroutineSupport.newJob(), (target as ScopeOwner).contextProvider.context()
        ))
        // Passes the bound value and its non-null value to the definition's `compute`, throwing
        // `IllegalArgumentException` while the value is still null.
        24 -> run {
            val b = target as BoundValue
            val f = b.definition
            val v = b.value
            val property = v ?: throw IllegalArgumentException("Value should be initialized")
            (f.compute as (Any?, Any?) -> Any?).invoke(b, property)
        }
        // Delivers pending invalidations, as described at `notifyObservers`.
        25 -> notifyObservers()
        // Creates a page callback for the host with 0 as its second argument.
        26 -> PageCallback(target as PageHost, 0)
        27 -> run {
            // Runs initialization with a config built from the hosted view's context.
            Initializer.initialize(ContextConfig.from((target as HostedView).getContext()))
        }
        28 -> { (target as i_2).n = null; Unit }
        else -> j0_2.j(target as t0_2)
    }
}
