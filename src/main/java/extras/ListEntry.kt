package extras

import android.content.Intent

/** The extra telling an apply screen which list it was opened from (see BaseSourceFragment.getSourceListEntry). */
const val EXTRA_LIST_ENTRY = "extra_apply_success_list_entry"

/** The list entry this intent carries, 0 when none. */
fun Intent.getListEntry(): Int = getIntExtra(EXTRA_LIST_ENTRY, 0)

/** Passes [from]'s list entry on to this intent. */
fun Intent.copyListEntry(from: Intent) {
    if (from.hasExtra(EXTRA_LIST_ENTRY)) putExtra(EXTRA_LIST_ENTRY, from.getListEntry())
}
