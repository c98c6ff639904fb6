/*
 * Dismiss listener whose kind picks the action: clearing one of two dialog fields on a
 * DiyControlFragment, or setting a BooleanRef to true and then running a callback.
 */
package app.search

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DismissCallback(
    val kind: Int,
    val owner: Any,
    val target: Any,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val self = owner as DiyControlFragment
                // The field is cleared only while it still holds this same dialog, so a newer
                // dialog stored there is kept.
                if (self.watermarkDialog === target) {
                    self.watermarkDialog = null
                }
            }
            1 -> {
                val self = owner as DiyControlFragment
                if (self.colorDialog === target) {
                    self.colorDialog = null
                }
            }
            else -> {
                (owner as Ref.BooleanRef).element = true
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit)()
            }
        }
    }
}
