/*
 * Shows the theme category screen in still or live wallpaper mode, with a ViewPager2 of category
 * pages under a tab strip. onCreate gets three view models from the fragment's viewModelStore,
 * onCreateView builds the binding by looking up every required child view, and onViewCreated picks
 * the starting mode from pending jump targets and wires listeners and observers. setWallpaperMode
 * stores the new type and posts a delayed runnable on the switch, replacing any runnable still
 * pending. refreshContent rebuilds the pager adapter for the current type and starts a load task.
 * wallpaperType and switchRunnable are shared by these calls.
 */
package app.search

import app.icon.ThemeCategoryPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import clicks.ButtonClickHandler
import com.facebook.appevents.p_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.live.wallpaper.theme.background.launcher.free.model.JumpTargetData
import com.live.wallpaper.theme.background.launcher.free.model.primaryUsesCoins
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import com.live.wallpaper.theme.background.launcher.free.ui.view.NavigatePagerView
import com.smaato.sdk.core.remoteconfig.publisher.b_2
import config.ConfigManager
import databinding.CategoryBinding
import events.AppEvents
import app.pet.PetViewModelFactory
import app.handlers.ObserverAdapter
import app.handlers.PageCallback
import kotlinx.coroutines.launch
import listeners.CheckedChangeListener
import push.JumpTargetStore
import session.AppSession
import tasks.BooleanResultRunnable
import app.result.SourceType
import viewmodel.BasicsRepository
import viewmodel.BasicsViewModel
import viewmodel.CategoryViewModel
import views.ViewLookup

/**
 * 主题分类
 */
class CategoryScreen : BaseFragment() {
    /**
     * Assigned in onCreateView; as a lateinit property it throws if read before then.
     */
    lateinit var binding: CategoryBinding
    /**
     * The three models are assigned in onCreate.
     */
    lateinit var listModel: CategoryViewModel
    lateinit var billModel: BillViewModel
    lateinit var basicsModel: BasicsViewModel
    /**
     * Replaced by a new adapter on each refreshContent call.
     */
    var adapter: ThemeCategoryPagerAdapter? = null
    /**
     * Starts as still; onViewCreated may change it from a jump target, and setWallpaperMode
     * changes it on each toggle.
     */
    var wallpaperType: SourceType = SourceType.STILL_WALLPAPER

    var items: List<*>? = null
    /**
     * Set in onViewCreated to the still-wallpaper target if one exists, otherwise the live one, or
     * null.
     */
    var jumpTarget: JumpTargetData? = null
    /**
     * Kept so the last posted runnable can be removed before a new one is posted and when the view
     * is destroyed.
     */
    var switchRunnable: BooleanResultRunnable? = null

    /*
      ViewPager切换事件
     */
    val pageChangeCallback = PageCallback(this, 4)

    /**
     * 刷新内容
     */
    fun refreshContent() {
        // Does nothing when the fragment has no activity.
        val activity = this.activity ?: return
        ConfigManager.getInstance()
        // Only the tab of the current mode gets the left drawable and the other is cleared, so
        // just one tab shows the marker.
        if (wallpaperType != SourceType.STILL_WALLPAPER) {
            binding.liveTab.setCompoundDrawablesWithIntrinsicBounds(2131231692, 0, 0, 0)
            binding.stillTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            binding.liveTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.stillTab.setCompoundDrawablesWithIntrinsicBounds(2131231692, 0, 0, 0)
        }
        // The spinner shows while pager, tabs and empty view are hidden until the load task
        // updates them; the tabs are INVISIBLE rather than GONE, so they keep their layout space.
        binding.loading.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.tabLayout.visibility = View.INVISIBLE
        // A new adapter per refresh drops the pages built for the previous mode.
        adapter = ThemeCategoryPagerAdapter(activity, wallpaperType, false).also {
            binding.viewPager.adapter = it
        }
        // The task runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch(block = CategoryLoadTask(this, activity))
    }

