/*
 * Reacts to one observed value on a DiyIconSelectFragment, chosen by kind: lock state, coin count,
 * whether coins suffice, or a jump request. Kinds 0 to 2 update the coin container, and any other
 * kind moves the pager to the requested category. Every branch returns Unit.
 */
package app.search

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.model.JumpTargetData

class LiveDataObserver(
    private val owner: DiyIconSelectFragment,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val binding = owner.binding
        when (kind) {
            0 -> {
                val locked = value as Boolean
                // true hides the coin container; false shows it.
                binding.coinContainer.visibility = if (locked) View.GONE else View.VISIBLE
                return Unit
            }
            1 -> {
                // A null count shows as "0".
                binding.coinContainer.text = ((value as Int?) ?: 0).toString()
                return Unit
            }
            2 -> {
                // A null value throws here.
                val sufficient = (value as Boolean?)!!
                val drawableId = if (sufficient) 2131231665 else 2131231664
                binding.coinContainer.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    2131231714,
                    0,
                    drawableId,
                    0
                )
                return Unit
            }
            else -> {
                val data = value as JumpTargetData? ?: return Unit
                val categories = owner.list
                // Jump requests for another title, or that arrive before the categories exist, are
                // ignored without a refresh.
                if (data.type != owner.title || categories.isNullOrEmpty()) {
                    return Unit
                }

                val targetCategory = categories.firstOrNull { it.key == data.categoryKey }
                if (targetCategory != null) {
                    val targetIndex = categories.indexOf(targetCategory)
                    if (targetIndex != -1) {
                        // Posted, so the pager moves on a later turn of its message queue rather
                        // than inside this callback.
                        binding.pager.post(JumpToIndexTask(owner, targetIndex, 9))
                    }
                }
                // Runs even when no category key matched.
                ThemeRepository.refresh()
                return Unit
            }
        }
    }
}
