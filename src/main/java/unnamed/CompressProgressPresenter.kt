/*
 * Compresses each source photo and video one at a time on the IO dispatcher, while the screen
 * shows a "done/total" count and an animated saved-bytes total. Photos are decoded and re-encoded
 * as JPEG. Videos go through a MediaCodec decoder and H.264 encoder into a new MP4, and any audio
 * track is copied unchanged afterwards. A copy is kept only when it is non-empty and smaller than
 * its source; otherwise it is deleted. At the end the kept copies and their originals are stored
 * in CompressResults.pending, and after a pause the activity finishes.
 */
package unnamed

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.View
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupCompressProgressActivity
import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView
import com.monti.lib.pag.PagAnimationView
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The views of the compression progress screen. */
class CompressProgressViews(
    val root: View,
    val savedSize: TextView,
    val keepOpenHint: TextView,
    val compressCount: TextView,
    val statusPag: PagAnimationView,
    val textPag: PagAnimationView,
    val gradient: TextGradient?,
)

/**
 * Compresses the photos and videos of the compare screen's source cards, each into a smaller copy
 * beside it, while the saved size counts up; then leaves the result for the compare screen and
 * closes. Leaving the screen stops the compression.
 */
class CompressProgressPresenter(
    private val activity: CleanupCompressProgressActivity,
    private val views: CompressProgressViews,
) {
    /**
     * Each countUpTo call replaces this animator and cancels the one before it, so only one
     * count-up runs at a time.
     */
    @JvmField
    var progressAnimator: ValueAnimator? = null

    /**
     * This is the value last drawn by the animator. The next count-up starts from here, so the
     * number keeps rising from where it was instead of restarting at zero.
     */
    private var shownBytes = 0f

    init {
        (views.savedSize as? GradientTextView)?.gradient = views.gradient
        for (pag in listOf(views.statusPag, views.textPag)) {
            pag.setRepeatCount(0)
            pag.play()
        }
        // Map plus keeps the photo entries first, then the video entries. A file found in both
        // maps keeps its video size, and the total shown counts each distinct file once.
        val sources = SharedMediaStore.get(CompressPresenter.SOURCE_PHOTO) + SharedMediaStore.get(CompressPresenter.SOURCE_VIDEO)
        views.savedSize.text = SizeFormatter.format(0L)
        views.compressCount.text = "0/${sources.size}"
        // lifecycleScope runs on the main thread, so compressAll may touch views between files. It
        // is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch { compressAll(sources) }
    }

    private suspend fun compressAll(sources: Map<File, Long>) {
        // originals maps each source to its original size. photos and videos map each kept copy to
        // its size. LinkedHashMap keeps the source order.
        val originals = LinkedHashMap<File, Long>()
        val photos = LinkedHashMap<File, Long>()
        val videos = LinkedHashMap<File, Long>()
        var saved = 0L
        sources.entries.forEachIndexed { index, (file, size) ->
            val copy = withContext(Dispatchers.IO) { if (CleanupUtils.isImage(file)) compressPhoto(file) else compressVideo(file) }
            // A null copy means the compression failed or did not shrink the file. The file still
            // counts toward the progress count but adds nothing to the result.
            if (copy != null) {
                val copySize = copy.length()
                originals[file] = size
                (if (CleanupUtils.isImage(file)) photos else videos)[copy] = copySize
                // keepIfSmaller guarantees copySize < size, so saved only grows. For example, a
                // 5,000,000-byte source with a 3,200,000-byte copy adds 1,800,000.
                saved += size - copySize
            }
            // The count advances after every file, kept or not, e.g. "3/10".
            views.compressCount.text = "${index + 1}/${sources.size}"
            // The count-up is started even when saved did not change; it then animates from the
            // shown value to that same value.
            countUpTo(saved)
        }
        views.statusPag.stop()
        views.textPag.stop()
        // The result is stored before the delay. If the activity is destroyed during the pause,
        // the result is already set even though finish is not reached.
        CompressResults.pending = CompressResult(originals, photos, videos, saved)
        // Keeps the final total on screen before closing.
        delay(RESULT_SHOWN_MS)
        activity.finish()
    }

    private fun countUpTo(bytes: Long) {
        // The cancelled animator's last value is already in shownBytes, so the new one continues
        // from what is on screen.
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(shownBytes, bytes.toFloat()).apply {
            duration = COUNT_UP_MS
            addUpdateListener {
                // animatedValue is a Float because the animator was built with ofFloat.
                shownBytes = it.animatedValue as Float
                views.savedSize.text = SizeFormatter.format(shownBytes.toLong())
            }
            start()
        }
    }

    private companion object {
        const val COUNT_UP_MS = 400L
        const val RESULT_SHOWN_MS = 1000L
    }
}

