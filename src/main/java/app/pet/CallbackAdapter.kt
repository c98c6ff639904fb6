/*
 * Acts as one adapter for many unrelated callback and factory interfaces. Each instance holds an
 * untyped target and an integer kind, and most methods cast target to the type they expect before
 * acting on it. The secondary constructors choose target from kind, the API level or the app's
 * manifest metadata, and kind also picks the branch in createInstance and onItemClick. The largest
 * part is an EBML media parser whose state lives on the MkvReader target across calls:
 * parseElement sets up each element as it starts, parseElementValue stores integer fields, and
 * parseBlock reads binary payloads. The remaining methods forward ad, menu, loader, WebView,
 * bitmap, task and scroll events to their targets.
 */
package app.pet

import adcore.AdController
import adcore.ControllerAction
import adfailure.LoadFailure
import adphase.AdPhase
import adphase.AdPhaseListener
import adphase.AdPhaseQueue
import adphase.PhaseAction
import adstate.AdState
import adutil.Bitmaps
import adutil.MainThread
import adutil.Scopes
import app.ads3.AdEventReporter
import analyzers.Analyzer
import android.content.ClipDescription
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.widget.J1_2
import androidx.appcompat.widget.O0_2
import androidx.core.widget.NestedScrollView
import bitmaps.BitmapListener
import callback.IndexedCallback
import capture.SnapshotSession
import capture.SnapshotTask
import collect.ListMultimapImpl
import collect.ListSupplier
import collect.MapFactory
import collect.MultimapBuilderStep
import collect.OrderingSpec
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.gson.JsonIOException
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import compat.CompatDelegate
import content.MultiHolder
import coroutine.SuspendedCall
import app.dialog.PickerDialog
import encoding.EncodeOptions
import encoding.FileEncoder
import encoding.KeyUpdater
import errors.ErrorHandler
import extract.EncryptionData
import extract.FixedSeekMap
import extract.InputSource
import guards.Guard
import app.handlers.AIAdFinishedListener
import ids.DeviceIds
import inject.ObjectFactory
import inputcontent.ContentInfoApi25
import instances.InstanceAllocator
import instances.InstanceFactory
import io.bidmachine.InternalNetworkInitializationCallback
import io.bidmachine.NetworkAdapter
import io.bidmachine.NetworkInitializationCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import layout.Node
import layout.NodeState
import loader.LoadCallback
import loader.Loadable
import loader.TaskLoader
import loaders.DataLoader
import loaders.LoaderFactory
import loaders.MultiLoaderFactory
import loaders.ResourceIdLoader
import logging.AdLog
import mediacommon.ColorValues
import mediacommon.MalformedMediaException
import mediation.PangleRewardedAd
import mediautil.GrowableLongArray
import mediautil.Preconditions
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuModel
import menu.PopupInfo
import mkv.MkvReader
import mkv.TrackInfo
import modifier.ModifierElement
import modifier.ModifierHandler
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import pipeline.Pipeline
import pipeline.Stage
import player.CloseClickListener
import playererrors.PlayerError
import pooled.PooledItem
import providers.DependencyProvider
import retry.ErrorAction
import scroll.FlingTarget
import styles.StyleClickListener
import syncstate.SyncState
import tasks.ArgsRunnable
import text.CueTimeline
import tuples.ValuePair
import util.ReflectionHelpers
import vast.ViewController
import vector.ObjectVector
import webview.ProviderFactory

