/*
 * Base screen for one content mode: it shows a titled tab pager with coin, action and control
 * widgets, and loads its items in the background. onCreate gets three view models from this
 * fragment's ViewModelStore, and onCreateView inflates the layout and checks its required
 * children. onViewCreated then wires the adapter, tabs, listeners, title and observers, and calls
 * loadData, which must come after the binding is set. onDestroyView removes the page callback that
 * onViewCreated registered. Subclasses supply only getTitle and getMode; the lifecycle overrides
 * are final, and onDataReady is their hook.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.JumpTargetData
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import com.live.wallpaper.theme.background.launcher.free.ui.view.NavigatePagerView
import kotlinx.coroutines.launch
import app.icon.ThemeCategoryPagerAdapter
import app.pet.PetViewModelFactory
import app.result.SourceType
import listeners.RetryClickListener
import billing.BillStore
import billing.BillViewModel
import billing.BillViewModelFactory
import remoteconfig.ThemeRepository
import remoteconfig.FirebaseRemoteConfigManager
import databinding.InstallIconBinding
import app.handlers.PageCallback
import app.handlers.ObserverAdapter
import viewmodel.BasicsViewModel
import viewmodel.CategoryViewModel
import viewmodel.BasicsStore
import items.ItemStore
import session.AppSession
import tabs.TabConfigStrategy
import views.ViewFinder

abstract class BaseModeFragment : Fragment() {

    /**
     * Only onCreateView assigns this, so any read before it runs throws an uninitialized-property
     * exception.
     */
    lateinit var binding: InstallIconBinding
        private set

    lateinit var contentModel: CategoryViewModel
    lateinit var pagerAdapter: ThemeCategoryPagerAdapter
    lateinit var basicsModel: BasicsViewModel
    var firstLoad = true
    lateinit var billModel: BillViewModel

    var list: List<Any>? = null
    abstract fun getTitle(): String

    abstract fun getMode(): SourceType

    /**
     * Filled in onViewCreated by looking up the subclass's title in ThemeRepository.
     */
    var jumpTarget: JumpTargetData? = null

    /**
     * Kept as one val so the same instance is registered in onViewCreated and removed in
     * onDestroyView, which needs identity to match.
     */
    val pageChangeListener = PageCallback(this, 3)

    /**
     * binding still points at the outgoing view here, so the callback comes off the pager it was
     * added to and each new view gets exactly one registration.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no activity attached, nothing below runs: the pager gets no adapter and no
        // observers or listeners are set.
        val ctx = activity ?: return
        jumpTarget = ThemeRepository.findJumpTarget( getTitle())

        // Keeps one page on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 1
        pagerAdapter = ThemeCategoryPagerAdapter(ctx, getMode(), false)
        binding.viewPager.adapter = pagerAdapter


        // showAdd is true only in CONTROL mode, so the control button is visible and gets its
        // click handler only there.
        activity?.let { activity ->
            val showAdd = if (getMode() == SourceType.CONTROL) {
                FirebaseRemoteConfigManager.getInstance()
                true
            } else {
                false
            }
            binding.controlButton.setVisibility(if (showAdd) View.VISIBLE else View.GONE)

            if (showAdd) {
                binding.controlButton.setOnClickListener(AiUnlockCoroutine(activity, 0))
            }
        }


        // attach needs the pager to have an adapter already, so this must stay after the adapter
        // is assigned.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            TabConfigStrategy(27, ctx, this)
        ).attach()


        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)

        // Runs before the pager is handed to navigatePager, while loadData hides the pager until
        // items arrive.
        loadData()

        binding.navigatePager.setPager(binding.viewPager)


        // The retry button stays disabled during loading because loadData turns it off.
        binding.noDataView.setButtonOnClickListener(RetryClickListener(this, 9))
        binding.actionText.setOnClickListener(ControllerActions(this, ctx, 0))
        binding.actionIcon.setOnClickListener(ControllerActions(this, ctx, 1))
        binding.coinsText.setOnClickListener(AiUnlockCoroutine(ctx, 1))
        FirebaseRemoteConfigManager.getInstance()
        // The action icon is shown in every mode, unlike the control button.
        binding.actionIcon.setVisibility(View.VISIBLE)

        // Each known mode gets its own title string; any other mode shows an empty title.
        when (this.getMode()) {
            SourceType.THEME -> binding.titleText.setText(R.string.str_init_style)
            SourceType.ICON -> binding.titleText.setText(R.string.str_theme)
            SourceType.WIDGET -> binding.titleText.setText(R.string.label_store_widget)
            SourceType.CONTROL -> {
                binding.titleText.setText(R.string.label_store_control)
                FirebaseRemoteConfigManager.getInstance()
            }
            SourceType.STILL_WALLPAPER -> {
                binding.titleText.setText(R.string.label_store_still_wallpaper)
                FirebaseRemoteConfigManager.getInstance()
            }
            else -> binding.titleText.setText("")
        }

        // When primaryUsesCoins returns false, the coins text is hidden and coinBalance is never
        // observed, so it cannot be shown again.
        if (!primaryUsesCoins(com.facebook.appevents.p_2.x())) {
            binding.coinsText.setVisibility(View.GONE)
        } else {
            // All four observers are tied to viewLifecycleOwner, so they are removed with the view
            // and a recreated view does not stack duplicates. Each one passes this fragment plus
            // its own index, 0 to 3, to LiveDataObserver.
            BillStore.coinBalance.observe(
                viewLifecycleOwner,
                ObserverAdapter(
                    19,
                    LiveDataObserver(this, 0)
                )
            )
        }


        AppSession.getInstance().let { appSession ->
            appSession.balance.observe(
                viewLifecycleOwner,
                ObserverAdapter(
                    19,
                    LiveDataObserver(this, 1)
                )
            )
        }


        BasicsStore.getUpdates().observe(
            viewLifecycleOwner,
            ObserverAdapter(
                19,
                LiveDataObserver(this, 2)
            )
        )


        ItemStore.changes.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                19,
                LiveDataObserver(this, 3)
            )
        )
    }

    /**
     * Models come from this fragment's own ViewModelStore, so they survive configuration changes
     * but are not shared with other fragments. If no activity is attached, none of the three is
     * created.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val ctx = activity ?: return

        contentModel = ViewModelProvider(
            viewModelStore,
            PetViewModelFactory(ctx.application, getMode()),
            defaultViewModelCreationExtras
        ).get(
            CategoryViewModel::class
        )

        billModel = ViewModelProvider(
            viewModelStore,
            BillViewModelFactory(0),
            defaultViewModelCreationExtras
        ).get(
            BillViewModel::class
        )

        // Same factory type as contentModel, but built with 7 instead of the mode.
        basicsModel = ViewModelProvider(
            viewModelStore,
            PetViewModelFactory(ctx.application, 7),
            defaultViewModelCreationExtras
        ).get(
            BasicsViewModel::class
        )

    }

    /**
     * The layout is inflated without a parent, so its root carries no parent layout params, and it
     * is cast to CoordinatorLayout when the binding is built.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624334, null, false)
        // Each required child is looked up in turn; the first one missing is reported.
        var missingId = 2131427494
        // Thirteen children are looked up. Ten are kept in the binding, while the AppBarLayout and
        // the two ConstraintLayouts are only checked for presence.
        if ((ViewFinder.findView(2131427494, view) as AppBarLayout?) != null) {
            missingId = 2131427716
            val navigatePager = ViewFinder.findView(2131427716, view) as NavigatePagerView?
            if (navigatePager != null) {
                missingId = 2131427800
                val coinsText = ViewFinder.findView(2131427800, view) as TextView?
                if (coinsText != null) {
                    missingId = 2131427840
                    val controlButton = ViewFinder.findView(2131427840, view) as ImageView?
                    if (controlButton != null) {
                        missingId = 2131427957
                        val noDataView = ViewFinder.findView(2131427957, view) as ListNoDataView?
                        if (noDataView != null) {
                            missingId = 2131428608
                            val progressBar = ViewFinder.findView(2131428608, view) as ProgressBar?
                            if (progressBar != null) {
                                missingId = 2131429061
                                val viewPager = ViewFinder.findView(2131429061, view) as ViewPager2?
                                if (viewPager != null) {
                                    missingId = 2131429292
                                    val actionIcon = ViewFinder.findView(2131429292, view) as ImageView?
                                    if (actionIcon != null) {
                                        missingId = 2131429329
                                        val actionText = ViewFinder.findView(2131429329, view) as TextView?
                                        if (actionText != null) {
                                            missingId = 2131429482
                                            val tabLayout = ViewFinder.findView(2131429482, view) as TabLayout?
                                            if (tabLayout != null) {
                                                missingId = 2131429487
                                                if ((ViewFinder.findView(2131429487, view) as ConstraintLayout?) != null) {
                                                    missingId = 2131429554
                                                    val titleText = ViewFinder.findView(2131429554, view) as TextView?
                                                    if (titleText != null) {
                                                        missingId = 2131429581
                                                        if ((ViewFinder.findView(2131429581, view) as ConstraintLayout?) != null) {
                                                            // Reached only when every lookup succeeded;
                                                            // otherwise control falls through to the error
                                                            // below.
                                                            this.binding = InstallIconBinding(
                                                                view as CoordinatorLayout,
                                                                navigatePager,
                                                                coinsText,
                                                                controlButton,
                                                                noDataView,
                                                                progressBar,
                                                                viewPager,
                                                                actionIcon,
                                                                actionText,
                                                                tabLayout,
                                                                titleText
                                                            )
                                                            return this.binding.root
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
                }
            }
        }
        // missingId is set before each lookup, so it holds the id of the first child not found.
        // For example, if the first three lookups succeed but the ImageView lookup fails, it still
        // holds 2131427840 and the message names that resource. getResourceName throws its own
        // not-found exception if the id is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Shows only the progress bar and disables the retry view, so a retry cannot be tapped while a
     * load is running. The coroutine runs in the fragment's lifecycleScope, not the view's, so it
     * is cancelled when the fragment is destroyed, not when the view is.
     */
    fun loadData() {
        binding.progressBar.setVisibility(View.VISIBLE)
        binding.noDataView.setVisibility(View.GONE)
        binding.viewPager.setVisibility(View.GONE)
        binding.noDataView.setEnabled(false)
        lifecycleScope.launch(block = ItemData(this))
    }

    /**
     * Empty by default; subclasses override it to react when loading finishes.
     */
    open fun onDataReady() {
    }

}