/**
 * The photo size limit is handed to CleanupUtils.decodeSampled.
 */
private const val PHOTO_MAX_SIDE = 2048
/**
 * JPEG quality on Bitmap.compress's 0–100 scale.
 */
private const val PHOTO_QUALITY = 80
/**
 * Every codec dequeue that may block waits at most 10 ms for a buffer.
 */
private const val TIMEOUT_US = 10_000L

/**
 * For example, /x/IMG_1.png with "jpg" becomes /x/IMG_1_compressed.jpg. FileScanner skips names
 * ending in this suffix, so copies are not offered for compression again.
 */
private fun copyOf(src: File, extension: String) = File(src.parentFile, src.nameWithoutExtension + FileScanner.COMPRESSED_SUFFIX + "." + extension)

/** [copy] if it came out smaller than [src], else nothing (and the copy is deleted). */
private fun keepIfSmaller(src: File, copy: File): File? {
    // The range 1 until src.length() rejects an empty copy and one of equal or larger size. A
    // 1000-byte source with a 1000-byte copy is deleted.
    if (copy.length() in 1 until src.length()) return copy
    copy.delete()
    return null
}

/** The photo re-encoded as a JPEG (longer side halved down to about [PHOTO_MAX_SIDE]), its orientation kept; null if the copy can't be written. */
internal fun compressPhoto(src: File): File? {
    // If decoding fails, nothing is written and there is no copy to delete.
    val bitmap = CleanupUtils.decodeSampled(src, PHOTO_MAX_SIDE) ?: return null
    val copy = copyOf(src, "jpg")
    try {
        copy.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, it) }
    } catch (e: IOException) {
        copy.delete()
        return null
    } finally {
        // The bitmap is recycled on both the success and the failure path, only after the write
        // has finished with it.
        bitmap.recycle()
    }
    // Bitmap.compress writes no EXIF, so the orientation tag is copied across for viewers to
    // rotate the copy like the original. A failure here is ignored and the copy is still kept.
    runCatching {
        ExifInterface(src).getAttribute(ExifInterface.TAG_ORIENTATION)?.let {
            ExifInterface(copy).apply { setAttribute(ExifInterface.TAG_ORIENTATION, it) }.saveAttributes()
        }
    }
    // The size check runs after the EXIF write, so the saved tag counts toward the copy's length.
    return keepIfSmaller(src, copy)
}

/** The video's picture re-encoded as H.264 at half its bit rate, its sound copied; null if the codecs can't. */
internal fun compressVideo(src: File): File? {
    val copy = copyOf(src, "mp4")
    // Any exception, including the missing-video-track check and codec errors, deletes the partial
    // copy and returns null.
    return try {
        transcode(src, copy)
        keepIfSmaller(src, copy)
    } catch (e: Exception) {
        copy.delete()
        null
    }
}

