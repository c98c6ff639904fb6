/*
 * Writes a single value into tree under a fixed key. The first constructor selects mode 1 and
 * takes tree.json.b as module, so Byte, Short, Int and Long are written as unsigned decimal text.
 * The second selects mode 0 and keeps the descriptor, which only the string override uses. Calls
 * that do not match the active mode go to the G3.f_2 superclass.
 */
package app.callbacks2

import kotlinx.serialization.descriptors.SerialDescriptor

// mode 0 writes strings as unquoted literals, mode 1 writes numbers in unsigned form
class TreeValueEncoder private constructor(
    @JvmField val tree: JsonTreeBuilder,
    @JvmField val mode: Int,
    @JvmField val key: String,
    @JvmField val module: Any?,
) : G3.f_2() {
    constructor(tree: JsonTreeBuilder, key: String) : this(tree, 1, key, tree.json.b) {
    }
    constructor(tree: JsonTreeBuilder, key: String, descriptor: SerialDescriptor) : this(tree, 0, key, descriptor) {
    }
    /**
     * In mode 0, module holds a descriptor, so tree.json.b is read directly. In mode 1, module was
     * taken from that same field by the constructor.
     */
    override fun a(): aa.w_2 {
        if (mode != 0) return module as aa.w_2
        return tree.json.b
    }

    fun writeText(text: String) {
        // Each unsigned numeric override passes its digits here, stored under the one key with a
        // null descriptor.
        tree.put(key, zh.p_2(text, false, null))
    }

    override fun g(value: Byte) {
        if (mode != 1) return super.g(value)
        // Masking gives the unsigned value, so byte -1 becomes 255.
        writeText((value.toInt() and 0xFF).toString())
    }

    override fun s(value: Short) {
        if (mode != 1) return super.s(value)
        // Short -1 becomes 65535.
        writeText((value.toInt() and 0xFFFF).toString())
    }

    override fun D(value: Int) {
        if (mode != 1) return super.D(value)
        // Widening to Long before masking keeps the top bit, so -1 becomes 4294967295.
        writeText((value.toLong() and 0xFFFFFFFFL).toString(10))
    }

    override fun o(value: Long) {
        if (mode != 1) return super.o(value)
        val text: String
        if (value == 0L) {
            text = "0"
        } else if (value > 0L) {
            text = value.toString(10)
        } else {
            // decimal digits of the value read as unsigned, filled from the end
            val chars = CharArray(64)
            // Shifting right once and then dividing by 5 divides the unsigned value by 10 without
            // overflow. Value minus quotient times 10 then leaves the last digit, 0 to 9. For -1,
            // read as 18446744073709551615, the quotient is 1844674407370955161 and the last digit
            // is 5; the loop then writes the quotient's digits leftward. At most twenty digits are
            // needed, well within 64 chars.
            var quotient = (value ushr 1) / 5
            val radix = 10L
            val lastDigit = Character.forDigit((value - quotient * radix).toInt(), 10)
            var index = 63
            chars[63] = lastDigit
            while (quotient > 0L) {
                index--
                chars[index] = Character.forDigit((quotient % radix).toInt(), 10)
                quotient /= radix
            }
            text = String(chars, index, 64 - index)
        }
        writeText(text)
    }

    override fun F(value: String) {
        if (mode != 0) return super.F(value)
        // In mode 0, module is the descriptor from the second constructor.
        val literal = zh.p_2(value, false, module as SerialDescriptor?)
        tree.put(key, literal)
    }
}