/**
 * Nothing checks that target matches the method being called. Calling a method whose expected
 * target type differs from the one supplied throws ClassCastException at the cast. Outside the
 * constructors, kind is read only by createInstance and onItemClick.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) :
    StyleClickListener,
    LoadCallback,
    OnSuccessListener<Any?>,
    NetworkInitializationCallback,
    MenuCallback,
    CueTimeline,
    PAGRewardedAdInteractionListener,
    CloseClickListener,
    ProviderFactory,
    O0_2,
    OnCompleteListener<Any?>,
    AdPhaseListener,
    LoaderFactory,
    FileEncoder,
    BitmapListener,
    KeyUpdater,
    ObjectFactory,
    FlingTarget,
    InstanceFactory {

    /**
     * Uses the application's manifest meta-data bundle as target, with flag 128 asking
     * PackageManager for meta-data. It falls back to an empty Bundle when the app declares none,
     * so isSessionsEnabled always has a Bundle to read. kind is 23.
     */
    constructor(context: Context) : this(
        context.packageManager.getApplicationInfo(context.packageName, 128).metaData ?: Bundle.EMPTY,
        23,
    )

    /**
     * Chooses target from kind. Kind 19 gets an ObjectVector backed by 16 null Node slots, and
     * kind 24 gets a 4-byte ByteBuffer, exactly the size of the single putInt in updateDigest. Any
     * other kind gets an empty ArrayDeque, the shape that recycle and obtain use as their pool.
     */
    constructor(kind: Int) : this(
        when (kind) {
            19 -> ObjectVector(arrayOfNulls<Node>(16))
            24 -> ByteBuffer.allocate(4)
            else -> ArrayDeque<Any>()
        },
        kind,
    )

    /**
     * On API 25 and above the uri, description and link are wrapped in ContentInfoApi25. Below
     * that, the same three values go into a MultiHolder with tag 8. kind is 7 in both cases.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            ContentInfoApi25(uri, description, linkUri)
        } else {
            MultiHolder(uri, description, linkUri, 8)
        },
        7,
    )

    private fun reset() = Unit

    override fun onIdle() = Unit

    private fun release() = Unit

    /**
     * A zero velocity returns false without touching the view. Otherwise stopScroll runs first,
     * and then the velocity, truncated toward zero to an Int (1500.7f becomes 1500), is passed to
     * k on the NestedScrollView.
     */
    override fun fling(f: Float): Boolean {
        if (f == 0f) {
            return false
        }
        this.stopScroll()
        val view = this.target as NestedScrollView
        view.k(f.toInt())
        return true
    }

    /**
     * Kind 28 treats target as a Class and builds an instance through InstanceAllocator. Every
     * other kind treats target as a generic EnumMap type and returns a new empty EnumMap for its
     * key class.
     */
    override fun createInstance(): Any {
        when (this.kind) {
            28 -> {
                val clazz = this.target as Class<*>
                try {
                    val constructor = InstanceAllocator.INSTANCE.newInstance(clazz)
                    return constructor
                } catch (e: Exception) {
                    // Any exception from InstanceAllocator is rethrown as a RuntimeException that
                    // keeps the original as its cause and names the class.
                    throw RuntimeException(
                        "Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e)
                }
            }

            else -> {
                // Example: for EnumMap<Color, String>, the first type argument is the Class Color,
                // so an empty EnumMap keyed by Color is returned. A raw EnumMap type is not a
                // ParameterizedType, and a wildcard or type-variable key is not a Class, so both
                // throw JsonIOException.
                val type = this.target as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: $type")
                }
                val keyType = type.actualTypeArguments[0]
                if (keyType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: $type")
                }
                // The cast only satisfies the compile-time enum bound; the key class is checked at runtime.
                @Suppress("UNCHECKED_CAST")
                return EnumMap<Thread.State, Any>(keyType as Class<Thread.State>)
            }
        }
    }

    /**
     * Returns target as the cue list whatever timeUs is, or null when target is null. Together
     * with the event methods below, this describes one event at time 0 with the same cues at any
     * time.
     */
    override fun getCues(timeUs: Long): List<*>? {
        return this.target as List<*>?
    }

    /**
     * Kind 0 expects a PetWidgetDialog: it updates the selected style and logs the choice. Every
     * other kind expects a PickerDialog.
     */
    override fun onItemClick(position: Int) {
        val t = this.target
        when (this.kind) {
            0 -> {
                val selected: MutableList<PetWidgetStyleEntity> = ArrayList()
                val petWidgetDialog = t as PetWidgetDialog
                val list = petWidgetDialog.getStyleAdapter().items
                // The adapter's items are copied into a fresh ArrayList. selectStyles and
                // submitList then work on a list instance separate from the one the adapter held
                // before.
                selected.addAll(Collections.unmodifiableList(list) ?: emptyList())
                val styleAdapter = petWidgetDialog.getStyleAdapter()
                petWidgetDialog.selectStyles(selected, false, position)
                styleAdapter.submitList(selected)
                // The entry is read back from the adapter after submitList, so it reflects what
                // the adapter holds at position now. Level 0 is reported as free and any other
                // level as vip.
                val data = petWidgetDialog.getStyleAdapter().items[position] as PetWidgetStyleEntity
                val bundle = Bundle()
                bundle.putString("type", if (data.level == 0) "free" else "vip")
                bundle.putString("style_key", data.key)
                AdEventReporter.logEvent(bundle, "A_Pet_WidgetPage_Style_onClick")
            }

            else -> {
                // The style is applied and the click logged only when listBinding holds a
                // listener. The dialog is dismissed either way.
                val pickerDialog = t as PickerDialog
                val pickerListener = pickerDialog.listBinding as AIAdFinishedListener?
                if (pickerListener != null) {
                    pickerListener.activity.applyStyle(position)
                    val bundle = Bundle()
                    bundle.putInt("item", position)
                    AdEventReporter.logEvent(bundle, "A_AI_Style_onClick")
                }
                pickerDialog.dismiss()
            }
        }
    }

    /**
     * Builds a list multimap whose backing map comes from the target MapFactory and whose value
     * lists come from a new ListSupplier. The map's emptiness is checked before it is installed,
     * so the multimap starts with no entries.
     */
    fun buildMap(): ListMultimapImpl {
        val store = (this.target as MapFactory).createMap()
        val result = ListSupplier()
        val multimap = ListMultimapImpl()
        Guard.check(store.isEmpty())
        multimap.backingMap = store
        multimap.factory = result
        return multimap
    }

    /**
     * Reads the payload of element id from input into the target MkvReader. Ids 161 and 163 hold
     * blocks of samples and can span calls through blockState: 0 means nothing is read yet, 1
     * means the track number is known, and 2 means the header and sample sizes are known and
     * samples are being written. The other ids copy bytes onto the current track or read a seek
     * id. An unknown id throws.
     */
    fun parseBlock(id: Int, contentSize: Int, input: InputSource) {
        val outer = this.target as MkvReader
        val trackTypes = outer.tracks
        when (id) {
            161, 163 -> {
                // pos counts header bytes in scratch. Bytes 0-1 hold the relative timecode, byte 2
                // holds flags, byte 3 holds the frame count minus one when the block is laced, and
                // lace sizes start at index 4.
                var pos = 4
                val parsingStage = outer.blockState
                val header = outer.scratch
                if (parsingStage == 0) {
                    val varintReader = outer.varintReader
                    // The track number is an unsigned varint of at most 8 bytes. Its length in
                    // bytes is kept because every later size calculation subtracts it from
                    // contentSize.
                    outer.blockTrackNumber = varintReader.readUnsignedVarint(input, false, true, 8).toInt()
                    outer.blockTrackNumberLength = varintReader.lastLength
                    outer.blockDurationUs = -9223372036854775807L
                    outer.blockState = 1
                    header.reset(0)
                }

                // A block whose track number is not in the track table is skipped in full, and
                // blockState returns to 0 so the next block starts fresh. The track number bytes
                // were already consumed, which is why their length is subtracted.
                val trackOut = trackTypes.get(outer.blockTrackNumber) as TrackInfo?
                if (trackOut == null) {
                    input.skipFully(contentSize - outer.blockTrackNumberLength)
                    outer.blockState = 0
                    return
                }
                Objects.requireNonNull(trackOut.output)

                if (outer.blockState == 1) {
                    outer.readScratch(input, 3)
                    // Bits 1-2 of the flags byte choose the lacing mode. Example: flags 0x04 gives
                    // (0x04 and 0x06) shr 1 = 2, equal-size lacing. A value of 0 means a single
                    // unlaced sample.
                    val lacingBits = (header.data[2].toInt() and 0x06) shr 1
                    if (lacingBits == 0) {
                        outer.blockSampleCount = 1
                        var sizes = outer.blockSampleSizes
                        if (sizes == null) {
                            sizes = IntArray(1)
                        } else if (sizes.size < 1) {
                            sizes = IntArray(Math.max(sizes.size * 2, 1))
                        }
                        outer.blockSampleSizes = sizes
                        // With no lacing, the one sample is everything after the track number and
                        // the 3 header bytes. Example: contentSize 100 with a 1-byte track number
                        // gives 96.
                        sizes[0] = contentSize - outer.blockTrackNumberLength - 3
                    } else {
                        outer.readScratch(input, 4)
                        // Byte 3 stores the frame count minus one, so 0 means 1 frame and 255
                        // means 256. A too-small sizes array is replaced by one of at least double
                        // its length or frameCount, whichever is larger: length 4 needing 10
                        // becomes 10.
                        val frameCount = (header.data[3].toInt() and 0xff) + 1
                        outer.blockSampleCount = frameCount
                        var sizes = outer.blockSampleSizes
                        if (sizes == null) {
                            sizes = IntArray(frameCount)
                        } else if (sizes.size < frameCount) {
                            sizes = IntArray(Math.max(sizes.size * 2, frameCount))
                        }
                        outer.blockSampleSizes = sizes
                        if (lacingBits == 2) {
                            // Equal lacing splits the payload after the 4 header bytes evenly.
                            // Example: contentSize 101, a 1-byte track number and 4 frames give 96
                            // / 4 = 24 bytes each. Integer division drops any remainder.
                            val lacedSize = contentSize - outer.blockTrackNumberLength - 4
                            val count = outer.blockSampleCount
                            Arrays.fill(sizes, 0, count, lacedSize / count)
                        } else if (lacingBits == 1) {
                            // Every frame except the last has its size stored as bytes that are
                            // summed until one below 255 appears. Example: 255, 255, 10 gives 520.
                            // pos advances past each size byte read.
                            var totalSize = 0
                            var frame = 0
                            while (frame < outer.blockSampleCount - 1) {
                                sizes[frame] = 0
                                var byteValue: Int
                                do {
                                    outer.readScratch(input, pos + 1)
                                    byteValue = header.data[pos].toInt() and 0xff
                                    sizes[frame] += byteValue
                                    pos++
                                } while (byteValue == 255)
                                totalSize += sizes[frame]
                                frame++
                            }
                            // The last frame takes what remains. Example: contentSize 600, a
                            // 1-byte track number, pos 7 and earlier frames totalling 520 give 600
                            // - 1 - 7 - 520 = 72.
                            sizes[outer.blockSampleCount - 1] = contentSize - outer.blockTrackNumberLength - pos - totalSize
                        } else if (lacingBits == 3) {
                            // For EBML lacing, the first size is an absolute varint and each later
                            // one is a signed difference, so each size is the previous size plus
                            // the decoded value.
                            var totalSize = 0
                            var frame = 0
                            while (frame < outer.blockSampleCount - 1) {
                                sizes[frame] = 0
                                var readPosition = pos + 1
                                outer.readScratch(input, readPosition)
                                // A zero first byte has no length marker bit for the scan below to
                                // find, so it is rejected as malformed.
                                if (header.data[pos].toInt() == 0) {
                                    throw MalformedMediaException.create(null, "No valid varint length mask found")
                                }
                                var lacedValue: Long
                                var bit = 0
                                while (true) {
                                    if (bit >= 8) {
                                        lacedValue = 0L
                                        pos = readPosition
                                        break
                                    }
                                    // The highest set bit marks the varint length. A marker at bit
                                    // index b means b more bytes follow, and those are appended
                                    // big-endian after the marker is masked off the first byte.
                                    val lengthMask = 1 shl (7 - bit)
                                    if ((header.data[pos].toInt() and lengthMask) == 0) {
                                        bit++
                                        continue
                                    }
                                    val end = readPosition + bit
                                    outer.readScratch(input, end)
                                    lacedValue = ((header.data[pos].toInt() and 0xff) and lengthMask.inv()).toLong()
                                    while (readPosition < end) {
                                        lacedValue = (lacedValue shl 8) or (header.data[readPosition].toLong() and 0xff)
                                        readPosition++
                                    }
                                    if (frame > 0) {
                                        // Difference values carry a bias so they can be negative,
                                        // and subtracting 2^(7b+6) - 1 removes it. Example: the
                                        // single byte 0xC0 masks to 64, and 64 - 63 = +1.
                                        lacedValue -= (1L shl (bit * 7 + 6)) - 1L
                                    }
                                    pos = end
                                    break
                                }
                                // The value is decoded as a Long so that an out-of-range length is
                                // caught here rather than wrapping when narrowed to Int.
                                if (lacedValue < Int.MIN_VALUE || lacedValue > Int.MAX_VALUE) {
                                    throw MalformedMediaException.create(null, "EBML lacing sample size out of range.")
                                }
                                var intSampleSize = lacedValue.toInt()
                                if (frame != 0) {
                                    intSampleSize += sizes[frame - 1]
                                }
                                sizes[frame] = intSampleSize
                                totalSize += intSampleSize
                                frame++
                            }
                            sizes[outer.blockSampleCount - 1] = contentSize - outer.blockTrackNumberLength - pos - totalSize
                        } else {
                            throw MalformedMediaException.create(null, "Unexpected lacing value: $lacingBits")
                        }
                    }
                    // The relative timecode is signed because the high byte is sign-extended and
                    // not masked. Example: bytes 0xFF 0xFE give -2 ticks, which are scaled and
                    // added to the cluster time.
                    val timeCode = (header.data[0].toInt() shl 8) or (header.data[1].toInt() and 0xFF)
                    outer.blockTimeUs = outer.clusterTimecodeUs + outer.scaleTimecodeToUs(timeCode.toLong())
                    // A block is marked sync when its track type is 2, or for id 163 when the top
                    // bit of the flags byte is set. Id 161 blocks of other track types get flags 0
                    // here.
                    val syncFrame = trackOut.type == 2 || (id == 163 && (header.data[2].toInt() and 0x80) == 0x80)
                    outer.blockFlags = if (syncFrame) 1 else 0
                    outer.blockState = 2
                    outer.blockSampleIndex = 0
                }
                // For id 163 each sample is written and committed here. Each timestamp is offset
                // by index times the default sample duration, converted from ns to us: 20,000,000
                // ns at index 2 adds 40,000. Because blockSampleIndex lives on the reader with
                // blockState 2, a call cut short by an exception resumes at the same sample.
                if (id == 163) {
                    while (outer.blockSampleIndex < outer.blockSampleCount) {
                        val frameSize = outer.writeSampleData(input, trackOut, outer.blockSampleSizes[outer.blockSampleIndex], false)
                        val timeMs = outer.blockTimeUs + outer.blockSampleIndex * trackOut.defaultSampleDurationNs / 1000
                        outer.commitSample(trackOut, timeMs, outer.blockFlags, frameSize, 0)
                        outer.blockSampleIndex++
                    }
                    outer.blockState = 0
                } else {
                    // For id 161 each size entry is overwritten with the count that
                    // writeSampleData returns. blockState is left at 2, which id 165 requires
                    // before it reads additional data.
                    while (outer.blockSampleIndex < outer.blockSampleCount) {
                        val sizes = outer.blockSampleSizes
                        sizes[outer.blockSampleIndex] = outer.writeSampleData(input, trackOut, sizes[outer.blockSampleIndex], true)
                        outer.blockSampleIndex++
                    }
                }
            }

            // Additional block data is read only while a block is in state 2. It is kept in
            // blockAdditionalData when blockAdditionalId, set through value id 238, is 4 and the
            // track's codec id is V_VP9; otherwise it is skipped.
            165 -> {
                if (outer.blockState != 2) {
                    return
                }
                val track = trackTypes.get(outer.blockTrackNumber) as TrackInfo
                if (outer.blockAdditionalId == 4 && "V_VP9" == track.codecId) {
                    val additional = outer.blockAdditionalData
                    additional.reset(contentSize)
                    input.readFully(additional.data, 0, contentSize, false)
                } else {
                    input.skipFully(contentSize)
                }
            }

            // The bytes are kept only when blockAddIdType, set through value id 16871, is one of
            // the two accepted codes. Any other type is skipped without being stored.
            16877 -> {
                outer.assertInTrackEntry(id)
                val trackOut = outer.currentTrack
                val type = trackOut.blockAddIdType
                if (type != 1685485123 && type != 1685480259) {
                    input.skipFully(contentSize)
                } else {
                    trackOut.dolbyVisionConfigBytes = ByteArray(contentSize)
                    input.readFully(trackOut.dolbyVisionConfigBytes, 0, contentSize, false)
                }
            }

            // The seek id is right-aligned in a zeroed 4-byte buffer and read back as one unsigned
            // int from position 0. Example: 2 content bytes land at indices 2 and 3, and indices 0
            // and 1 stay zero.
            21419 -> {
                val seekId = outer.seekEntryIdBytes
                Arrays.fill(seekId.data, 0.toByte())
                input.readFully(seekId.data, 4 - contentSize, contentSize, false)
                seekId.setPosition(0)
                outer.seekEntryId = seekId.readUnsignedInt().toInt()
            }

            // Ids 30322, 16981 and 25506 follow one pattern: require an open track entry, then
            // copy exactly contentSize bytes into a fresh array on the current track.
            30322 -> {
                outer.assertInTrackEntry(id)
                outer.currentTrack.projectionData = ByteArray(contentSize)
                input.readFully(outer.currentTrack.projectionData, 0, contentSize, false)
            }

            16981 -> {
                outer.assertInTrackEntry(id)
                outer.currentTrack.sampleStrippedBytes = ByteArray(contentSize)
                input.readFully(outer.currentTrack.sampleStrippedBytes, 0, contentSize, false)
            }

            18402 -> {
                val encryptionKey = ByteArray(contentSize)
                input.readFully(encryptionKey, 0, contentSize, false)
                outer.assertInTrackEntry(id)
                outer.currentTrack.cryptoData = EncryptionData(1, encryptionKey, 0, 0)
            }

            25506 -> {
                outer.assertInTrackEntry(id)
                outer.currentTrack.codecPrivate = ByteArray(contentSize)
                input.readFully(outer.currentTrack.codecPrivate, 0, contentSize, false)
            }
            else -> throw MalformedMediaException.create(null, "Unexpected id: " + id)
        }
    }

    override fun getVerticalScrollFactor(): Float {
        val view = this.target as NestedScrollView
        return -view.verticalScrollFactorCompat
    }

    /**
     * fling calls this before starting a new fling.
     */
    override fun stopScroll() {
        (this.target as NestedScrollView).d.abortAnimation()
    }

    /**
     * Copies the whole InputStream into file using the ByteArray returned by d(65536, ...) on the
     * target. h is called with that buffer in the finally block, so it runs on success and on
     * failure alike. Returns true only when the copy and the close both finish without an
     * IOException. Failures are logged at debug level only when the tag is loggable.
     */
    override fun encodeToFile(obj: Any, file: File, options: EncodeOptions): Boolean {
        val data = obj as InputStream
        val byteArrayPool = this.target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.k
        val buffer = byteArrayPool.d(65536, ByteArray::class.java) as ByteArray
        var success = false
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(file)
            var n: Int
            while ((data.read(buffer).also { n = it }) != -1) {
                fos.write(buffer, 0, n)
            }
            // Closing inside try makes a failed close count as a failed encode. The second close
            // in finally swallows its own exception.
            fos.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    // Do Nothing.
                }
            }
            byteArrayPool.h(buffer)
        }
        return success
    }

    /**
     * Removes every handler message posted with this menu as its token, which cancels a delayed
     * runnable that n scheduled for the same menu.
     */
    override fun c(delegate: MenuModel, transition: MenuEntry) {
        val dispatcher = this.target as CascadingPopup
        dispatcher.handler.removeCallbacksAndMessages(delegate)
    }

    /**
     * Clears all pending handler messages, then finds menu among the showing popups. It posts an
     * ArgsRunnable 200 ms later carrying the popup after it (null when menu is last), the item and
     * the menu, with menu as the token so c can cancel it. A menu that is not showing posts
     * nothing.
     */
    override fun n(menu: MenuModel, item: MenuEntry) {
        val popup = this.target as CascadingPopup
        val handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus as ArrayList<*>
        val size = showing.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            // Menus are matched by reference identity, not by equals.
            if (menu === (showing[index] as PopupInfo).menu) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val next = if (index < showing.size) showing[index] as PopupInfo else null
        val runnable = ArgsRunnable(this, next, item, menu, 4)
        // The delay uses the uptime clock, which pauses during deep sleep.
        val uptime = SystemClock.uptimeMillis() + 200L
        popup.handler.postAtTime(runnable, menu, uptime)
    }

    /**
     * Reads SyncState.ready while holding SyncState.lock. When it is false, a
     * ConcurrentModificationException wrapped in an IOException goes to the target's error
     * handler. When it is true, B is called on the target.
     */
    override fun retryLoad(
        loadable: Loadable?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
    ) {
        val adapter = this.target as com.smaato.sdk.core.remoteconfig.global.e_2
        val isMainThread = synchronized(SyncState.lock) {
            SyncState.ready
        }
        if (!isMainThread) {
            val e = IOException(ConcurrentModificationException())
            val parsingErrorHandler = adapter.b as ErrorHandler
            parsingErrorHandler.handle(e)
        } else {
            adapter.B()
        }
    }

    /**
     * Returns an item to the pool only while the pool holds fewer than 10, so at most 10 are kept
     * and extra items are dropped. The deque itself is the lock shared with obtain.
     */
    fun recycle(param: PooledItem) {
        @Suppress("UNCHECKED_CAST")
        val pool = this.target as ArrayDeque<PooledItem>
        synchronized(pool) {
            if (pool.size < 10) {
                pool.offer(param)
            }
        }
    }

    /**
     * Takes a pooled item under the same lock as recycle, or returns a new PooledItem when the
     * pool is empty.
     */
    fun obtain(): PooledItem {
        @Suppress("UNCHECKED_CAST")
        val pool = this.target as ArrayDeque<PooledItem>
        val item = synchronized(pool) {
            pool.poll()
        }
        return item ?: PooledItem()
    }

    /**
     * Builds a new Pipeline from the seven fields of the target holder on every call; nothing is
     * cached.
     */
    override fun createStyle(): Any {
        val holder = this.target as J1_2
        val firstProvider = holder.a as DependencyProvider
        val firstStage = holder.e as Stage
        val secondStage = holder.f as Stage
        val secondProvider = holder.b as DependencyProvider
        val thirdProvider = holder.c as DependencyProvider
        val fourthProvider = holder.d as DependencyProvider
        val remoteConfig = holder.g as com.smaato.sdk.core.remoteconfig.publisher.b_2
        return Pipeline(firstProvider, secondProvider, thirdProvider, fourthProvider, firstStage, secondStage, remoteConfig)
    }

    /**
     * Returns a loader over the target Resources that delegates to whatever the factories build
     * for Uri to AssetFileDescriptor.
     */
    override fun createLoader(factories: MultiLoaderFactory): DataLoader {
        val provider = factories.build(Uri::class.java, AssetFileDescriptor::class.java)
        return ResourceIdLoader(this.target as Resources, provider)
    }

    override fun teardown() = Unit

    override fun onLoadCanceled(evtInfo: Loadable?, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
    }

    /**
     * Reports one PlayerError with code 5 to both the event tracker and the view listener, then
     * tells the view listener to close. Each call is skipped when its receiver is null.
     */
    override fun onCloseClick() {
        val startInfo = PlayerError(5, "Close button clicked")
        val timeProvider = this.target as ViewController
        val errorTracker = timeProvider.eventTracker
        errorTracker?.trackError(startInfo)

        val adUnitTracker = timeProvider.viewListener
        adUnitTracker?.onError(startInfo)

        val adActionTracker = timeProvider.viewListener
        adActionTracker?.onClose()
    }

    /**
     * Each boundary getter asks the target provider factory for an object and adapts it to the
     * requested boundary interface through ReflectionHelpers.castToBoundary.
     */
    override fun getProfileStore(): ProfileStoreBoundaryInterface? {
        return ReflectionHelpers.castToBoundary(
            ProfileStoreBoundaryInterface::class.java,
            (this.target as WebViewProviderFactoryBoundaryInterface).getProfileStore()) as ProfileStoreBoundaryInterface?
    }

    override fun createWebView(obj: WebView): WebViewProviderBoundaryInterface? {
        return ReflectionHelpers.castToBoundary(
            WebViewProviderBoundaryInterface::class.java,
            (this.target as WebViewProviderFactoryBoundaryInterface).createWebView(obj)) as WebViewProviderBoundaryInterface?
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun getEventTime(value: Int): Long {
        return 0L
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        return -1
    }

    /**
     * Adds nothing when keyObject is null. Otherwise the digest receives the key bytes and then
     * the Int's 4 bytes from the shared buffer. Example: 7 adds 00 00 00 07 under ByteBuffer's
     * default big-endian order.
     */
    override fun updateDigest(keyBytes: ByteArray, keyObject: Any?, digest: MessageDigest) {
        val pngData = keyObject as Int?
        if (pngData != null) {
            digest.update(keyBytes)
            val buffer = this.target as ByteBuffer
            // The buffer is shared by every call on this adapter, so the rewind, the write and the
            // array read happen under its lock. Without the rewind to 0, a second putInt on a
            // 4-byte buffer would overflow.
            synchronized(buffer) {
                (buffer as Buffer).position(0)
                digest.update(buffer.putInt(pngData).array())
            }
        }
    }

    /**
     * Unlike the other getters, the feature list is returned as the factory gives it, without
     * castToBoundary.
     */
    override fun getFeatures(): Array<String?>? {
        return (this.target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        val supportLibInterface = this.target as WebViewProviderFactoryBoundaryInterface
        return ReflectionHelpers.castToBoundary(
            StaticsBoundaryInterface::class.java,
            supportLibInterface.getStatics()
        ) as StaticsBoundaryInterface?
    }

    /**
     * Every load error goes to the target's error handler, and the method returns NO_RETRY
     * whatever the error is.
     */
    override fun onLoadError(
        evtInfo: Loadable?,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        IOException: IOException?,
        cancelable: Int
    ): ErrorAction {
        ((this.target as com.smaato.sdk.core.remoteconfig.global.e_2).b as ErrorHandler).handle(IOException)
        return TaskLoader.NO_RETRY
    }

    override fun onLoadCompleted(
        p0: Loadable?,
        loadTaskNumber: Long,
        duration: Long,
        released: Int
    ) {
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        return ReflectionHelpers.castToBoundary(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (this.target as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()) as WebkitToCompatConverterBoundaryInterface?
    }

    /**
     * The exception is checked first, so a task holding one resumes as a failure even if it is
     * also cancelled. A cancelled task without an exception cancels the call, and any other task
     * resumes with its result.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        @Suppress("UNCHECKED_CAST")
        val continuation = this.target as SuspendedCall<Any?>
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    /**
     * The app set id is stored only when its scope is 2. Results with any other scope leave the
     * stored id unchanged.
     */
    override fun onSuccess(result: Any?) {
        val info = result as AppSetIdInfo
        if (info.scope == 2) {
            (this.target as DeviceIds).appSetId = info.id
        }
    }

    /**
     * The flags are set before any callback runs, so callbacks see the final state. Each waiting
     * callback is notified once, and then the set is cleared so a later initialization starts with
     * no waiters.
     */
    override fun onSuccess() {
        val targetT = this.target as NetworkAdapter
        targetT.isInitialized.set(true)
        targetT.isInitializing.set(false)
        val callbackIterator = targetT.initializeCallbackSet.iterator()
        while (callbackIterator.hasNext()) {
            val callback = callbackIterator.next() as InternalNetworkInitializationCallback
            callback.onSuccess(targetT)
        }
        targetT.initializeCallbackSet.clear()
    }

    /**
     * Follows the same flow as onSuccess, but leaves isInitialized false and passes message to
     * each callback.
     */
    override fun onFail(message: String) {
        val targetT = this.target as NetworkAdapter
        targetT.isInitialized.set(false)
        targetT.isInitializing.set(false)
        val callbackIterator = targetT.initializeCallbackSet.iterator()
        while (callbackIterator.hasNext()) {
            val callback = callbackIterator.next() as InternalNetworkInitializationCallback
            callback.onFail(targetT, message)
        }
        targetT.initializeCallbackSet.clear()
    }

    /**
     * Returns at the first phase that is not ready, so only the call that finds every phase ready
     * goes on. That call runs finishLoading, and the listener hears onLoaded only when
     * status.complete(true) returns true.
     */
    override fun onAdPhaseLoaded(phase: AdPhase) {
        val queue = this.target as AdPhaseQueue
        AdLog.log(queue.tag, "onAdPhaseLoaded (%s)", false, phase)
        @Suppress("UNCHECKED_CAST")
        for (other in queue.phases as ConcurrentLinkedQueue<AdPhase>) {
            if (!other.state.isReady()) {
                return
            }
        }
        queue.finishLoading()
        if (queue.status.complete(true)) {
            queue.listener.onLoaded(queue)
        }
    }

    /**
     * Each rewarded-ad event is forwarded to the mediation callback when one is set. A null
     * callback drops the event.
     */
    override fun onAdDismissed() {
        val callback: MediationAdCallback? = (this.target as PangleRewardedAd).callback
        callback?.onAdClosed()
    }

    /**
     * Returns null rather than false when the key is absent, so callers can tell an unset value
     * from a disabled one.
     */
    fun isSessionsEnabled(): Boolean? {
        val metaData = this.target as Bundle
        return if (metaData.containsKey("firebase_sessions_enabled")) {
            metaData.getBoolean("firebase_sessions_enabled")
        } else {
            null
        }
    }

    /**
     * Applies one unsigned integer element to the target reader. Some ids are format checks that
     * throw on unsupported values, most store a field on the current track after asserting that a
     * track entry is open, and unknown ids are ignored.
     */
    fun parseElementValue(id: Int, value: Long) {
        val outer = this.target as MkvReader
        // Content encodings are accepted only with order 0 and scope 1; any other value throws.
        if (id == 20529) {
            if (value != 0L) {
                throw MalformedMediaException.create(null, "ContentEncodingOrder $value not supported")
            }
        } else if (id == 20530) {
            if (value != 1L) {
                throw MalformedMediaException.create(null, "ContentEncodingScope $value not supported")
            }
        } else {
            when (id) {
                131 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.type = value.toInt()
                }
                136 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.flagDefault = value == 1L
                }
                155 -> outer.blockDurationUs = outer.scaleTimecodeToUs(value)
                159 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.channelCount = value.toInt()
                }
                176 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.width = value.toInt()
                }
                179 -> {
                    outer.assertInCues(id)
                    outer.cueTimesUs.add(outer.scaleTimecodeToUs(value))
                }
                186 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.height = value.toInt()
                }
                215 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.number = value.toInt()
                }
                231 -> outer.clusterTimecodeUs = outer.scaleTimecodeToUs(value)
                238 -> outer.blockAdditionalId = value.toInt()
                // Only the first cluster position inside each cue point is kept. parseElement
                // clears seenCuePosition for id 187, so each cue time added under 179 pairs with
                // at most one position.
                241 -> {
                    if (!outer.seenCuePosition) {
                        outer.assertInCues(id)
                        outer.cueClusterPositions.add(value)
                        outer.seenCuePosition = true
                    }
                }
                251 -> outer.blockHasReferenceBlock = true
                16871 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.blockAddIdType = value.toInt()
                }
                // These version and algorithm checks each accept one exact value, except id 17029,
                // which accepts 1 and 2.
                16980 -> if (value != 3L) {
                    throw MalformedMediaException.create(null, "ContentCompAlgo $value not supported")
                }
                17029 -> if (value < 1L || value > 2L) {
                    throw MalformedMediaException.create(null, "DocTypeReadVersion $value not supported")
                }
                17143 -> if (value != 1L) {
                    throw MalformedMediaException.create(null, "EBMLReadVersion $value not supported")
                }
                18401 -> if (value != 5L) {
                    throw MalformedMediaException.create(null, "ContentEncAlgo $value not supported")
                }
                18408 -> if (value != 1L) {
                    throw MalformedMediaException.create(null, "AESSettingsCipherMode $value not supported")
                }
                // The value is offset by segmentContentPosition, which parseElement sets for id
                // 408125543.
                21420 -> outer.seekEntryPosition = value + outer.segmentContentPosition
                // Modes map as 0 to 0, 1 to 2, 3 to 1 and 15 to 3. Any other mode keeps the -1 set
                // when the track was created.
                21432 -> {
                    val mode = value.toInt()
                    outer.assertInTrackEntry(id)
                    when (mode) {
                        0 -> outer.currentTrack.stereoMode = 0
                        1 -> outer.currentTrack.stereoMode = 2
                        3 -> outer.currentTrack.stereoMode = 1
                        15 -> outer.currentTrack.stereoMode = 3
                    }
                }
                21680 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.displayWidth = value.toInt()
                }
                21682 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.displayUnit = value.toInt()
                }
                21690 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.displayHeight = value.toInt()
                }
                21930 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.flagForced = value == 1L
                }
                21938 -> {
                    outer.assertInTrackEntry(id)
                    val track = outer.currentTrack
                    track.hasColorInfo = true
                    track.bitsPerChannel = value.toInt()
                }
                21998 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.maxBlockAdditionId = value.toInt()
                }
                22186 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.codecDelayNs = value
                }
                22203 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.seekPreRollNs = value
                }
                25188 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.audioBitDepth = value.toInt()
                }
                30114 -> outer.blockDiscardPadding = value
                // Only types 0-3 are stored. Other values keep the -1 from track creation.
                30321 -> {
                    outer.assertInTrackEntry(id)
                    when (value.toInt()) {
                        0 -> outer.currentTrack.projectionType = 0
                        1 -> outer.currentTrack.projectionType = 1
                        2 -> outer.currentTrack.projectionType = 2
                        3 -> outer.currentTrack.projectionType = 3
                    }
                }
                2352003 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.defaultSampleDurationNs = value.toInt()
                }
                2807729 -> outer.timecodeScale = value
                // Range 1 is stored as 2 and range 2 as 1. Other values keep the -1 from track
                // creation.
                21945 -> {
                    outer.assertInTrackEntry(id)
                    when (value.toInt()) {
                        1 -> outer.currentTrack.colorRange = 2
                        2 -> outer.currentTrack.colorRange = 1
                    }
                }
                // A -1 from the lookup means there is no mapping, and the field keeps its earlier
                // value. Unlike id 21947, this id does not set hasColorInfo.
                21946 -> {
                    outer.assertInTrackEntry(id)
                    val transfer = ColorValues.transferFromIso(value.toInt())
                    if (transfer != -1) {
                        outer.currentTrack.colorTransfer = transfer
                    }
                }
                21947 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.hasColorInfo = true
                    val space = ColorValues.spaceFromIsoPrimaries(value.toInt())
                    if (space != -1) {
                        outer.currentTrack.colorSpace = space
                    }
                }
                21948 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.maxContentLuminance = value.toInt()
                }
                21949 -> {
                    outer.assertInTrackEntry(id)
                    outer.currentTrack.maxFrameAverageLuminance = value.toInt()
                }
                else -> {}
            }
        }
    }

    override fun onAdClicked() {
        val callback: MediationAdCallback? = (this.target as PangleRewardedAd).callback
        callback?.reportAdClicked()
    }

    /**
     * A shown ad reports opened and then impression, in that order, and only when a callback is
     * set.
     */
    override fun onAdShowed() {
        val ad = this.target as PangleRewardedAd
        val callback: MediationAdCallback? = ad.callback
        if (callback != null) {
            callback.onAdOpened()
            ad.callback.reportAdImpression()
        }
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        val callback: MediationRewardedAdCallback? = (this.target as PangleRewardedAd).callback
        callback?.onUserEarnedReward()
    }

    /**
     * The error built from code and message is only logged under the adapter's tag; the mediation
     * callback is not told.
     */
    override fun onUserEarnedRewardFail(code: Int, message: String?) {
        val error: AdError = com.facebook.appevents.p_2.o(code, "Failed to reward user: $message")
        Log.d(PangleMediationAdapter.TAG, error.toString())
    }

    /**
     * Destroys and removes the failed phase, then branches on the queue status. If nothing loaded
     * yet, the listener hears onFailed when complete(false) returns true. If it loaded and was
     * shown, a failure naming the cache type is reported and the queue is destroyed. If it loaded
     * but was not shown, the queue and the controller are each marked expired at most once, and
     * the controller is notified on the main thread.
     */
    override fun onAdPhaseFailToLoad(phase: AdPhase, error: LoadFailure) {
        val queue = this.target as AdPhaseQueue
        AdLog.log(queue.tag, "onAdPhaseFailToLoad (%s) - %s", true, phase, error)
        AdLog.log(queue.tag, "removeAndDestroyAdPhaseController (%s)", false, phase)
        Scopes.runWith(phase, PhaseAction(queue, 0))
        queue.remove(phase)
        val status = queue.status
        val wasLoaded = status.wasLoaded()
        val listener = queue.listener
        if (wasLoaded) {
            if ((status.shown as AtomicBoolean).get()) {
                Scopes.runWith(
                    LoadFailure("Fail to load after show (CacheType - " + queue.cacheConfig.type + ") - " + error),
                    PhaseAction(queue, phase))
                queue.destroy()
            } else {
                // compareAndSet lets only the call that flips expired from false to true set the
                // Expired state and go on to the controller.
                val expired = (status.expired as AtomicBoolean).compareAndSet(false, true)
                if (expired) {
                    status.setState(AdState.Expired)
                }
                if (expired) {
                    // The controller is held through a weak reference. If it has already been
                    // collected, expiry stops at the queue.
                    val controller = (listener.adRef as WeakReference<*>).get() as AdController?
                    if (controller != null) {
                        val controllerStatus = controller.status
                        val controllerExpired = (controllerStatus.expired as AtomicBoolean).compareAndSet(false, true)
                        if (controllerExpired) {
                            controllerStatus.setState(AdState.Expired)
                        }
                        if (controllerExpired) {
                            AdLog.log(controller.tag, "notifyAdExpired", false)
                            MainThread.post(ControllerAction(controller, 6))
                        }
                    }
                }
            }
        } else if (status.complete(false)) {
            listener.onFailed(queue, error)
        }
    }

    /**
     * Forwards the opened menu to the window callback with feature id 108 when a callback exists,
     * and always reports the panel as handled.
     */
    override fun onPanelOpened(menu: MenuModel): Boolean {
        val callback = (this.target as CompatDelegate).window.getCallback()
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        (this.target as CompatDelegate).closeActionMenu(menu)
    }

    /**
     * With no bitmap no analyzers run, so the session finishes with its current results unless it
     * has been cancelled.
     */
    override fun onNoBitmap() {
        val session = this.target as SnapshotSession
        if (!session.cancelled.get()) {
            val results = session.results
            session.onFinished.invoke(results)
        }
    }

    /**
     * Scales the bitmap down when downscale exceeds 1, then submits one SnapshotTask per analyzer
     * to the session executor. Any bitmap that is not passed on is recycled. Cancellation is
     * checked both before and after scaling.
     */
    override fun onBitmap(bitmap: Bitmap) {
        val session = this.target as SnapshotSession
        if (session.cancelled.get()) {
            Bitmaps.recycle(bitmap)
        } else {
            val downscale = session.downscale
            var scaled: Bitmap?
            if (downscale > 1.0) {
                scaled = null
                try {
                    // Example: a 1080x1920 bitmap with downscale 2.5 becomes 432x768. Any
                    // Throwable while scaling falls back to the original bitmap.
                    scaled = Bitmap.createScaledBitmap(
                        bitmap, (bitmap.width / downscale).toInt(),
                        (bitmap.height / downscale).toInt(), true)
                } catch (e: Throwable) {
                }
                if (scaled == null) {
                    scaled = bitmap
                }
            } else {
                scaled = bitmap
            }
            // The original is recycled only when a distinct scaled copy replaced it.
            if (scaled != bitmap) {
                Bitmaps.recycle(bitmap)
            }
            val cancelled = session.cancelled
            if (cancelled.get()) {
                Bitmaps.recycle(scaled)
            } else {
                @Suppress("UNCHECKED_CAST")
                val tasks = (session.analyzers as ArrayList<Analyzer>).map {
                    SnapshotTask(it, scaled, IndexedCallback(session, 7))
                }
                val pending = session.pendingTasks
                pending.addAll(tasks)
                for (task in tasks) {
                    // A rejected submit removes its task from pending. When that leaves nothing
                    // pending and the session is not cancelled, onFinished is invoked here with
                    // the current results.
                    if (!session.executor.submit(task)) {
                        pending.remove(task)
                        if (!pending.isEmpty() || cancelled.get()) {
                            continue
                        }
                        val results = session.results
                        session.onFinished.invoke(results)
                    }
                }
            }
        }
    }

    /**
     * Handles the start of element id in the target reader by resetting or creating the state its
     * children fill in; ids not listed need no setup. extractorOutput is checked to be non-null
     * before any id is handled.
     */
    fun parseElement(id: Int, timeLapse: Long, elementDataSize: Long) {
        val outer = this.target as MkvReader
        Preconditions.checkStateNotNull(outer.extractorOutput)

        when (id) {
            // Until a seek map has been sent, this either flags a seek for cues, when cue seeking
            // is enabled and a cues position is known, or emits a FixedSeekMap with the known
            // duration and records that it was sent.
            524531317 -> {
                if (!outer.sentSeekMap) {
                    if (outer.seekForCuesEnabled && outer.cuesContentPosition != -1L) {
                        outer.seekForCues = true
                    } else {
                        outer.extractorOutput.seekMap(FixedSeekMap(outer.durationUs))
                        outer.sentSeekMap = true
                    }
                }
            }
            475249515 -> {
                // Fresh arrays are created for cue times and cluster positions, which
                // parseElementValue fills in pairs through ids 179 and 241.
                outer.cueTimesUs = GrowableLongArray(0.toByte(), 0)
                outer.cueClusterPositions = GrowableLongArray(0.toByte(), 0)
            }

            187 -> {
                outer.seenCuePosition = false
            }

            // A new TrackInfo starts from these defaults, where -1 marks a value the file has not
            // set yet. parseElementValue and parseBlock overwrite fields as child elements arrive,
            // and fields not set here keep TrackInfo's own defaults.
            174 -> {
                val track = TrackInfo()
                track.width = -1
                track.height = -1
                track.bitsPerChannel = -1
                track.displayWidth = -1
                track.displayHeight = -1
                track.displayUnit = 0
                track.projectionType = -1
                track.projectionPoseYaw = 0.0f
                track.projectionPosePitch = 0.0f
                track.projectionPoseRoll = 0.0f
                track.projectionData = null
                track.stereoMode = -1
                track.hasColorInfo = false
                track.colorSpace = -1
                track.colorTransfer = -1
                track.colorRange = -1
                track.maxContentLuminance = 1000
                track.maxFrameAverageLuminance = 200
                track.primaryRChromaticityX = -1.0f
                track.primaryRChromaticityY = -1.0f
                track.primaryGChromaticityX = -1.0f
                track.primaryGChromaticityY = -1.0f
                track.primaryBChromaticityX = -1.0f
                track.primaryBChromaticityY = -1.0f
                track.whitePointChromaticityX = -1.0f
                track.whitePointChromaticityY = -1.0f
                track.maxMasteringLuminance = -1.0f
                track.minMasteringLuminance = -1.0f
                track.channelCount = 1
                track.audioBitDepth = -1
                track.sampleRate = 8000
                track.codecDelayNs = 0L
                track.seekPreRollNs = 0L
                track.flagDefault = true
                track.language = "eng"
                outer.currentTrack = track
            }

            // Both fields are reset to -1 before the entry's children, ids 21419 and 21420, fill
            // them in.
            19899 -> {
                outer.seekEntryId = -1
                outer.seekEntryPosition = -1L
            }

            20533 -> {
                outer.assertInTrackEntry(id)
                outer.currentTrack.hasContentEncryption = true
            }

            21968 -> {
                outer.assertInTrackEntry(id)
                outer.currentTrack.hasColorInfo = true
            }

            // The first segment fixes segmentContentPosition, with -1 meaning none seen yet.
            // Seeing the same position again is allowed, but a segment at a different position
            // throws.
            408125543 -> {
                val position = outer.segmentContentPosition
                if (position != -1L && position != timeLapse) {
                    throw MalformedMediaException.create(null, "Multiple Segment elements not supported")
                }
                outer.segmentContentPosition = timeLapse
                outer.segmentContentSize = elementDataSize
            }

            // The per-block flags are cleared so that a block without its own reference or padding
            // element does not inherit the previous block's values.
            160 -> {
                outer.blockHasReferenceBlock = false
                outer.blockDiscardPadding = 0L
            }
        }
    }

    companion object {
        @JvmStatic
        fun createEmptyState(): MultimapBuilderStep {
            val ordering = OrderingSpec.INSTANCE
            Objects.requireNonNull(ordering)
            return MultimapBuilderStep(ordering)
        }

        /**
         * Walks the node tree depth-first, parent before children, in child order. An idle node
         * that is attached, not disposed and not deactivated dispatches each pending element to
         * its paired handler in list order. Every visited node has hasPendingCallbacks cleared,
         * whether or not it dispatched.
         */
        @JvmStatic
        fun dispatchRecursively(t: Node) {
            if (t.state == NodeState.Idle) {
                if (!t.isDisposed && !t.isDeactivated && t.isAttached) {
                    val callbacks = t.pendingCallbacks
                    if (callbacks != null) {
                        val size = callbacks.size
                        if (size > 0) {
                            var i = 0
                            val elemArray = callbacks.content
                            do {
                                val entry = elemArray[i] as ValuePair
                                (entry.second as ModifierHandler).dispatch(entry.first as ModifierElement)
                                i++
                            } while (i < size)
                        }
                    }
                }
            }
            t.hasPendingCallbacks = false
            val children = t.children()
            val childCount = children.size
            if (childCount > 0) {
                var i = 0
                val childArray = children.content
                do {
                    dispatchRecursively(childArray[i] as Node)
                    i++
                } while (i < childCount)
            }
        }
    }
}
