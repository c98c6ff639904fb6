/*
 * Width-and-height pair of MathUtils values; DEFAULT uses DefaultDimension for both sides.
 */
package display

import dimension.MathUtils

data class Size(val width: MathUtils, val height: MathUtils) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        @JvmField
        val DEFAULT = Size(DefaultDimension, DefaultDimension)
    }
}
