/*
 * Stateless helpers in one object. They set text spans, write pairs of values into a HashMap and
 * run parsers into result lists. They also convert sp and dp values to pixels, combine bit flags
 * and append mixed ints and strings to builders. Each method performs one small step and returns,
 * and the object has no fields of its own.
 */
package app.dispatch

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import bundle.BundleUtils
import com.smaato.sdk.video.vast.parser.ParseError
import density.DensityScope
import density.DpSizes
import density.TextUnitTypes
import density.TextUnits
import diagnostics.Assertions
import net.NetworkUtils
import parsing.Constants
import parsing.MessageParser
import parsing.ParseResult
import parsing.ResultCallback
import result.ResultChecks
import size.SizeConstants
import validation.Validation
import java.util.HashMap
import java.util.regex.Matcher

object ViewTextUtils {
    /**
     * Joins prefix and value, so prefix w= and 12 give w=12, and reports the text under tag.
     */
    fun logWithPrefix(value: Int, prefix: String, tag: String) {
        Assertions.report(tag, StringBuilder(prefix).append(value).toString())
    }

    /**
     * start, end and flags go straight to setSpan, so its range checks apply.
     */
    fun setUnderlineSpan(spannable: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
        spannable.setSpan(UnderlineSpan(), start, end, flags)
    }

    /**
     * Null passes, and any other value throws ClassCastException. ConfigStateHandler relies on
     * this in its type 0 branch.
     */
    fun requireNull(value: Any?) {
        if (value != null) throw ClassCastException()
    }

    /**
     * Wraps message and cause in a new Exception, builds a ParseError from it and xmlSnippet, and
     * appends it to errors.
     */
    fun addParseError(message: String, cause: Exception, xmlSnippet: String, errors: MutableList<ParseError>) {
        errors.add(ParseError.buildFrom(xmlSnippet, Exception(message, cause)))
    }

    /**
     * A null value1 is stored as null. If key1 equals key2, the second write wins and value2
     * remains.
     */
    fun putIntegerAndInt(map: HashMap<String, Any?>, key1: String, value1: Int?, value2: Int, key2: String) {
        map[key1] = value1
        map[key2] = value2
    }

    /**
     * tag and input go to m_2.d first. The builder returned always starts empty, and input is not
     * appended to it.
     */
    fun createBuilder(tag: String?, input: String): StringBuilder {
        kotlin.jvm.internal.m_2.d(tag, input)
        return StringBuilder()
    }

    /**
     * All five values go through NetworkUtils.check, one after another in parameter order.
     */
    fun checkDimensions(extraLong: Int, largeTile: Int, height: Int, extraInitialTiles: Int, width: Int) {
        NetworkUtils.check(extraLong)
        NetworkUtils.check(largeTile)
        NetworkUtils.check(height)
        NetworkUtils.check(extraInitialTiles)
        NetworkUtils.check(width)
    }

    /**
     * The names do not match the roles: key1 is stored under key2 and value under value1. For
     * example, (3, 4, w, h, m) leaves w=3 and h=4.
     */
    fun putIntPair(key1: Int, value: Int, key2: String, value1: String, map: HashMap<String, Any?>) {
        map[key2] = key1
        map[value1] = value
    }

    /**
     * Parses data from index 0 with offset as the next bound into a fresh result list, then wraps
     * the built list. The callback gets 0 here and 1 in parseMessageAlt.
     */
    fun parseMessage(parser: MessageParser, data: ByteArray, offset: Int): ParseResult {
        val resultList = collect.ResultList.create()
        parser.parse(data, 0, offset, Constants.options, ResultCallback(resultList, 0))
        return ParseResult(resultList.build())
    }

    /**
     * Same flow as parseMessage, but with the decoding parser, options and result types.
     */
    fun parseMessageAlt(parser: decoding.Parser, data: ByteArray, offset: Int): decoding.ParseResult {
        val resultList = collect.ResultList.create()
        parser.parse(data, 0, offset, decoding.Constants.options, ResultCallback(resultList, 1))
        return decoding.ParseResult(resultList.build())
    }

    /**
     * isInfinite is true for both signs, so any infinite pixel value becomes Int.MAX_VALUE. Finite
     * values are rounded by BundleUtils.roundToInt.
     */
    fun toPxInt(dpValue: DensityScope, spValue: Float): Int {
        val px = dpValue.dpToPx(spValue)
        return if (px.isInfinite()) Int.MAX_VALUE else BundleUtils.roundToInt(px)
    }

    /**
     * Throws unless the unit type matches the constant the check compares against. The result is
     * density * fontScale * sp, so 14sp at fontScale 1.5 and density 2 gives 42.
     */
    fun spToPx(textUnit: Long, density: DensityScope): Float {
        if (!TextUnitTypes.matches(TextUnits.type(textUnit), 4294967296L)) {
            throw IllegalStateException("Only Sp can convert to Px")
        }
        val sp = TextUnits.value(textUnit)
        val scaled = density.fontScale() * sp
        return density.density() * scaled
    }

