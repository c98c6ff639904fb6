package com.live.wallpaper.theme.background.launcher.free.fragment

import B6.ContentType
import E6.ButtonClickListener
import I6.BasicsViewModel
import I6.BillViewModel
import I6.ViewModelFactory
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
import com.bumptech.glide.d_2
import com.google.android.material.appbar.AppBarLayout
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.ui.ListNoDataView
import com.mbridge.msdk.dycreator.baseview.a_2
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n6.LayoutAdapter
import n6.SpacingDecoration
import o6.BillingState
import o6.BillingViewModel
import org.libpag.PAGView
import s6.FragmentMixBinding
import t6.ActivityClickListener
import t6.BaseListFragment
import t6.ClickListener
import t6.ItemClickCallback
import t6.LoadCoroutine
import t6.ObserverAdapter
import t6.ObserverCallback
import t6.OffsetListener
import t6.ResourceCoroutine

class MixFragment : BaseListFragment() {

    lateinit var binding: FragmentMixBinding
    private lateinit var adapter: LayoutAdapter
    lateinit var basicsModel : BasicsViewModel
    var layoutKey = ""
    /**
     * Only theme and icon layouts contribute, in adapter order; a layout whose resourceList is
     * null adds nothing. Returns a new list on each call.
     */
    override fun getLayoutResources(): ArrayList<SourceBrief> {
        return ArrayList(
            adapter.getLayoutInfos()
                .filter { info -> info.type == ContentType.THEME.value() || info.type == ContentType.ICON.value() }
                .flatMap { info -> info.resourceList ?: emptyList() }
        )
    }

    override fun onItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    fun getAdapter(): LayoutAdapter {
        return adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no activity attached, adapter and basicsModel stay uninitialised, and any later
        // read of them throws UninitializedPropertyAccessException.
        val context = activity ?: return
        adapter = LayoutAdapter(context)
        billModel = b_2(this, ViewModelFactory(context.application, 3)).r(BillViewModel::class.java)
        // A missing argument or a stored null both become an empty key.
        layoutKey = arguments?.getString("layout_key", "") ?: ""
        basicsModel = b_2(
            this,
            ViewModelFactory(context.application, 7)
        ).r(BasicsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the layout_* attributes on the layout's root are not
        // applied against the container.
        val root: View = inflater.inflate(R.layout.fragment_mix, null, false)

        // id of the view being looked up, reported if it is missing
        var missingId = R.id.app_bar
        // missingId is updated before each lookup, so the exception below names the first id that
        // was not found. image_view5 must also exist, although it is not kept in the binding.
        val appBar = d_2.h(R.id.app_bar, root) as AppBarLayout?
        if (appBar != null) {
            missingId = R.id.help_text
            val helpText = d_2.h(R.id.help_text, root) as TextView?
            if (helpText != null) {
                missingId = R.id.empty
                val empty = d_2.h(R.id.empty, root) as ListNoDataView?
                if (empty != null) {
                    missingId = R.id.image_view5
                    val imageView5 = d_2.h(R.id.image_view5, root) as ImageView?
                    if (imageView5 != null) {
                        missingId = R.id.loading
                        val loading = d_2.h(R.id.loading, root) as ProgressBar?
                        if (loading != null) {
                            missingId = R.id.rv
                            val recyclerView = d_2.h(R.id.rv, root) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = R.id.subscribe_text
                                val subscribeText: TextView?
                                subscribeText = d_2.h(R.id.subscribe_text, root) as TextView?
                                if (subscribeText != null) {
                                    missingId = R.id.content_layout
                                    val contentLayout: ConstraintLayout?
                                    contentLayout = d_2.h(R.id.content_layout, root) as ConstraintLayout?
                                    if (contentLayout != null) {
                                        missingId = R.id.vip_card
                                        val vipCard = d_2.h(R.id.vip_card, root) as CardView?
                                        if (vipCard != null) {
                                            missingId = R.id.pag_view
                                            val pagView = d_2.h(R.id.pag_view, root) as PAGView?
                                            if (pagView != null) {
                                                // The layout root must be a CoordinatorLayout, or
                                                // this cast throws ClassCastException.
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
        // Reached whenever any lookup above returns null.
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(missingId)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        val mViewModel = b_2(this, BillingState()).r(BillingViewModel::class.java)


        // These observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and re-added for a new view.
        mViewModel.vipState.observe(viewLifecycleOwner, ObserverAdapter(4, ObserverCallback(this, 0)))
        basicsModel.configData.observe(viewLifecycleOwner, ObserverAdapter(4, ObserverCallback(this, 1)))
        basicsModel.basicsData.observe(viewLifecycleOwner, ObserverAdapter(4, ObserverCallback(this, 2)))
        binding.vipCard.setOnClickListener(ClickListener(this, 0))
        val offsetListener = OffsetListener(this)
        binding.appBar.addOnOffsetChangedListener(offsetListener)
        binding.subscribeText.setOnClickListener(ButtonClickListener(14, this, activity))
        binding.helpText.setOnClickListener(ActivityClickListener(activity, 1))
        binding.rv.layoutManager = LinearLayoutManager(context)
        // 12dp as pixels
        val margin = a_2.a(activity, 1, 12).toInt()
        // Applies the same 12dp spacing to every item.
        binding.rv.addItemDecoration(SpacingDecoration(margin, 0))
        binding.rv.adapter = adapter
        adapter.itemClickCallback = ItemClickCallback(this, 0)
        loadData()
        binding.empty.setButtonOnClickListener(ClickListener(this, 1))
        binding.pagView.path = "assets://pag/subscribe.pag"
        // In PAGView a repeat count of 0 or less loops the animation indefinitely.
        binding.pagView.setRepeatCount(0)
        binding.pagView.play()
        // Runs in the fragment's lifecycleScope, not the view's, so it can keep running after the
        // view is destroyed.
        lifecycleScope.launch(block = ResourceCoroutine(this, null))
    }

    /**
     * Each call starts a new load on the IO dispatcher in the fragment's lifecycleScope. Before
     * that, the spinner is shown and the list and empty view are hidden, with the empty view
     * disabled.
     */
    fun loadData() {
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.rv.visibility = View.GONE
        binding.empty.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO, block = LoadCoroutine(this, null))
    }

}
