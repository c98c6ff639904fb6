/*
 * Function object that updates the coin container from an incoming value; kind picks the property
 * it sets: 0 visibility, 1 text, anything else compound drawables.
 */
package app.search

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.R

class BindingUpdater(
    val host: ResourceListFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val h = host
                val v = value as Boolean
                // True hides the container and false shows it.
                h.binding.coinContainer.visibility = if (!v) View.VISIBLE else View.GONE
            }
            1 -> {
                val h = host
                // A null count is shown as "0".
                val count = value as Int?
                h.binding.coinContainer.text = (count ?: 0).toString()
            }
            else -> {
                val h = host
                val hasBg = value as Boolean
                // The start drawable is fixed; only the end drawable switches on the flag.
                val end = if (hasBg) R.drawable.css_endbg else R.drawable.css_end
                h.binding.coinContainer.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.css_paidbg,
                    0,
                    end,
                    0
                )
            }
        }
    }
}
