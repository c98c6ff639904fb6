/*
 * Turns each edit of the activity's search field into a stream of query strings and, once typing
 * pauses, asks the adapter for the query's position, showing a short toast when that position is
 * 0. The text watcher is added when collection starts and removed when it is cancelled. run
 * therefore suspends until its coroutine is cancelled, and should be called from a scope tied to
 * the activity's lifetime.
 */
package app.config.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map

class BindSearchInputSuspend(
    private val activity: AdmConfigSearchActivity
) {
    @OptIn(FlowPreview::class)
    suspend fun run() {
        val searchInput = activity.binding.searchInput
        val queryChanges = callbackFlow<CharSequence> {
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun afterTextChanged(s: Editable?) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text is sent as an empty query, so clearing the field still triggers
                    // a lookup.
                    trySend(s ?: "")
                }
            }
            searchInput.addTextChangedListener(watcher)
            // awaitClose keeps the flow open while the field is watched; callbackFlow fails if its
            // block returns without it.
            awaitClose { searchInput.removeTextChangedListener(watcher) }
        }
            .debounce(180L)
            .map { it.toString() }
        // collectLatest cancels handling of an older query when a newer one arrives; with the 180
        // ms debounce, typing "abc" quickly yields only "abc".
        queryChanges.collectLatest { query ->
            if (activity.adapter.findPosition(query) == 0) {
                Toast.makeText(activity.binding.root.context, "no items be found", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
