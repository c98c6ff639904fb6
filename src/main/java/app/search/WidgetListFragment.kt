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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.factory.WidgetQueryFunction
import app.handlers.CallbackDispatcher
import app.handlers.ObserverWrapper
import app.icon.SpacingItemDecoration
import app.widget.handler.MultiTypeHandler

class WidgetListFragment : Fragment() {

    lateinit var binding: ControlDownloadCallback
    var appWidgetId: Int = -1
    var widgetSize: Int = 1
    lateinit var adapter: WidgetListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks a missing widget id. onViewCreated skips all setup while it stays negative.
        appWidgetId = arguments?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) ?: -1
        // Size 1 is the default and gives a two-column grid. Any other size gives one column.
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
        // Inflated with a null parent, so the root gets no layout params from a container.
        val root = inflater.inflate(2131624329, null, false)
        // missingId tracks the view being looked up, so the exception names the first one absent.
        var missingId = 2131427957
        val empty = root.findViewById<TextView>(2131427957)
        if (empty != null) {
            missingId = 2131428608
            val loading = root.findViewById<ProgressBar>(2131428608)
            if (loading != null) {
                missingId = 2131429275
                val list = root.findViewById<RecyclerView>(2131429275)
                if (list != null) {
                    // The root must be a ConstraintLayout, or this cast throws.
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
        if (appWidgetId < 0) {
            return
        }
        val adapterContext = activity ?: return

        adapter = WidgetListAdapter(adapterContext, widgetSize)
        val spanCount = if (widgetSize == 1) 2 else 1
        val spacing = DimenUtils.dpToPixels(context, 1, 4f).toInt()
        binding.list.layoutManager = GridLayoutManager(context, spanCount)
        // The same spacing value is passed for both dimensions.
        binding.list.addItemDecoration(SpacingItemDecoration(spacing, spacing))
        binding.list.adapter = adapter
        adapter.handler = MultiTypeHandler(1, this, context)

        val dao = com.facebook.appevents.p_2.u().myWidgetDao()
        // The query reruns whenever the "myWidget" table is invalidated. Observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        dao.db.invalidationTracker.createLiveData(
            arrayOf("myWidget"),
            WidgetQueryFunction(widgetSize, dao)
        ).observe(
            viewLifecycleOwner,
            ObserverWrapper(
                13,
                CallbackDispatcher(this, 14)
            )
        )
    }
}
