/*
 * Hosts a resource list screen. onCreate builds the adapter, two view models and the "layout_key"
 * argument; onCreateView binds the layout by hand; onViewCreated wires the billing model, LiveData
 * observers, click listeners and the RecyclerView, then starts loading. showLoading shows the
 * spinner and launches ListLoader on the IO dispatcher, while LifecycleAutoScrollCoroutine runs on
 * the lifecycle scope. The adapter must exist from onCreate and binding from onCreateView before
 * onViewCreated touches them.
 */
package app.search

import android.os.Bundle
import session.AppSession
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.callbacks3.DispatchClickListener
import app.handlers.ObserverAdapter
import app.icon.ActivityHolderSource
import app.icon.SpacingItemDecoration
import app.pet.PetViewModelFactory
import app.ui.drawable.ItemClickListener
import app.ui.drawable.RetryListener
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState

class ResourceListFragment : BaseSourceFragment() {

    private lateinit var basicsModel: BasicsViewModel

    private lateinit var billModel: BillViewModel

    override val isBackToListEnabled: Boolean = true

    /**
     * Redraws only the row at ordinal; it needs the adapter that onCreate created.
     */
    override fun onEntryUnlocked(ordinal: Int) {
        getAdapter().notifyItemChanged(ordinal)
    }

    /**
     * Assigned only in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: ExpandableItemHolder
        private set

    /**
     * Stays empty when the argument is missing.
     */
    private var layoutKey: String = ""
    private lateinit var adapter: ActivityHolderSource

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without an attached activity, neither the adapter nor the view models are created.
        val activity = getActivity() ?: return

        this.adapter = ActivityHolderSource(activity)
        val app = activity.application
        var store = getViewModelStore()
        val factory = PetViewModelFactory(app, 4)
        var defaultExtras = getDefaultViewModelCreationExtras()
        this.model = ViewModelProvider(store, factory, defaultExtras).get(SourceListViewModel::class.java)
        val args = getArguments()
        var key = ""
        if (args != null) {
            // The "" default covers an absent key; the null check below also leaves key empty for
            // a null result.
            val value = args.getString("layout_key", "")
            if (value != null) {
                key = value
            }
        }
        this.layoutKey = key
        val appField = activity.application
        val argField = PetViewModelFactory(appField, 7)
        val storeField = getViewModelStore()
        val creationExtras = getDefaultViewModelCreationExtras()
        // Scoped to this fragment's ViewModelStore, so the same instance survives configuration
        // changes.
        this.basicsModel = ViewModelProvider(storeField, argField, creationExtras).get(BasicsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the container argument is not used and nothing is attached
        // here.
        val root = inflater.inflate(R.layout.fragment_resource_list, null as ViewGroup?, false)
        // missingId always holds the ID currently being looked up. If coin_view is absent, for
        // example, the exception names coin_view and not a later view.
        var missingId = R.id.app_bar_layout
        val appBar = androidx.viewbinding.ViewBindings.findChildViewById<AppBarLayout>(root, R.id.app_bar_layout)
        if (appBar != null) {
            missingId = R.id.coin_view
            val coinView = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(root, R.id.coin_view)
            if (coinView != null) {
                missingId = R.id.no_data_view
                val noData = androidx.viewbinding.ViewBindings.findChildViewById<ListNoDataView>(root, R.id.no_data_view)
                if (noData != null) {
                    missingId = R.id.progress_bar
                    val progress = androidx.viewbinding.ViewBindings.findChildViewById<ProgressBar>(root, R.id.progress_bar)
                    if (progress != null) {
                        missingId = R.id.recycler_view
                        val list = androidx.viewbinding.ViewBindings.findChildViewById<RecyclerView>(root, R.id.recycler_view)
                        if (list != null) {
                            missingId = R.id.title_view
                            val title = androidx.viewbinding.ViewBindings.findChildViewById<TextView>(root, R.id.title_view)
                            if (title != null) {
                                missingId = R.id.toolbar_layout
                                val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.toolbar_layout)
                                if (toolbar != null) {
                                    // Reached only when all six child views were found.
                                    val coordinator = root as CoordinatorLayout
                                    this.binding = ExpandableItemHolder(coordinator, coinView, noData, progress, list, title, 14)
                                    return coordinator
                                }
                            }
                        }
                    }
                }
            }
        }
        // Produces the full "package:type/entry" name, which is clearer than the raw integer ID.
        val resName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity() ?: return

