/*
 * Merges several unrelated roles into one class, each chosen by the kind set in a constructor: a
 * byte grid, an easing-driven float animation spec with a vector wrapper, a five-value moving
 * window with a weighted average, a view-inset applier, a constraint state read from XML,
 * stream-source factories, and stsz sample-size readers. Every role keeps its data in the untyped
 * storage field and reuses sampleSize and sampleCount for its own two numbers. Each method casts
 * storage to the type its role needs. Most methods do not check kind, so calling a method meant
 * for another role fails on that cast.
 */
package table

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import common.AdFormParams
import common.CardBinding
import constraint.LayoutConstraints
import constraint.Styleable
import app.widget.handler.MultiTypeHandler
import formats.FontStyle
import insets.InsetsListener
import insets.OwnerModel
import mediautil.AudioUtil
import mediautil.ByteReader
import motion.FloatMotionSpec
import motion.MotionDefaults
import motion.MotionVector
import motion.ProgressUpdate
import motion.VectorMotionSpec
import parsing.ControllerClickListener
import parsing.NetworkUtils
import playerutil.Logger
import playerutil.PlayerConstants
import ranges.Clamp

class DataTable : ProgressListener, datasource.ControllerActions, altsource.ControllerActions, boxes.AdMobListener,
    InsetsListener, legacysource.SourceFactory, atoms.AdMobListener, FloatMotionSpec, VectorMotionSpec {

    // Selects which of the merged roles this instance plays.
    @JvmField
    val kind: Int
    /**
     * Its type depends on the constructor used: a byte grid, a DoubleArray, an easing, a vector
     * wrapper, a View, a list, a HeaderMap or CardBinding, or stsz box data.
     */
    lateinit var storage: Any
    /**
     * Per role, this is the grid column count, the animation duration in ms, the window start
     * index, the base view height, the state id, the fixed stsz sample size (-1 when sizes vary),
     * or the first value passed to stream sources.
     */
    @JvmField
    var sampleSize = 0
    /**
     * Per role, this is the grid row count, the animation delay in ms, the window end index, the
     * base top padding, the constraints resource id (-1 when absent), the stsz sample count, or
     * the second value passed to stream sources.
     */
    @JvmField
    var sampleCount = 0
    /** Kind 4: the state's constraints, cloned from its constraints layout. */
    @JvmField
    var constraints: LayoutConstraints? = null

    /**
     * Kind 1 grid: rows are outer and columns inner, and every cell starts at 0.
     */
    constructor(numberColumns: Int, numberRows: Int) : super() {
        kind = 1
        storage = Array(numberRows) { ByteArray(numberColumns) }
        sampleSize = numberColumns
        sampleCount = numberRows
    }

    companion object {

        // Linearly weighted average of the stored values, the newest weighted highest.
        @JvmStatic
        fun weightedAverage(table: DataTable): Double {
            val end = table.sampleCount
            val start = table.sampleSize
            // Values live at indices sampleSize..sampleCount of the DoubleArray. With n values,
            // the newest gets weight n and the oldest 1, over the denominator 1+…+n. Example: 2,
            // 4, 6 give n=3 and denominator 6, so the result is 6·3/6 + 4·2/6 + 2·1/6 ≈ 4.67.
            val totalInclusionCount = end - start
            var weight = totalInclusionCount + 1

            if (weight < 1) {
                throw IllegalArgumentException("inclusionCount cannot be less than 1.")
            }
            if (weight > end - start + 1) {
                throw IllegalArgumentException("inclusionCount cannot be greater than the inserted value count.")
            }

            var sum = 0.0
            var denominator = 0.0

            for (i in 1..weight) {
                denominator += i.toDouble()
            }

            // Walks from the newest index down to sampleSize, lowering the weight by one per step,
            // and returns on reaching the oldest.
            var k = table.sampleCount
            val m = k - totalInclusionCount

            if (m <= k) {
                while (true) {
                    sum += weight / denominator * (table.storage as DoubleArray)[k]
                    weight--
                    if (k == m) {
                        return sum
                    }
                    k--
                }
            }

            return sum
        }
    }

    /**
     * Evaluates the velocity at the end time that durationNanos gives, which is the delay plus the
     * duration.
     */
    override fun endVelocity(
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): MotionVector {
        return velocityAt(
            durationNanos(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity
        )
    }

    override fun isInfinite(): Boolean {
        return false
    }

    /**
     * Every branch returns sampleSize; for stsz readers, -1 means per-sample sizes that
     * readNextSampleSize reads.
     */
    override fun fixedSampleSize(): Int {
        when (kind) {
            0 -> return sampleSize
            5 -> return sampleSize
            else -> return sampleSize
        }
    }

    override fun endVelocity(
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        return velocityAt(
            durationNanos(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity
        )
    }

    override fun valueAt(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Elapsed ms after the delay in sampleCount, clamped to the duration in sampleSize. A zero
        // duration jumps straight to fraction 1, so the target value. Example: duration 300, delay
        // 100 and play time 250 ms give 150 ms and fraction 0.5, and a linear easing then yields 5
        // going from 0 to 10.
        val elapsed = playTimeNanos / 1000000L - sampleCount
        val duration = sampleSize
        val clamped = Clamp.clampLong(elapsed, 0L, duration.toLong())
        val fraction = Clamp.clampFloat(
            if (duration == 0) 1.0f else clamped.toFloat() / duration,
            0.0f,
            1.0f
        )
        // The easing curve kept in storage reshapes the fraction before the linear interpolation
        // between the initial and target values.
        val eased = (storage as ProgressUpdate).transform(fraction)
        @Suppress("UNUSED_VARIABLE")
        val converter = MotionDefaults.defaultConverter
        return targetValue * eased + (1 - eased) * initialValue
    }

    /**
     * Stream-source factories pass both fields and the storage on; this one and createDataSource
     * need HeaderMap storage, and createAltDataSource needs the CardBinding of kind 3.
     */
    override fun createLegacyDataSource(): legacysource.ControllerClickAction {
        return legacysource.StreamSource(sampleSize, sampleCount, storage as datasource.HeaderMap)
    }

    /**
     * Wraps this float spec in AdFormParams so it can be used where a vector spec is expected.
     */
    override fun vectorize(converter: MultiTypeHandler): VectorMotionSpec {
        return AdFormParams(this)
    }

    override fun velocityAt(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Velocity is a backward difference over one millisecond, scaled by 1000 to units per
        // second. At elapsed 0, which includes any time before the delay, the given initial
        // velocity is returned. Example: values 4.00 at 149 ms and 4.02 at 150 ms give 20 per
        // second.
        val b2 = Clamp.clampLong(playTimeNanos / 1000000L - sampleCount, 0L, sampleSize.toLong())
        if (b2 < 0L) return 0.0f
        if (b2 == 0L) return initialVelocity
        val previous = valueAt((b2 + sampleCount - 1L) * 1000000L, initialValue, targetValue, initialVelocity)
        return (valueAt((b2 + sampleCount) * 1000000L, initialValue, targetValue, initialVelocity) - previous) * 1000.0f
    }

    /**
     * Total run time is the delay plus the duration in ms, converted to ns; for example, 100 + 300
     * ms gives 400,000,000 ns.
     */
    override fun durationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        return (sampleCount + sampleSize) * 1000000L
    }

    // Appends a value, keeping at most five values in the window.
    fun appendValue(value: Double) {
        val end = sampleCount
        var start = sampleSize
        // When the window already holds five values, the oldest is dropped by moving the start
        // index forward before the new value is added.
        if (end - start + 1 == 5) {
            start++
            sampleSize = start
        }
        val values = storage as DoubleArray
        // When the end reaches the last slot, the live window is copied to the front of an array
        // twice as large and the indices are rebased to start at 0. Example with 16 slots: window
        // 13..15 becomes 0..2 in a 32-slot array, and the new value lands at index 3.
        if (end == values.size - 1) {
            val tmp = DoubleArray(values.size * 2)
            val first = sampleSize
            val b = end - first

            System.arraycopy(values, first, tmp, 0, b + 1)

            storage = tmp
            sampleSize = 0
            this.sampleCount = b
        }
        val next = this.sampleCount + 1
        this.sampleCount = next
        // The first append to an empty window, where both indices are -1, also moves the start to
        // 0.
        if (next == 0) {
            sampleSize = next
        }
        (storage as DoubleArray)[next] = value
    }

    /**
     * Every branch returns sampleCount.
     */
    override fun getSampleCount(): Int {
        when (kind) {
            0 -> return sampleCount
            5 -> return sampleCount
            else -> return sampleCount
        }
    }

    /**
     * Kind 6 recomputes from the stored base height and top padding on each call, so repeated
     * insets do not pile up. A negative base height leaves the height unchanged. Example: a base
     * height of 48 and a top inset of 24 give 72.
     */
    override fun onApplyInsets(view: View, owner: OwnerModel): OwnerModel {
        val top = owner.impl.getInsets(7).top
        val view2 = storage as View
        val height = sampleSize
        if (height >= 0) {
            view2.layoutParams.height = height + top
            // Assigning the params again makes the view lay itself out with the changed height.
            view2.setLayoutParams(view2.getLayoutParams())
        }
        view2.setPadding(view2.paddingLeft, sampleCount + top, view2.paddingRight, view2.paddingBottom)
        return owner
    }

    override fun valueAt(
        playTimeNanos: Long,
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): MotionVector {
        // Kind 11 delegates to the wrapper built in the four-argument constructor, which holds an
        // inner kind-10 spec with the same duration, delay and easing.
        return (storage as AdFormParams).valueAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Takes the column first but indexes [row][column]; either index outside the constructed sizes
     * throws.
     */
    fun getCell(column: Int, row: Int): Byte {
        return (this.storage as Array<ByteArray>)[row][column]
    }

    fun setCell(column: Int, row: Int, value: Int) {
        (this.storage as Array<ByteArray>)[row][column] = value.toByte()
    }

    /**
     * Stores a boolean as 1 or 0, which toString prints as " 1" or " 0".
     */
    fun setFlag(column: Int, row: Int, flag: Boolean) {
        (this.storage as Array<ByteArray>)[row][column] = (if (flag) 1 else 0).toByte()
    }

    /**
     * When the stsz box gave a fixed size, that size is returned for every sample. When it gave 0,
     * stored as -1, the next int is read from the stored box data, so calls must follow sample
     * order.
     */
    override fun readNextSampleSize(): Int {
        when (kind) {
            0 -> {
                val size = sampleSize
                return if (size == -1) {
                    (storage as parsing.ControllerClickAction).readInt()
                } else size
            }
            5 -> {
                val size = sampleSize
                return if (size == -1) {
                    (storage as bytereading.AiLockDialogListener).readInt()
                } else size
            }
            else -> {
                val size = sampleSize
                return if (size == -1) {
                    (storage as ByteReader).readInt()
                } else size
            }
        }
    }

    override fun toString(): String {
        when (kind) {
            // Kind 1 prints rows top to bottom with two characters per cell: " 1", " 0", or two
            // spaces for any other byte. Other kinds fall back to the default object string.
            1 -> {
                val columns = sampleSize
                val rows = sampleCount
                val builder = StringBuilder(columns * 2 * rows + 2)
                for (i in 0 until rows) {
                    val array = (this.storage as Array<ByteArray>)[i]
                    for (j in 0 until columns) {
                        when (array[j].toInt()) {
                            1 -> {
                                builder.append(" 1")
                            }
                            0 -> {
                                builder.append(" 0")
                            }
                            else -> {
                                builder.append("  ")
                            }
                        }
                    }
                    builder.append('\n')
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    override fun durationNanos(
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): Long {
        // Gives the same total as the float version: the delay plus the duration in ms, as ns.
        val size = sampleSize
        return (sampleCount + size) * 1000000L
    }

    override fun velocityAt(
        playTimeNanos: Long,
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector
    ): MotionVector {
        return (storage as AdFormParams).velocityAt(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun createAltDataSource(): altsource.ControllerAdapter {
        return altsource.StreamSource(sampleSize, sampleCount, (this.storage as CardBinding))
    }

    override fun createDataSource(): datasource.ControllerAdapter {
        return datasource.StreamSource(sampleSize, sampleCount, (this.storage as datasource.HeaderMap))
    }

    /**
     * Kind 3 gets CardBinding storage and kind 8 gets HeaderMap(1). Kind 7 becomes an empty moving
     * window with both indices at -1 over 16 slots. Any other kind gets HeaderMap(0). The 8000
     * values are passed unchanged to the stream sources.
     */
    constructor(dataTableType: Int) : super() {
        kind = dataTableType
        when (dataTableType) {
            3 -> {
                storage = CardBinding(0.toByte(), 11)
                sampleSize = 8000
                sampleCount = 8000
            }

            7 -> {
                this.storage = DoubleArray(16)
                sampleSize = -1
                sampleCount = -1
            }

            8 -> {
                storage = datasource.HeaderMap(1)
                sampleSize = 8000
                sampleCount = 8000
            }

            else -> {
                storage = datasource.HeaderMap(0)
                sampleSize = 8000
                sampleCount = 8000
            }
        }
    }

    /**
     * Kind 4 reads a State element's attributes. The id goes to sampleSize, which stays 0 if
     * absent, and the constraints reference goes to sampleCount, which stays -1 if absent.
     */
    constructor(context: Context, parser: XmlResourceParser) {
        kind = 4
        storage = ArrayList<Any>()
        sampleCount = -1
        val array = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleable.State)
        val indexCount = array.indexCount
        var i = 0
        while (i < indexCount) {
            val index = array.getIndex(i)
            if (index == Styleable.State_android_id) {
                sampleSize = array.getResourceId(index, sampleSize)
            } else {
                if (index == Styleable.State_constraints) {
                    sampleCount = array.getResourceId(index, sampleCount)

                    val resourceTypeName = context.resources.getResourceTypeName(sampleCount)
                    context.resources.getResourceName(sampleCount)
                    // Only a layout resource is inflated, with no parent, and its constraints
                    // cloned; other resource types leave constraints null.
                    if ("layout" == resourceTypeName) {
                        val constraints = LayoutConstraints()
                        constraints.cloneFrom(LayoutInflater.from(context).inflate(sampleCount, null) as ConstraintLayout)
                        this.constraints = constraints
                    }
                }
            }
            i++
        }
        // Recycling returns the TypedArray to the system, so it must not be read afterwards.
        array.recycle()
    }

    /**
     * numberOfSamples becomes the duration and outputLengthBytes the delay, both in ms. Type 11
     * stores a vector wrapper around an inner type-10 spec built from the same numbers. Any other
     * type stores the easing itself for the float valueAt.
     */
    constructor(numberOfSamples: Int, outputLengthBytes: Int, easing: ProgressUpdate, dataTableType: Int) {
        kind = dataTableType
        if (dataTableType == 11) {
            this.sampleSize = numberOfSamples
            this.sampleCount = outputLengthBytes
            this.storage = AdFormParams(DataTable(numberOfSamples, outputLengthBytes, easing, 10))
        } else {
            this.sampleSize = numberOfSamples
            this.sampleCount = outputLengthBytes
            this.storage = easing
        }
    }

    /**
     * Kind 6 keeps the view with its base height and top padding for onApplyInsets.
     */
    constructor(height: Int, topPadding: Int, view: View) {
        kind = 6
        sampleSize = height
        storage = view
        sampleCount = topPadding
    }

    /**
     * Kind 5 parses an stsz box. Position 12 skips the box size, type and version/flags, and then
     * the fixed sample size and sample count are read. When the fixed size is 0, the per-sample
     * sizes that follow are read by readNextSampleSize.
     */
    constructor(stbl2: boxes.AiLockDialogListener, inputFormat: FontStyle) {
        kind = 5
        val stsz = stbl2.data
        storage = stsz
        stsz.setPosition(12)
        var fixedSampleSize = stsz.readInt()
        val sampleMime = inputFormat.sampleMimeType
        if ("audio/raw" == sampleMime) {
            val defaultSampleSize = PlayerConstants.pcmFrameSize(inputFormat.pcmEncoding, inputFormat.channelCount)
            // For raw PCM, a fixed size of 0 or one that is not a multiple of the frame size is
            // replaced by the frame size; for example, a frame size of 4 and an stsz size of 6
            // give 4.
            if (fixedSampleSize == 0 || fixedSampleSize % defaultSampleSize != 0) {
                Logger.warn("AtomParsers", "Audio sample size mismatch. stsd sample size: $defaultSampleSize, stsz sample size: $fixedSampleSize")
                fixedSampleSize = defaultSampleSize
            }
        }
        // A size of 0 means sizes vary per sample, and -1 marks that for readNextSampleSize.
        sampleSize = if (fixedSampleSize == 0) -1 else fixedSampleSize
        sampleCount = stsz.readInt()
    }

    /**
     * Kind 9 reads the stsz box the same way as kind 5, taking its frame size from AudioUtil and
     * logging through its own logger.
     */
    constructor(stbl2: atoms.AiLockDialogListener, inputFormat: androidx.media3.common.b_2) {
        kind = 9
        val stsz = stbl2.data
        storage = stsz
        stsz.setPosition(12)
        var fixedSampleSize = stsz.readInt()
        val sampleMime = inputFormat.m
        if ("audio/raw" == sampleMime) {
            val defaultSampleSize = AudioUtil.pcmFrameSize(inputFormat.C, inputFormat.A_3)
            if (fixedSampleSize == 0 || fixedSampleSize % defaultSampleSize != 0) {
                mediautil.AiLockDialogListener.warn("AtomParsers", "Audio sample size mismatch. stsd sample size: $defaultSampleSize, stsz sample size: $fixedSampleSize")
                fixedSampleSize = defaultSampleSize
            }
        }
        sampleSize = if (fixedSampleSize == 0) -1 else fixedSampleSize
        sampleCount = stsz.readInt()
    }

    /**
     * Kind 0 reads the stsz box the same way, with the raw-audio frame size computed from
     * NetworkUtils.bytesPerSample and a format field.
     */
    constructor(stbl2: sampleboxes.ProgressListener, inputFormat: io.bidmachine.media3.common.b_2) {
        kind = 0
        val stsz = stbl2.data
        storage = stsz
        stsz.setPosition(12)
        var fixedSampleSize = stsz.readInt()
        val sampleMime = inputFormat.n
        if ("audio/raw" == sampleMime) {
            val constantSampleSize = NetworkUtils.bytesPerSample(inputFormat.F) * inputFormat.D
            if (fixedSampleSize == 0 || fixedSampleSize % constantSampleSize != 0) {
                ControllerClickListener.warn("BoxParsers", "Audio sample size mismatch. stsd sample size: $constantSampleSize, stsz sample size: $fixedSampleSize")
                fixedSampleSize = constantSampleSize
            }
        }
        sampleSize = if (fixedSampleSize == 0) -1 else fixedSampleSize
        sampleCount = stsz.readInt()
    }
}
