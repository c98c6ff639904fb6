/*
 * Decides whether a decoded ad bitmap looks broken, using one of three pixel tests chosen by mode
 * and compared with config.threshold. Mode 0 measures the spread of per-pixel luminance and flags
 * near-uniform images. Mode 1 measures the share of the most frequent colour. Any other mode
 * counts pixels that differ sharply from their neighbours. Every test reads the bitmap one row at
 * a time into a reused IntArray and passes its value to logResult before returning.
 */
package app.creative

import android.graphics.Bitmap
import android.graphics.Color
import app.detection.AdWrapper
import app.imaging.DecoderSettings
import app.logging.ViewBindings
import kotlin.math.sqrt

internal class BrokenCreativeDetector(private val config: AdWrapper, private val mode: Int) {

    /**
     * Returns null only in the neighbour test, when the bitmap has no interior pixel; modes 0 and
     * 1 always return a value.
     */
    fun detect(bitmap: Bitmap): Boolean? = when (mode) {
        0 -> {
            val xRange = (0 until bitmap.width)
            val yRange = (0 until bitmap.height)
            val size = xRange.count() * yRange.count()
            val line = IntArray(bitmap.width)

            var sum = 0f
            var sqSum = 0f

            for (y in yRange) {
                bitmap.getPixels(line, 0, line.size, 0, y, line.size, 1)
                for (x in xRange) {
                    line[x].also {
                        val value = with(DecoderSettings) {
                            0.299f * Color.red(it).normalizeChannel() + 0.587f * Color.green(it).normalizeChannel() + 0.114f * Color.blue(it).normalizeChannel()
                        }
                        sum += value
                        sqSum += value * value
                    }
                }
            }

            val avg = sum / size
            // Variance is the mean of squares minus the square of the mean. Float rounding can
            // push it slightly below zero on a flat image, so it is clamped before sqrt. A
            // single-colour image gives 0.
            val stdDeviation =
                (sqSum / size - avg * avg).let { if (it < 0) 0f else sqrt(it) }

            (stdDeviation <= config.threshold).also { isBroken ->
                stdDeviation.logResult(isBroken)
            }
        }
        1 -> {
            // Above 0.5, a colour reaching the threshold share must be a strict majority, so a
            // majority vote plus one recount replaces a full histogram.
            if (config.threshold > 0.5f) {
                val xRange = (0 until bitmap.width)
                val yRange = (0 until bitmap.height)
                val size = xRange.count() * yRange.count()
                val line = IntArray(bitmap.width)

                // Boyer-Moore Majority Vote Algorithm.
                // Finds the candidate for the majority color
                var count = 0
                var color = 0

                for (y in yRange) {
                    bitmap.getPixels(line, 0, line.size, 0, y, line.size, 1)
                    for (x in xRange) {
                        line[x].let {
                            when {
                                count == 0 -> {
                                    count = 1
                                    color = it
                                }
                                it == color -> count++
                                else -> count--
                            }
                        }
                    }
                }

                val mostFrequentColorCount: Int
                // A colour with share f survives the vote with a count of at least (2f − 1) ×
                // size, so a smaller count proves no colour reaches the threshold. Example: 100
                // pixels and threshold 0.8 need a count of 60; a count of 40 gives ratio 0, which
                // is not broken.
                if (count < size * (2 * config.threshold - 1)) {
                    mostFrequentColorCount = 0
                } else {
                    // The vote only names a candidate, so a second pass counts its true frequency.
                    var ccount = 0
                    for (y in yRange) {
                        bitmap.getPixels(line, 0, line.size, 0, y, line.size, 1)
                        for (x in xRange) {
                            if (line[x] == color) ++ccount
                        }
                    }
                    mostFrequentColorCount = ccount
                }

                mostFrequentColorCount / size.toFloat()
            } else {
                val xRange = (0 until bitmap.width)
                val yRange = (0 until bitmap.height)
                val size = xRange.count() * yRange.count()
                val line = IntArray(bitmap.width)

                // Maps each packed colour to its pixel count, so memory grows with the number of
                // distinct colours.
                val colorMap = hashMapOf<Int, Int>()

                for (y in yRange) {
                    bitmap.getPixels(line, 0, line.size, 0, y, line.size, 1)
                    for (x in xRange) {
                        colorMap.put(line[x], (colorMap[line[x]] ?: 0) + 1)
                    }
                }

                val mostFrequentColorCount = colorMap.values.maxOrNull() ?: 0

                mostFrequentColorCount.toFloat() / size
            }.let { val isBroken = it >= config.threshold
                it.logResult(isBroken)
                isBroken
            }
        }
        else -> {
            // Border pixels are skipped because each tested pixel needs all four neighbours. A
            // 10×10 bitmap tests 8×8 = 64 pixels.
            val xRange = (1 until bitmap.width - 1)
            val yRange = (1 until bitmap.height - 1)
            val size = xRange.count() * yRange.count()
            val threshold = config.threshold

            val line = IntArray(bitmap.width)
            // Per column, holds the distance to the row below, which becomes the distance to the
            // row above on the next row, so each vertical pair is measured once.
            val horDiffs = FloatArray(bitmap.width)
            var faultyCount = 0

            // Counts pixels whose luminance differs sharply from their vertical or horizontal
            // neighbours; stops early once the count exceeds the threshold share of all pixels
            val faultyRatio: Float? = if (size <= 0) null else run fail@{
                for (y in yRange) {
                    bitmap.getPixels(line, 0, line.size, 0, y, line.size, 1)
                    var lastVerDiff: Float? = null
                    for (x in xRange) {
                        val currentLum = line[x].luminance()
                        val ydLum = bitmap.getPixel(x, y - 1).luminance()
                        val yuLum = bitmap.getPixel(x, y + 1).luminance()

                        val hDiff = if (y == 1) currentLum.colorDistance(ydLum) else horDiffs[x]
                        horDiffs[x] = currentLum.colorDistance(yuLum)
                        if (hDiff + horDiffs[x] > 0.2) {
                            ++faultyCount
                            // The horizontal check was skipped, so no right-neighbour distance is
                            // cached for the next pixel.
                            lastVerDiff = null
                        } else {
                            val xlLum = bitmap.getPixel(x - 1, y).luminance()
                            val xrLum = bitmap.getPixel(x + 1, y).luminance()
                            // Reuses the previous pixel's right distance as this pixel's left
                            // distance.
                            val vlDiff = lastVerDiff ?: currentLum.colorDistance(xlLum)
                            val vrDiff = currentLum.colorDistance(xrLum).also { lastVerDiff = it }
                            if (vlDiff + vrDiff > 0.2) {
                                ++faultyCount
                            }
                        }
                        if (faultyCount > size * threshold) {
                            // Returning 1 keeps the ratio above any threshold below 1, so the
                            // image is reported as not broken without scanning further. Example:
                            // 100 tested pixels with threshold 0.05 stop at the sixth faulty one.
                            return@fail 1f
                        }
                    }
                }
                faultyCount / size.toFloat()
            }

            // A low share of sharp edges means a flat image, which counts as broken.
            val isBroken: Boolean? = if (faultyRatio != null) faultyRatio <= threshold else null
            faultyRatio.logResult(isBroken)
            isBroken
        }
    }

    private fun Float?.logResult(isBroken: Boolean?) {
        if (!ViewBindings.loggingEnabled) return
        ViewBindings.log(TAG, "${config.type.name} result - $this (isBroken - $isBroken)", false)
    }

    companion object {
        /**
         * Euclidean distance over the normalized red, green and blue channels; alpha is ignored.
         */
        private fun Int.colorDistance(other: Int): Float {
            return with(DecoderSettings) {
                val dR = Color.red(this@colorDistance).normalizeChannel() - Color.red(other).normalizeChannel()
                val dG = Color.green(this@colorDistance).normalizeChannel() - Color.green(other).normalizeChannel()
                val dB = Color.blue(this@colorDistance).normalizeChannel() - Color.blue(other).normalizeChannel()
                sqrt(dR * dR + dG * dG + dB * dB)
            }
        }

        /**
         * The weights add to 1, so the truncated result stays within 0 to 255.
         */
        private fun Int.luminance(): Int {
            return (0.299f * Color.red(this) + 0.587f * Color.green(this) + 0.114f * Color.blue(this)).toInt()
        }

        private const val TAG = "BrokenCreativeDetector"
    }
}