        val storeField = getViewModelStore()
        val factoryField = BillViewModelFactory(0)
        val defaultExtras = getDefaultViewModelCreationExtras()
        this.billModel = ViewModelProvider(storeField, factoryField, defaultExtras).get(BillViewModel::class.java)

        // When coins are not used, the coin view is hidden and the VIP observer is never
        // registered.
        if (!primaryUsesCoins(com.facebook.appevents.p_2.x())) {
            this.binding.coinView.visibility = View.GONE
        } else {
            val purchaseLive = BillingState.vipState
            val purchaseObserver = BindingUpdater(this, 0)
            // Observers use the view lifecycle owner, so they detach when the view is destroyed
            // and are added again when it is recreated.
            purchaseLive.observe(getViewLifecycleOwner(), ObserverAdapter(24, purchaseObserver))
        }

        // The balance is observed even when the coin view is hidden.
        val session = AppSession.getInstance().balance
        val sessionObserver = BindingUpdater(this, 1)
        session.observe(getViewLifecycleOwner(), ObserverAdapter(24, sessionObserver))

        val basicsLive = BasicsState.liveData()
        val basicsObserver = BindingUpdater(this, 2)
        basicsLive.observe(getViewLifecycleOwner(), ObserverAdapter(24, basicsObserver))

        val unlockListener = DispatchClickListener(26, this, activity)
        this.binding.unlockButton.setOnClickListener(unlockListener)

        val coinListener = AiUnlockCoroutine(activity, 7)
        this.binding.coinView.setOnClickListener(coinListener)

        val layoutManager = LinearLayoutManager(activity)
        this.binding.recyclerView.setLayoutManager(layoutManager)

        // toInt truncates the converted size, so 31.5 px becomes 31.
        val spacing = DimenUtils.applyDimension(activity, 1, 12.0f).toInt()
        val decoration = SpacingItemDecoration(spacing, 0)
        this.binding.recyclerView.addItemDecoration(decoration)

        val adapter = getAdapter()
        this.binding.recyclerView.setAdapter(adapter)

        val clickListener = ItemClickListener(this, 16)
        // Set on the same adapter instance attached to the RecyclerView above, so row clicks reach
        // ItemClickListener.
        getAdapter().clickListener = clickListener

        // Called before the retry listener is attached; the empty view stays disabled until the
        // load finishes.
        showLoading()
        val retryListener = RetryListener(this, 12)
        this.binding.noDataView.setButtonOnClickListener(retryListener)

        val scope = lifecycleScope
        val coroutine = LifecycleAutoScrollCoroutine(this)
        // lifecycleScope belongs to the fragment rather than its view, so this job is cancelled
        // only when the fragment is destroyed.
        scope.launch {
            coroutine.load()
        }
    }

    /**
     * Shows only the spinner and disables the no-data view so it can't be pressed mid-load. Each
     * call launches another load without cancelling earlier ones.
     */
    fun showLoading() {
        this.binding.progressBar.visibility = View.VISIBLE
        this.binding.noDataView.visibility = View.GONE
        this.binding.recyclerView.visibility = View.GONE
        this.binding.noDataView.isEnabled = false

        val scope = lifecycleScope
        val ioDispatcher = Dispatchers.IO
        val coroutine = ListLoader(this)
        scope.launch(ioDispatcher) {
            coroutine.load()
        }
    }

    /**
     * Throws if onCreate returned before creating the adapter.
     */
    fun getAdapter(): ActivityHolderSource = this.adapter
}
