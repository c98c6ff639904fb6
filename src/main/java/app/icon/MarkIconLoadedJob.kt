/*
 * Records an icon name as unlocked in the host's adapter and redraws the whole list only when the
 * name was new, then re-enables the lock control.
 */
package app.icon

import android.widget.ImageView
import iconpack.IconPack

internal class MarkIconLoadedJob(
    private val host: IconItemViewHolder,
    private val item: IconPack,
) {
    suspend fun run() {
        val adapter = host.adapter
        if (adapter.unlockedIconNames.add(item.icon)) {
            adapter.notifyDataSetChanged()
        }
        host.views?.ivLock?.setEnabled(true)
    }
}
