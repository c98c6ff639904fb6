package app.search

import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdEventReporter
import app.factory.WidgetQueryFunction
import app.handlers.ObserverAdapter
import app.icon.SpacingItemDecoration
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetEditActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import app.dialogs.NotifyUpdateDialog
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Lists the user's saved widgets of one size so that one can be placed on the home-screen widget
 * whose id came in the arguments. Views are bound by hand in onCreateView. onViewCreated sets up
 * the grid and the click handler, then observes the myWidget table, so each change reruns the
 * query and rebuilds the items in the background. A valid tap applies the choice to appWidgetId
 * and finishes the activity.
 */
class WidgetListFragment : Fragment() {

    /**
     * Set in onCreateView, then read in onViewCreated and by the observer.
     */
    lateinit var binding: ControlDownloadCallback
    /**
     * Below 0 means there is no widget to fill, and onViewCreated sets nothing up.
     */
    var appWidgetId: Int = -1
    /**
     * Widget size from the arguments, default 1. It picks the query, the adapter layout and the
     * column count.
     */
    var widgetSize: Int = 1
    lateinit var adapter: WidgetListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to the same defaults as a missing key.
        appWidgetId = arguments?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) ?: -1
        widgetSize = arguments?.getInt(
            "com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.widget.size",
            1
        ) ?: 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(2131624329, null, false)
        // Holds the id about to be looked up, so the exception names the first view that was not
        // found.
        var missingId = 2131427957
        val empty = root.findViewById<TextView>(2131427957)
        if (empty != null) {
            missingId = 2131428608
            val loading = root.findViewById<ProgressBar>(2131428608)
            if (loading != null) {
                missingId = 2131429275
                val list = root.findViewById<RecyclerView>(2131429275)
                if (list != null) {
                    // The cast fails if the inflated root is not a ConstraintLayout.
                    val layout = root as ConstraintLayout
                    binding = ControlDownloadCallback(
                        root = layout,
                        empty = empty,
                        loading = loading,
                        list = list
                    )
                    return layout
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        // Without a valid id no adapter or query is set up, and the screen stays as inflated.
        if (appWidgetId < 0) {
            return
        }
        val adapterContext = activity ?: return

        adapter = WidgetListAdapter(adapterContext, widgetSize)
        // Size 1 gets two columns; any other size gets one.
        val spanCount = if (widgetSize == 1) 2 else 1
        val spacing = WidgetUtils.getDimensPixel(context, 1, 4f).toInt()
        binding.list.layoutManager = GridLayoutManager(context, spanCount)
        // The same pixel gap is passed for both arguments of the decoration.
        binding.list.addItemDecoration(SpacingItemDecoration(spacing, spacing))
        binding.list.adapter = adapter
        // kind 1 of app.widget.handler.MultiTypeHandler: a widget of a type this version cannot
        // draw asks for an update; a countdown (type 9) opens its editor for this placed widget;
        // any other goes on it at once. The screen then closes.
        adapter.handler = { position ->
            val item = adapter.items[position] as WidgetItem
            if (!item.checkIfIsValidType()) {
                NotifyUpdateDialog().show(childFragmentManager, "notify_update")
            } else {
                // The entity takes this fragment's widgetSize.
                val myWidgetEntity = MyWidgetEntity(item, widgetSize)
                if (myWidgetEntity.type == 9) {
                    WidgetEditActivity.startAddCountImageWidgetActivity(context, myWidgetEntity, appWidgetId, true)
                } else {
                    WidgetUtils.applyWidget(context, appWidgetId, myWidgetEntity)
                }
                // Runs after either path; for type 9 the editor has already been started by then.
                context.finish()
                AdEventReporter.logAdEvent("A_MyWidget_Item_onClick")
            }
        }

        // The live data reruns WidgetQueryFunction each time the myWidget table is invalidated,
        // and observation ends with the view's lifecycle.
        val dao = AppDataBase.getInstance().myWidgetDao()
        dao.db.invalidationTracker.createLiveData(
            arrayOf("myWidget"),
            false,
            WidgetQueryFunction(widgetSize, dao)
        ).observe(
            viewLifecycleOwner,
            // kind 14 of app.handlers.CallbackDispatcher: the spinner goes; with no widgets the
            // empty text shows, else their items are built in the background.
            ObserverAdapter(13) { list ->
                binding.loading.visibility = View.GONE
                @Suppress("UNCHECKED_CAST")
                val widgets = list as List<MyWidgetEntity>
                if (widgets.isEmpty()) {
                    binding.list.visibility = View.GONE
                    binding.empty.visibility = View.VISIBLE
                } else {
                    // Launched in the fragment's lifecycleScope on IO. buildWidgetItemsCoroutine
                    // switches to Main itself to fill the list.
                    lifecycleScope.launch(Dispatchers.IO) { buildWidgetItemsCoroutine(this@WidgetListFragment, widgets) }
                }
            }
        )
    }
}