    /**
     * A specified packed size has its width and height each converted with dpToPx and combined by
     * p_2.b. DpSizes.UNSPECIFIED maps straight to SizeConstants.UNSPECIFIED with no conversion.
     */
    fun resolveSizePair(packedValue: Long, range: DensityScope): Long {
        // The class constants are read but their values are not used
        val stableFlags = DpSizes.stableFlags
        val size: Long
        if (packedValue != DpSizes.UNSPECIFIED) {
            size = com.facebook.appevents.p_2.b(
                range.dpToPx(DpSizes.width(packedValue)),
                range.dpToPx(DpSizes.height(packedValue)),
            )
        } else {
            val sizeFlags = SizeConstants.stableFlags
            size = SizeConstants.UNSPECIFIED
        }
        return size
    }

    /**
     * Always sets bit 7 as well, so 1, 2 and 4 give 135.
     */
    fun withFlagBits(a: Int, b: Int, c: Int): Int = a or b or c or 128

    /**
     * Keeps bits 7 and 8 only, so 511 gives 384.
     */
    fun maskFlagsHigh(value: Int): Int = value and 384

    /**
     * The result is always 0 or 64.
     */
    fun maskFlagLow(value: Int): Int = value and 64

    /**
     * For example, 2, 3, 4 and 5 give 15, and Int overflow wraps silently.
     */
    fun linearCombine(a: Int, b: Int, c: Int, d: Int): Int = a * b + c + d

    /**
     * "a" has hashCode 97, so hash 3 and factor 2 give 200. Overflow wraps.
     */
    fun hashAndScale(hash: Int, factor: Int, input: String): Int = (input.hashCode() + hash) * factor

    /**
     * line is used as the radix. A null group fails at the non-null assertion, and a non-numeric
     * group throws NumberFormatException.
     */
    fun parseGroupInt(matcher: Matcher, group: Int, line: Int): Int {
        return Integer.parseInt(matcher.group(group)!!, line)
    }

    /**
     * Both keys receive key1, and value1 is not stored but only returned, boxed.
     */
    fun putSharedInteger(key1: Int, value1: Int, key2: String, value2: String, map: HashMap<String, Any?>): Int? {
        map[key2] = key1
        map[value2] = key1
        return value1
    }

    /**
     * The number comes first here but after the string in concatLongString, so 5 and px give 5px
     * here and px5 there.
     */
    fun concatIntString(number: Int, string: String): String = number.toString() + string

    fun concatLongString(number: Long, string: String): String = StringBuilder(string).append(number).toString()

    /**
     * Uses the runtime class name, so an Int argument gives java.lang.Integer.
     */
    fun concatClassName(cls: Number, string: String): String = cls.javaClass.name + string

    /**
     * Appends to the caller's builder and returns its whole contents, not just the new parts, as
     * do the append helpers below.
     */
    fun appendFloatChar(builder: StringBuilder, f: Float, c: Char): String {
        builder.append(f)
        builder.append(c)
        return builder.toString()
    }

    fun appendIntString(builder: StringBuilder, number: Int, string: String): String {
        builder.append(number)
        builder.append(string)
        return builder.toString()
    }

    /**
     * Each string goes before its number, so a, 1, b, 2 yield a1b2 after any existing contents.
     */
    fun appendMixedPair(builder: StringBuilder, number1: Int, string1: String, number2: Int, string2: String): String {
        builder.append(string1)
        builder.append(number1)
        builder.append(string2)
        builder.append(number2)
        return builder.toString()
    }

    fun appendFourParts(builder: StringBuilder, number1: Int, string1: String, string2: String, string3: String): String {
        builder.append(number1)
        builder.append(string1)
        builder.append(string2)
        builder.append(string3)
        return builder.toString()
    }

    fun appendStringInt(builder: StringBuilder, string: String, number: Int): String {
        builder.append(string)
        builder.append(number)
        return builder.toString()
    }

    fun newBuilderOf(string1: String, string2: String): StringBuilder {
        return StringBuilder().append(string1).append(string2)
    }

    /**
     * throwOnFailure runs on receiver first, and a new G_2 is created only if that call returns.
     */
    fun newLambdaRef(receiver: Any?): kotlin.jvm.internal.G_2 {
        ResultChecks.throwOnFailure(receiver)
        return kotlin.jvm.internal.G_2()
    }

    /**
     * Same pattern as checkDimensions, but through Validation.check.
     */
    fun checkDimensionsAlt(aspectRatio: Int, finalY: Int, finalX: Int, yOffsetPixel: Int, xOffsetPixel: Int) {
        Validation.check(aspectRatio)
        Validation.check(finalY)
        Validation.check(finalX)
        Validation.check(yOffsetPixel)
        Validation.check(xOffsetPixel)
    }

    /**
     * Color.rgb packs the channels into an opaque ARGB int, so 255, 0 and 0 give 0xFFFF0000.
     */
    fun putColor(red: Int, green: Int, blue: Int, map: HashMap<String, Any?>, tag: String) {
        map[tag] = Color.rgb(red, green, blue)
    }

    /**
     * Behaves like putIntPair: key1 is stored under key2 and value1 under value2.
     */
    fun putIntPairAlt(key1: Int, value1: Int, key2: String, value2: String, map: HashMap<String, Any?>) {
        map[key2] = key1
        map[value2] = value1
    }

    /**
     * style is a Typeface style constant, passed unchanged to a new StyleSpan.
     */
    fun setStyleSpan(style: Int, spannable: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
        spannable.setSpan(StyleSpan(style), start, end, flags)
    }
}