    /**
     * 更改壁纸类型静态/动态
     * @param checkStillWallpaper  静态状态
     * @return Unit
     */
    fun setWallpaperMode(checkStillWallpaper: Boolean, instance: Boolean) {
        // true selects still, false selects live.
        wallpaperType = if (checkStillWallpaper) {
            SourceType.STILL_WALLPAPER
        } else {
            SourceType.LIVE_WALLPAPER
        }
        binding.modeSwitch.apply {
            // Removing the pending runnable first means quick toggles only let the last one run:
            // toggles at 0 ms and 100 ms leave a single run at about 350 ms.
            removeCallbacks(switchRunnable)
            val runnable = BooleanResultRunnable(this@CategoryScreen, instance, 6)
            switchRunnable = runnable
            postDelayed(runnable, 250)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity ?: return
        // wallpaperType is still at its initial still value here, because onViewCreated has not
        // run yet.
        val listModelFactory = PetViewModelFactory(activity.application, wallpaperType)
        val listModelProvider = b_2(viewModelStore, listModelFactory, defaultViewModelCreationExtras)
        // The key follows androidx ViewModelProvider's default-key format built from the qualified
        // name, which is null for local or anonymous classes, hence the throw.
        val listModelName = CategoryViewModel::class.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        listModel = listModelProvider.n(
            CategoryViewModel::class,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$listModelName"
        ) as CategoryViewModel

        val billModelFactory = BillViewModelFactory(0)
        val billModelProvider = b_2(viewModelStore, billModelFactory, defaultViewModelCreationExtras)
        val billModelName = BillViewModel::class.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        billModel = billModelProvider.n(
            BillViewModel::class,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$billModelName"
        ) as BillViewModel

        // Same factory class as the list model, but given 7 instead of a wallpaper type.
        val basicsModelFactory = PetViewModelFactory(activity.application, 7)
        val basicsModelProvider = b_2(viewModelStore, basicsModelFactory, defaultViewModelCreationExtras)
        val basicsModelName = BasicsViewModel::class.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        basicsModel = basicsModelProvider.n(
            BasicsViewModel::class,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$basicsModelName"
        ) as BasicsViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; container is not used.
        val view = inflater.inflate(2131624338, null, false)
        // Id of the view that is checked next; reported when it is missing
        var missingId = 2131427494
        // Each lookup leaves the run block on null, so missingId still holds the id of the first
        // view not found and control falls through to the throw; the order of checks decides which
        // id gets reported.
        run {
            // The app bar and the card are only checked for presence and are not kept in the
            // binding.
            if ((ViewLookup.findChildViewById(2131427494, view) as AppBarLayout?) == null) return@run
            missingId = 2131427716
            val navigatePager = ViewLookup.findChildViewById(2131427716, view) as NavigatePagerView? ?: return@run
            missingId = 2131427752
            if ((ViewLookup.findChildViewById(2131427752, view) as MaterialCardView?) == null) return@run
            missingId = 2131427800
            val coinsText = ViewLookup.findChildViewById(2131427800, view) as TextView? ?: return@run
            missingId = 2131427957
            val emptyView = ViewLookup.findChildViewById(2131427957, view) as ListNoDataView? ?: return@run
            missingId = 2131428603
            val stillTab = ViewLookup.findChildViewById(2131428603, view) as TextView? ?: return@run
            missingId = 2131428608
            val loading = ViewLookup.findChildViewById(2131428608, view) as ProgressBar? ?: return@run
            missingId = 2131429061
            val viewPager = ViewLookup.findChildViewById(2131429061, view) as ViewPager2? ?: return@run
            missingId = 2131429292
            val actionIcon = ViewLookup.findChildViewById(2131429292, view) as ImageView? ?: return@run
            missingId = 2131429329
            val moreText = ViewLookup.findChildViewById(2131429329, view) as TextView? ?: return@run
            missingId = 2131429440
            val liveTab = ViewLookup.findChildViewById(2131429440, view) as TextView? ?: return@run
            missingId = 2131429482
            val tabLayout = ViewLookup.findChildViewById(2131429482, view) as TabLayout? ?: return@run
            missingId = 2131429554
            val titleText = ViewLookup.findChildViewById(2131429554, view) as TextView? ?: return@run
            missingId = 2131429657
            val modeSwitch = ViewLookup.findChildViewById(2131429657, view) as SwitchCompat? ?: return@run
            // A root of another type throws ClassCastException.
            val root = view as CoordinatorLayout
            binding = CategoryBinding(
                root, navigatePager, coinsText, emptyView, stillTab, loading, viewPager,
                actionIcon, moreText, liveTab, tabLayout, titleText, modeSwitch
            )
            // The only path that returns, reached once every view was found.
            return root
        }
        // Turns the id into its resource name for the error message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the page callback and drops any pending mode runnable so that neither acts on
        // views that are gone.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.modeSwitch.removeCallbacks(switchRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity ?: return
        // 根据Push状态选中类型
        val staticSource = JumpTargetStore.getTarget("wallpaper")
        val animateSource = JumpTargetStore.getTarget("live")
        jumpTarget = staticSource ?: animateSource
        wallpaperType = if (staticSource != null) SourceType.STILL_WALLPAPER else if (animateSource != null) SourceType.LIVE_WALLPAPER else wallpaperType
        // Keeps one page on each side of the current page alive.
        binding.viewPager.offscreenPageLimit = 1
        // Because the listener is attached before isChecked is set below, that assignment reaches
        // the listener whenever it changes the switch state.
        binding.modeSwitch.setOnCheckedChangeListener(CheckedChangeListener(this@CategoryScreen, 1))
        // 设置已选中的栏目
        if (wallpaperType == SourceType.STILL_WALLPAPER) {
            binding.stillTab.isSelected = true
            binding.liveTab.isSelected = false
            binding.modeSwitch.isChecked = true
        } else {
            binding.liveTab.isSelected = true
            binding.stillTab.isSelected = false
            binding.modeSwitch.isChecked = false
        }
        // 添加ViewPager2 监听事件
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Posts the first mode runnable, passing true as instance.
        setWallpaperMode(wallpaperType == SourceType.STILL_WALLPAPER, true)
        // 滑动导航栏绑定ViewPager
        binding.navigatePager.setPager(binding.viewPager)
        binding.titleText.setText(2132018767)
        binding.moreText.setOnClickListener(ToolbarClickListener(this@CategoryScreen, activity, 0))
        binding.coinsText.setOnClickListener(AiUnlockCoroutine(activity, 8))
        binding.emptyView.setButtonOnClickListener(ButtonClickHandler(this, 16))
        binding.actionIcon.visibility = View.VISIBLE
        binding.actionIcon.setOnClickListener(ToolbarClickListener(this@CategoryScreen, activity, 1))
        // When primaryUsesCoins is false the coins text is hidden and the VIP state is not
        // observed.
        if (!primaryUsesCoins(p_2.x())) {
            binding.coinsText.visibility = View.GONE
        } else {
            BillingState.vipState.observe(viewLifecycleOwner, ObserverAdapter(26, CategoryObserver(this@CategoryScreen, 0)))
        }
        // Tied to viewLifecycleOwner, so these observers are removed when the view is destroyed;
        // each CategoryObserver variant handles one source.
        AppSession.getInstance().balance.observe(viewLifecycleOwner, ObserverAdapter(26, CategoryObserver(this@CategoryScreen, 1)))
        BasicsRepository.statusLiveData().observe(viewLifecycleOwner, ObserverAdapter(26, CategoryObserver(this@CategoryScreen, 2)))
        AppEvents.refreshEvent.observe(viewLifecycleOwner, ObserverAdapter(26, CategoryObserver(this@CategoryScreen, 3)))
    }
}