private fun transcode(src: File, out: File) {
    val extractor = MediaExtractor().apply { setDataSource(src.path) }
    val tracks = (0 until extractor.trackCount).map { extractor.getTrackFormat(it) }
    // indexOfFirst gives -1 when no track has a matching MIME type.
    val videoTrack = tracks.indexOfFirst { it.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true }
    val audioTrack = tracks.indexOfFirst { it.getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true }
    require(videoTrack >= 0) { "no video track" }
    val input = tracks[videoTrack]
    val width = input.getInteger(MediaFormat.KEY_WIDTH)
    val height = input.getInteger(MediaFormat.KEY_HEIGHT)
    // A missing duration becomes 0, which rules out the size-based bit-rate estimate.
    val durationUs = if (input.containsKey(MediaFormat.KEY_DURATION)) input.getLong(MediaFormat.KEY_DURATION) else 0L
    // The fallbacks run in order: half the declared bit rate, then half the average rate from file
    // size over duration, then 1 Mbit/s. For example, 50,000,000 bytes over 20,000,000 µs gives
    // 20,000,000 bit/s, halved to 10,000,000.
    val bitRate = if (input.containsKey(MediaFormat.KEY_BIT_RATE)) input.getInteger(MediaFormat.KEY_BIT_RATE) / 2
    else if (durationUs > 0) (src.length() * 8 * 1_000_000 / durationUs / 2).toInt() else 1_000_000
    // Falls back to 30 frames per second when the track declares no frame rate.
    val frameRate = if (input.containsKey(MediaFormat.KEY_FRAME_RATE)) input.getInteger(MediaFormat.KEY_FRAME_RATE) else 30
    // The flexible YUV 4:2:0 format lets both codecs expose frames as Image planes for copyPlanes.
    val flexible = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
    val output = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height).apply {
        setInteger(MediaFormat.KEY_COLOR_FORMAT, flexible)
        setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
        setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
        // Asks for a key frame every 2 seconds.
        setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2)
    }
    input.setInteger(MediaFormat.KEY_COLOR_FORMAT, flexible)
    // The MIME type is non-null here because the video track was found by matching a non-null
    // "video/" MIME type.
    val decoder = MediaCodec.createDecoderByType(input.getString(MediaFormat.KEY_MIME)!!)
    val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
    val muxer = MediaMuxer(out.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
    // The rotation is passed on as a hint, which must happen before the muxer starts inside
    // drainEncoder.
    if (input.containsKey("rotation-degrees")) muxer.setOrientationHint(input.getInteger("rotation-degrees"))
    try {
        // No output surface is given, so both codecs work through buffers and Images.
        decoder.configure(input, null, null, 0)
        encoder.configure(output, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        decoder.start()
        encoder.start()
        // Only the video track is selected, so feedDecoder reads video samples only.
        extractor.selectTrack(videoTrack)
        // Transcoder adds the audio track to the muxer next to the video track before starting it,
        // because tracks can't be added after start. It returns that track's index.
        val audioOut = Transcoder(extractor, decoder, encoder, muxer, tracks.getOrNull(audioTrack)).run()
        // getOrNull(-1) is null, so audioOut is non-negative only when a real audio track exists.
        // Its samples are written after all the video.
        if (audioOut >= 0) copySamples(src, audioTrack, muxer, audioOut)
        muxer.stop()
    } finally {
        // Each release is wrapped so that one failure does not skip the rest.
        runCatching { decoder.release() }
        runCatching { encoder.release() }
        runCatching { muxer.release() }
        extractor.release()
    }
}

/** Decodes the selected video track frame by frame into the encoder, and muxes what it encodes. */
private class Transcoder(
    val extractor: MediaExtractor,
    val decoder: MediaCodec,
    val encoder: MediaCodec,
    val muxer: MediaMuxer,
    val audioFormat: MediaFormat?,
) {
    private val decoded = MediaCodec.BufferInfo()
    private val encoded = MediaCodec.BufferInfo()
    private var videoOut = -1
    private var audioOut = -1
    /**
     * inputDone turns true once the extractor has run out and end of stream has been queued to the
     * decoder. decodeDone turns true once the decoder's last frame has reached the encoder.
     */
    private var inputDone = false
    private var decodeDone = false

    /** Returns the muxer's audio track, or -1 without sound. */
    fun run(): Int {
        var encodeDone = false
        // Each pass feeds at most one sample, passes at most one frame and drains the encoder. The
        // loop ends only on the encoder's end of stream.
        while (!encodeDone) {
            if (!inputDone) feedDecoder()
            if (!decodeDone) encodeDone = passFrame()
            if (!encodeDone) encodeDone = drainEncoder()
        }
        return audioOut
    }

    private fun feedDecoder() {
        val index = decoder.dequeueInputBuffer(TIMEOUT_US)
        // No free decoder input buffer within the timeout; the next pass tries again.
        if (index < 0) return
        val size = extractor.readSampleData(decoder.getInputBuffer(index)!!, 0)
        // readSampleData returns a negative size at the end of the track. An empty buffer then
        // carries the end-of-stream flag.
        if (size < 0) {
            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
            inputDone = true
        } else {
            // The sample time is passed on so each frame keeps its timestamp through both codecs.
            decoder.queueInputBuffer(index, 0, size, extractor.sampleTime, 0)
            extractor.advance()
        }
    }

    /** Hands a decoded frame to the encoder; true once the encoder is done meanwhile. */
    private fun passFrame(): Boolean {
        val index = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US)
        // Negative results include try-again and format changes; both are ignored here.
        if (index < 0) return false
        val last = decoded.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
        if (decoded.size == 0 && !last) {
            decoder.releaseOutputBuffer(index, false)
            return false
        }
        // While waiting for an encoder input buffer, the encoder's output is drained so it can
        // free inputs. If the encoder ends meanwhile, true is returned.
        var target = encoder.dequeueInputBuffer(TIMEOUT_US)
        while (target < 0) {
            if (drainEncoder()) return true
            target = encoder.dequeueInputBuffer(TIMEOUT_US)
        }
        var size = 0
        if (decoded.size > 0) {
            // The frame is written through the Image view, so the queued length is the whole
            // buffer's capacity rather than a byte count from a copy.
            size = encoder.getInputBuffer(target)!!.capacity()
            copyPlanes(decoder.getOutputImage(index)!!, encoder.getInputImage(target)!!)
        }
        encoder.queueInputBuffer(target, 0, size, decoded.presentationTimeUs, if (last) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
        decoder.releaseOutputBuffer(index, false)
        decodeDone = last
        return false
    }

    /** Muxes what the encoder has ready; true at its end of stream. */
    private fun drainEncoder(): Boolean {
        while (true) {
            // A zero timeout makes the drain non-blocking.
            val index = encoder.dequeueOutputBuffer(encoded, 0)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) return false
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The video track is added first, then any audio track, and only then is the muxer
                // started. Both must exist before start.
                videoOut = muxer.addTrack(encoder.outputFormat)
                if (audioFormat != null) audioOut = muxer.addTrack(audioFormat)
                muxer.start()
            } else if (index >= 0) {
                // Codec-config buffers are left out because the encoder's output format added as
                // the track already carries them.
                if (encoded.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && encoded.size > 0) {
                    muxer.writeSampleData(videoOut, encoder.getOutputBuffer(index)!!, encoded)
                }
                encoder.releaseOutputBuffer(index, false)
                if (encoded.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return true
            }
        }
    }

    /** Copies the Y, U and V planes, sample by sample, whatever the two codecs' layouts. */
    private fun copyPlanes(from: Image, to: Image) {
        for (plane in 0 until 3) {
            val src = from.planes[plane]
            val dst = to.planes[plane]
            // In 4:2:0 the U and V planes are half size in each dimension: 1920x1080 gives
            // 960x540.
            val shift = if (plane == 0) 0 else 1
            // Using the smaller of the two images keeps every index inside both.
            val width = minOf(from.width, to.width) shr shift
            val height = minOf(from.height, to.height) shr shift
            for (row in 0 until height) {
                for (col in 0 until width) {
                    // Indexed get and put leave buffer positions alone. Row and pixel strides
                    // cover both planar layouts and interleaved ones, such as a pixel stride of 2.
                    dst.buffer.put(row * dst.rowStride + col * dst.pixelStride, src.buffer.get(row * src.rowStride + col * src.pixelStride))
                }
            }
        }
    }
}

/** Copies track [track] of [src] unchanged into the muxer's track [outTrack]. */
private fun copySamples(src: File, track: Int, muxer: MediaMuxer, outTrack: Int) {
    // A fresh extractor reads only the audio track, from the start of the file.
    val extractor = MediaExtractor().apply { setDataSource(src.path) }
    try {
        extractor.selectTrack(track)
        val buffer = ByteBuffer.allocate(1 shl 20)
        val info = MediaCodec.BufferInfo()
        while (true) {
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) break
            // Sync samples are written with the key-frame flag.
            val key = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC != 0
            info.set(0, size, extractor.sampleTime, if (key) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
            muxer.writeSampleData(outTrack, buffer, info)
            extractor.advance()
        }
    } finally {
        extractor.release()
    }
}
