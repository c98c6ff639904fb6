/*
 * Hosts two app pickers chosen by constructor: mode 0 shows the supplied list in a three-column
 * grid, and mode 1 shows a list fed by IconPackRepository.iconsLiveData, with an empty panel shown
 * instead while the app lacks notification listener access. BaseDialog's constructor calls
 * setupLayout before this class's constructor bodies run, so each constructor passes its mode
 * through withLayoutMode into the static pendingLayoutMode, and setupLayout inflates the matching
 * layout from it. The lateinit fields listBinding and gridBinding hold different types per mode,
 * so the binding getter and showContent apply to mode 1 and gridbinding to mode 0.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import app.icon.AppGridAdapter
import app.icon.AppListAdapter
import app.icon.SpacingItemDecoration
import androidx.core.app.NotificationManagerCompat
import android.util.TypedValue
import databinding.AdmConfigSearchBinding
import iconpack.IconPackRepository
import androidx.lifecycle.LifecycleOwner

class PickerDialog : BaseDialog {
    // list layout: the view binding; grid layout: the item click listener
    private lateinit var listBinding: Any
    // grid layout: the view binding; list layout: the repository observer
    private lateinit var gridBinding: Any
    /**
     * AppGridAdapter in mode 0 and AppListAdapter in mode 1; every use casts to the adapter of the
     * current mode.
     */
    private val adapter: Lazy<Any>
    /**
     * Assigned only after setupLayout has run, so setupLayout reads pendingLayoutMode instead;
     * onCreate branches on this value.
     */
    private val mode: Int
    /**
     * The supplied ArrayList in mode 0, the LifecycleOwner in mode 1; only mode 0 reads it, as the
     * grid's data.
     */
    private val dataList: Any
    constructor(
        context: Context,
        dataList: ArrayList<AppInfoBean>,
        viewModel: Any
    ) : super(withLayoutMode(context, 0)){
        mode = 0
        this.dataList = dataList
        // In mode 0 listBinding holds this argument, since the view binding went into gridBinding
        // during setupLayout.
        listBinding = viewModel
        adapter = lazy { AppGridAdapter() }
    }
    constructor(
        context: Activity,
        viewModel: LifecycleOwner,
    ) : super(withLayoutMode(context, 1)){
        mode = 1
        dataList = viewModel
        adapter = lazy { AppListAdapter() }

        // observer of the repository's LiveData
        gridBinding = Observer<List<AppInfoBean>> { (adapter.value as AppListAdapter).submitList(it) }
    }

    override fun setupLayout(context: Context) {
        when (pendingLayoutMode) {
            // Grid layout: the close image and recycler are kept in a PickerGridBinding stored in
            // gridBinding, while the third lookup only checks that the view exists; id always
            // names the view last checked, for the exception.
            0 -> {
                val view = layoutInflater.inflate(2131624262, null, false)
                var id = 2131427788
                val closeImage = ViewBindings.findChildViewById<View>(view, 2131427788) as ImageView?
                if (closeImage != null) {
                    id = 2131429158
                    val recyclerView = ViewBindings.findChildViewById<View>(view, 2131429158) as RecyclerView?
                    if (recyclerView != null) {
                        id = 2131429554
                        if (ViewBindings.findChildViewById<View>(view, 2131429554) as TextView? != null) {
                            var dialogPickerBinding = PickerGridBinding(
                                view as ConstraintLayout, closeImage, recyclerView
                            )
                            gridBinding = dialogPickerBinding
                            setContentView(gridbinding.root as ConstraintLayout)
                            return
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else ->{
                // List layout for mode 1: each child is checked in turn, and the root, back image,
                // action text, empty and content layouts and recycler go into listBinding; the
                // other lookups only require presence.
                val view = layoutInflater.inflate(2131624267, null, false)
                var id = 2131427788
                val backImage = ViewBindings.findChildViewById<View>(view, 2131427788) as ImageView?
                if (backImage != null) {
                    id = 2131428049
                    if (ViewBindings.findChildViewById<View>(view, 2131428049) as ImageView? != null) {
                        id = 2131428050
                        val actionText = ViewBindings.findChildViewById<View>(view, 2131428050) as TextView?
                        if (actionText != null) {
                            id = 2131428051
                            if (ViewBindings.findChildViewById<View>(view, 2131428051) as TextView? != null) {
                                id = 2131428052
                                if (ViewBindings.findChildViewById<View>(view, 2131428052) as TextView? != null) {
                                    id = 2131428054
                                    val emptyLayout = ViewBindings.findChildViewById<View>(view, 2131428054) as ConstraintLayout?
                                    if (emptyLayout != null) {
                                        id = 2131429306
                                        val contentLayout = ViewBindings.findChildViewById<View>(view, 2131429306) as ConstraintLayout?
                                        if (contentLayout != null) {
                                            id = 2131429307
                                            val recyclerView = ViewBindings.findChildViewById<View>(view, 2131429307) as RecyclerView?
                                            if (recyclerView != null) {
                                                id = 2131429308
                                                if (ViewBindings.findChildViewById<View>(view, 2131429308) as TextView? != null) {
                                                    id = 2131429309
                                                    if (ViewBindings.findChildViewById<View>(view, 2131429309) as TextView? != null) {
                                                        var dialogPickerBinding1 = AdmConfigSearchBinding(
                                                            view as ConstraintLayout, backImage, actionText,
                                                            emptyLayout, contentLayout, recyclerView
                                                        )
                                                        listBinding = dialogPickerBinding1
                                                        setContentView(binding.root as ConstraintLayout)
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }
    }

    /**
     * Valid only in mode 1; in mode 0 listBinding holds the constructor's third argument instead.
     */
    val binding: AdmConfigSearchBinding
        get() = if (::listBinding.isInitialized) listBinding as AdmConfigSearchBinding
        else throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")
    /**
     * Valid only in mode 0, where setupLayout stores the grid binding; in mode 1 gridBinding holds
     * the observer.
     */
    val gridbinding: PickerGridBinding
        get() = if (::gridBinding.isInitialized) gridBinding as PickerGridBinding
        else throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")


    /**
     * true shows the empty panel and hides the content, false the reverse; mode 1 only, since it
     * uses binding.
     */
    fun showContent(boolean: Boolean) {
        if (boolean) {
            (binding.emptyLayout as ConstraintLayout).visibility = View.VISIBLE
            (binding.contentLayout as ConstraintLayout).visibility = View.GONE
        } else {
            (binding.emptyLayout as ConstraintLayout).visibility = View.GONE
            (binding.contentLayout as ConstraintLayout).visibility = View.VISIBLE
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so the observer stays registered until this
     * removes the same instance registered in onCreate; mode 1 only, where gridBinding is that
     * observer.
     */
    fun unregisterObserver() {
        val repository = IconPackRepository.instance
            ?: IconPackRepository(2).also { IconPackRepository.instance = it }
        repository.iconsLiveData.removeObserver(gridBinding as Observer<List<AppInfoBean>>)
    }

    /**
     * Without notification listener access, meaning the package is absent from the enabled
     * listeners, the empty panel is shown; with it, the content list.
     */
    fun refreshBannerVisibility() {
        val context = context
        if (!NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)) {
            showContent(true)
        } else {
            showContent(false)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        when (mode) {
            0 -> {
                super.onCreate(savedInstanceState)
                (gridbinding.closeImage as ImageView).setOnClickListener(DialogClickListener(this, 0))
                // Mode 0 only: the later cast of dataList to ArrayList holds because only this
                // mode's constructor stores one there.
                val layoutManager = GridLayoutManager(context, 3)
                (gridbinding.recyclerView as RecyclerView).layoutManager = layoutManager
                // 8 dp in pixels, truncated by toInt: at density 1.33125 this is 10.65, giving 10.
                val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
                (gridbinding.recyclerView as RecyclerView).addItemDecoration(
                    SpacingItemDecoration(spacing, spacing)
                )
                (gridbinding.recyclerView as RecyclerView).adapter = adapter.value as AppGridAdapter
                (adapter.value as AppGridAdapter).setData(dataList as ArrayList<AppInfoBean?>)
                (adapter.value as AppGridAdapter).onItemClickListener = PickerItemClickListener(this, 13)
            }
            else -> {
                super.onCreate(savedInstanceState)
                // Local copy so the getter's check and cast run once.
                val binding = binding
                (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
                val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
                (binding.recyclerView as RecyclerView).addItemDecoration(SpacingItemDecoration(spacing, 0))
                (binding.recyclerView as RecyclerView).adapter = adapter.value as AppListAdapter
                (adapter.value as AppListAdapter).onItemClickListener = PickerItemClickListener(this, 11)
                (binding.backImage as ImageView).setOnClickListener(DialogClickListener(this, 0))
                (binding.actionText as TextView).setOnClickListener(DialogClickListener(this, 1))
                val repository = IconPackRepository.instance
                    ?: IconPackRepository(2).also { IconPackRepository.instance = it }
                // The observer in gridBinding submits each emitted list to the adapter; if the
                // LiveData already holds a value, it is delivered on registration.
                repository.iconsLiveData.observeForever(gridBinding as Observer<List<AppInfoBean>>)
                // Sets the initial panel from the current notification listener access.
                refreshBannerVisibility()
            }
        }
    }

    companion object {
        // the base constructor inflates the layout before the fields of this class are set
        private var pendingLayoutMode = 0

        /**
         * Evaluated as the argument of the super call, so the mode is stored before BaseDialog's
         * init calls setupLayout; for example, PickerDialog(activity, owner) sets 1, setupLayout
         * inflates the list layout, then the constructor body sets mode to 1. The context is
         * returned unchanged.
         */
        private fun withLayoutMode(context: Context, mode: Int): Context {
            pendingLayoutMode = mode
            return context
        }
    }
}
