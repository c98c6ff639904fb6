/*
 * Observer that passes each new value to a screen chosen by action, casting both target and value
 * to the types that screen needs. Kind 0 merges fresh config items into the search adapter. Kind 1
 * sets an input box's attachment count, and kinds 2 and 3 hand ListingData to an adapter. Kind 4
 * fills a picker dialog's list, and any other kind updates a detail fragment's favorite state. A
 * mismatch between action and the objects passed in fails with ClassCastException.
 */
package app.config.search

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import catalog.SourceAdapter
import app.search.ThemeListFragment
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import app.dialog.PickerDialog
import app.dialog.SourceDetailFragment
import kotlinx.coroutines.launch
import listing.ListingData
import model.ListItem
import zendesk.classic.messaging.ui.InputBox

class ConfigSearchObserver(
    private val target: Any,
    private val action: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (action) {
            0 -> {
                // Matching scans the shown list once per new item, so n new against m shown costs
                // n×m key checks; shown [a(selected), b] plus new [a, c] gives [a(selected), c],
                // and unmatched items keep their own flag.
                val adapter = (target as AdmConfigSearchActivity).adapter
                @Suppress("UNCHECKED_CAST")
                val items = it as List<ListItem>
                // Keep the selection state of items that are already shown
                val merged = items.map { item ->
                    val current = adapter.currentList.firstOrNull { existing -> existing.key == item.key }
                    if (current != null) item.copy(selected = current.selected) else item
                }
                // allItems and the displayed list receive the same merged list, so both start out
                // equal.
                adapter.allItems = merged
                adapter.submitList(merged)
            }
            1 -> {
                val inputBox = target as InputBox
                // The value must be a non-null Int; a null fails the cast.
                inputBox.setAttachmentsCount(it as Int)
            }
            2 -> {
                // Kinds 2 and 3 differ only in the target type; both pass the same ListingData to
                // that target's adapter.
                val data = it as ListingData
                (target as SourceAdapter).adapter.submitData(data)
            }
            3 -> {
                val data = it as ListingData
                (target as ThemeListFragment).adapter.submitData(data)
            }
            4 -> {
                // The list is taken with any element type and passed to the dialog adapter
                // unchecked.
                val list = it as List<*>
                val dialog = target as PickerDialog
                dialog.adapter.submitList(list)
            }
            else -> {
                // A null value means there is no favorite record, which turns the flag and the
                // icon's selected state false.
                val entity = it as FavoriteResEntity?
                val fragment = target as SourceDetailFragment
                fragment.favoriteEntity = entity
                fragment.isFavorite = entity != null
                fragment.binding.favoriteIcon.isSelected = fragment.isFavorite
                // A favorite whose storageKey differs from the brief's launches
                // addFavoriteCoroutine; a null brief compares as null.
                if (fragment.isFavorite && entity?.storageKey != fragment.brief?.storageKey) {
                    fragment.lifecycleOwner.lifecycleScope.launch { fragment.addFavoriteCoroutine() }
                }
            }
        }
    }
}
