/*
 * Lists the favourites as a three-column grid of SourceBrief cards. onCreate reads the type and
 * builds the view model, and onCreateView builds the Binding that every later step uses. onStart
 * queries all favourites on IO, then on the main thread filters them by type and switches between
 * the loading, empty and list views. A tap goes through the adapter's rowListener to onCardClicked
 * with the entry's own type, so a mixed list opens each card as its own kind.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.icon.SelectableAdapter
import app.pet.PetViewModelFactory
import app.result.ItemTypes
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.toSourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.BasicsViewModel

/**
 * The resources the user marked on their detail screens (table favoriteRes) of the type in the
 * argument "arg_type" (THEME also takes big themes; NO_VALUE, MyThemeActivity's tab, all of them),
 * each opened as its own type. The list is read again each time the page shows.
 */
class FavoritesFragment : BaseSourceFragment() {

    class Binding(val loading: ProgressBar, val empty: ListNoDataView, val rvTheme: RecyclerView)

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding
        private set

    /**
     * Built with NO_VALUE whatever the page's type; each row carries its own type, which
     * rowListener reads back.
     */
    val adapter = SelectableAdapter(SourceType.NO_VALUE)

    override val isBackToListEnabled: Boolean = true

    /**
     * Only the one unlocked row is redrawn, by its adapter position.
     */
    override fun onEntryUnlocked(entry: Int) {
        adapter.notifyItemChanged(entry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or a missing key both fall back to NO_VALUE, which lists every type.
        sourceType = ItemTypes.fromValue(arguments?.getInt("arg_type", SourceType.NO_VALUE.value) ?: SourceType.NO_VALUE.value)
        val activity = activity ?: return
        model = ViewModelProvider(this, PetViewModelFactory(activity.application, 7))[BasicsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.content_theme_list, container, false)
        binding = Binding(
            ViewCompat.requireViewById(root, R.id.content_list_loading),
            ViewCompat.requireViewById(root, R.id.content_list_empty),
            ViewCompat.requireViewById(root, R.id.content_list_rv),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        binding.rvTheme.layoutManager = GridLayoutManager(activity, 3)
        binding.rvTheme.adapter = adapter
        binding.empty.setTexts(R.string.no_data, R.string.my_theme_no_favorites)
        binding.empty.setButtonText(R.string.my_theme_browse)
        binding.empty.setButtonOnClickListener { activity.finish() }
        // The cast holds because onStart only hands the adapter results of toSourceBrief.
        adapter.rowListener = { position ->
            val item = adapter.items[position] as SourceBrief
            onCardClicked(activity, item, ItemTypes.fromValue(item.sourceType), position)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back from a detail screen where a favourite was dropped
        // shows the updated list.
        lifecycleScope.launch(Dispatchers.IO) {
            val entities = AppDataBase.getInstance().favoriteDao().getFavorites()
            withContext(Dispatchers.Main) {
                // The query can finish after the view is destroyed; the binding then points at
                // detached views, so nothing is drawn.
                if (view == null) return@withContext
                // kind 11 of app.handlers.CallbackDispatcher: the favourites of the page's type.
                if (entities.isNotEmpty()) {
                    val briefs = entities.toMutableList()
                        .filter { entity ->
                            val type = sourceType
                            // For THEME, BIG_THEME entries count as themes too; NO_VALUE takes
                            // every type; any other type matches only its own code.
                            if (type == SourceType.THEME) {
                                // For example, with THEME, entities of types THEME, BIG_THEME and
                                // some third type keep only the first two; with NO_VALUE all three
                                // stay.
                                entity.type == SourceType.THEME.value || entity.type == SourceType.BIG_THEME.value
                            } else {
                                type == SourceType.NO_VALUE || entity.type == sourceType.value
                            }
                        }
                        .map { it.toSourceBrief() }
                    // The filter can empty a non-empty table, for example when there are only
                    // favourites of other types, so the empty view is chosen again from the
                    // filtered size.
                    binding.loading.visibility = View.GONE
                    binding.empty.visibility = if (briefs.isEmpty()) View.VISIBLE else View.GONE
                    binding.rvTheme.visibility = if (briefs.isEmpty()) View.GONE else View.VISIBLE
                    adapter.setItems(briefs)
                } else {
                    // With no favourites at all, the adapter is not touched, so rows from an
                    // earlier onStart stay in it but are hidden.
                    binding.loading.visibility = View.GONE
                    binding.rvTheme.visibility = View.GONE
                    binding.empty.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * The type is stored as its int value, which onCreate maps back through
         * ItemTypes.fromValue.
         */
        fun newInstance(type: SourceType) = FavoritesFragment().apply {
            arguments = Bundle().apply { putInt("arg_type", type.value) }
        }
    }
}
