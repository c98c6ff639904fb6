/*
 * Shows a list of layout sections in a RecyclerView beneath an app bar, with a subscription card
 * that plays a PAG animation, help and subscribe texts, a loading bar and an empty-state view.
 * onCreate builds the adapter and gets the billing and basics view models, onCreateView binds the
 * layout by hand, and onViewCreated wires observers, listeners and the list before it starts the
 * first load. Updates arrive through LiveData observers and lifecycleScope coroutines that are
 * handed this fragment. binding, adapter and basicsModel are lateinit and are set only by onCreate
 * and onCreateView, so nothing may read them earlier.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import app.result.SourceType
import E6.ButtonClickListener
import viewmodel.BasicsViewModel
import billing.BillViewModel
import app.pet.PetViewModelFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import android.util.TypedValue
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.search.LifecycleAutoScrollCoroutine
import n6.LayoutAdapter
import n6.SpacingDecoration
import billing.BillViewModelFactory
import org.libpag.PAGView
import s6.FragmentMixBinding
import t6.ActivityClickListener
import t6.BaseListFragment
import t6.ClickListener
import t6.ItemClickCallback
import t6.LoadCoroutine
import app.handlers.ObserverAdapter
import t6.ObserverCallback
import t6.OffsetListener
import t6.ResourceCoroutine

class MixFragment : BaseListFragment() {

    /**
     * Set only in onCreateView once every required child view is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMixBinding
    private lateinit var adapter: LayoutAdapter
    lateinit var basicsModel : BasicsViewModel
    /**
     * Filled from the "layout_key" argument in onCreate; stays empty when there are no arguments
     * or no such key.
     */
    var layoutKey = ""
    /**
     * Keeps sections whose type equals the THEME or ICON value, in adapter order, and flattens
     * their resources, skipping a null resourceList. Example: a theme section with 3 resources, an
     * icon section with null and another type with 5 give a list of 3.
     */
    override fun getLayoutResources(): ArrayList<SourceBrief> {
        return ArrayList(
            adapter.getLayoutInfos()
                .filter { info -> info.type == SourceType.THEME.value || info.type == SourceType.ICON.value }
                .flatMap { info -> info.resourceList ?: emptyList() }
        )
    }

    /**
     * Redraws only the row at position, which must be a valid index into the adapter's current
     * data.
     */
    override fun onItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    fun getAdapter(): LayoutAdapter {
        return adapter
    }

    /**
     * Runs before the view exists, so the adapter and view models are ready for onCreateView and
     * onViewCreated. With no activity attached it returns early and leaves those lateinit fields
     * unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = activity ?: return
        adapter = LayoutAdapter(context)
        // Scoped to this fragment, so the model outlives recreated views.
        billModel = ViewModelProvider(this, BillViewModelFactory(0)).get(BillViewModel::class.java)
        layoutKey = arguments?.getString("layout_key", "") ?: ""
        basicsModel = ViewModelProvider(
            this,
            PetViewModelFactory(context.application, 7)
        ).get(BasicsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the returned root is what the fragment hosts.
        val root: View = inflater.inflate(R.layout.fragment_mix, null, false)

        // id of the view being looked up, reported if it is missing
        var missingId = R.id.app_bar
        // Each view is looked up in turn, and missingId moves forward before each lookup, so a
        // failure names the first absent view; a layout without help_text reports R.id.help_text.
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(root, R.id.app_bar)
        if (appBar != null) {
            missingId = R.id.help_text
            val helpText = ViewBindings.findChildViewById<TextView>(root, R.id.help_text)
            if (helpText != null) {
                missingId = R.id.empty
                val empty = ViewBindings.findChildViewById<ListNoDataView>(root, R.id.empty)
                if (empty != null) {
                    missingId = R.id.image_view5
                    val imageView5 = ViewBindings.findChildViewById<ImageView>(root, R.id.image_view5)
                    if (imageView5 != null) {
                        missingId = R.id.loading
                        val loading = ViewBindings.findChildViewById<ProgressBar>(root, R.id.loading)
                        if (loading != null) {
                            missingId = R.id.rv
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv)
                            if (recyclerView != null) {
                                missingId = R.id.subscribe_text
                                val subscribeText: TextView?
                                subscribeText = ViewBindings.findChildViewById<TextView>(root, R.id.subscribe_text)
                                if (subscribeText != null) {
                                    missingId = R.id.content_layout
                                    val contentLayout: ConstraintLayout?
                                    contentLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.content_layout)
                                    if (contentLayout != null) {
                                        missingId = R.id.vip_card
                                        val vipCard = ViewBindings.findChildViewById<CardView>(root, R.id.vip_card)
                                        if (vipCard != null) {
                                            missingId = R.id.pag_view
                                            val pagView = ViewBindings.findChildViewById<PAGView>(root, R.id.pag_view)
                                            if (pagView != null) {
                                                // Reached only when every lookup succeeds; the root
                                                // must be a CoordinatorLayout or the cast throws
                                                // ClassCastException.
                                                binding = FragmentMixBinding(
                                                    root as CoordinatorLayout,
                                                    appBar,
                                                    helpText,
                                                    empty,
                                                    loading,
                                                    recyclerView,
                                                    subscribeText,
                                                    contentLayout,
                                                    vipCard,
                                                    pagView
                                                )
                                                return root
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
        // getResourceName turns the id into its full resource name so the message identifies which
        // view is absent.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no activity attached, none of the view wiring below happens.
        val activity = activity ?: return
        // Same owner and class as in onCreate, so the provider returns the BillViewModel created
        // there instead of a new one.
        val mViewModel = ViewModelProvider(this, BillViewModelFactory(0)).get(BillViewModel::class.java)


        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed and never
        // reach a stale binding.
        mViewModel.vipState.observe(viewLifecycleOwner, ObserverAdapter(4, ObserverCallback(this, 0)))
        basicsModel.configData.observe(viewLifecycleOwner, ObserverAdapter(4, ObserverCallback(this, 1)))
        basicsModel.basicsData.observe(viewLifecycleOwner, ObserverAdapter(4, ObserverCallback(this, 2)))
        binding.vipCard.setOnClickListener(ClickListener(this, 0))
        val offsetListener = OffsetListener(this)
        // Called as the app bar collapses or expands; the listener is given this fragment.
        binding.appBar.addOnOffsetChangedListener(offsetListener)
        binding.subscribeText.setOnClickListener(ButtonClickListener(14, this, activity))
        binding.helpText.setOnClickListener(ActivityClickListener(activity, 1))
        binding.rv.layoutManager = LinearLayoutManager(context)
        // 12dp as pixels
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, activity.resources.displayMetrics).toInt()
        // Spaces list items by the 12dp margin computed above.
        binding.rv.addItemDecoration(SpacingDecoration(margin, 0))
        binding.rv.adapter = adapter
        // The click callback is set before the first load begins, so rows built from loaded data
        // report clicks.
        adapter.itemClickCallback = ItemClickCallback(this, 0)
        // Starts the first load as soon as the list is wired.
        loadData()
        binding.empty.setButtonOnClickListener(ClickListener(this, 1))
        binding.pagView.path = "assets://pag/subscribe.pag"
        // A repeat count of 0 makes libpag loop the animation without end.
        binding.pagView.setRepeatCount(0)
        binding.pagView.play()
        // Launched on lifecycleScope, so it is cancelled when the fragment is destroyed.
        lifecycleScope.launch(block = ResourceCoroutine(this))
        // The home banner advances by itself while the tab is resumed.
        lifecycleScope.launch { LifecycleAutoScrollCoroutine(this@MixFragment).run() }
    }

    fun loadData() {
        // Puts the screen into its loading state: only the progress bar shows, and the empty view
        // is disabled while loading.
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.rv.visibility = View.GONE
        binding.empty.isEnabled = false
        // The views are changed on the calling thread before the work moves to Dispatchers.IO; the
        // job belongs to lifecycleScope and ends with the fragment.
        lifecycleScope.launch(Dispatchers.IO, block = LoadCoroutine(this))
    }

}
