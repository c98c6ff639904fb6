/*
 * A function object that routes one loaded value into the dialog by type code. Code 0 sets the
 * currency symbol. Codes 1 and 2 set the single-item prices and reselect that option. Code 3 and
 * any other code set the triple-item prices.
 */
package app.pet

import android.widget.TextView

class PetValueSetter(
    private val owner: PetGetItemDialog,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?): Unit {
        when (type) {
            0 -> {
                // Each branch acts only while the dialog still has a context, and a blank symbol
                // is ignored.
                val sym = value as String?
                if (owner.context != null && !sym!!.isBlank()) {
                    owner.currencySymbol = sym
                }
            }
            1 -> {
                val price = value as Long?
                if (owner.context != null) {
                    owner.number1Price = price!!
                    // Reselecting the single option makes it show the new price.
                    owner.selectPayOption(owner.binding.number1 as TextView)
                }
            }
            2 -> {
                val price = value as Long?
                if (owner.context != null) {
                    owner.number1SecondPrice = price!!
                    owner.selectPayOption(owner.binding.number1 as TextView)
                }
            }
            3 -> {
                val price = value as Long?
                if (owner.context != null) {
                    // Code 3 and any other code only store a price; the option is not reselected
                    // here.
                    owner.number3Price = price!!
                }
            }
            else -> {
                val price = value as Long?
                if (owner.context != null) {
                    owner.number3SecondPrice = price!!
                }
            }
        }
    }
}
