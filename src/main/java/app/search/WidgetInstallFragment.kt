package app.search

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.InitListenerAdapter
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.callbacks2.PreviewCallback
import app.db.dao.ThemeGoodsUnlockStatusQuery
import app.dialog.PickerDialog
import app.dialog.SourceDetailFragment
import app.dialogs.DismissableDialogB
import app.dialogs.LoadingDialogFragment
import app.handlers.AdEventDispatcher
import app.handlers.ObserverAdapter
import app.icon.SpacingItemDecoration
import app.icon.WidgetItemAdapter
import app.listeners.ItemClickHandler
import app.pet.PetViewModelFactory
import app.result.SourceType
import app.widget.WeatherManager
import app.widget.WidgetUtils
import app.widget.handler.MultiTypeHandler
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import compat.ContextPermissions
import coroutines.CoroutineLauncher
import coroutines.DispatcherProvider
import dispatch.DispatcherSet
import layouts.AdFormParams
import remoteconfig.ContextHolder
import textutil.StringChecks
import ui.DimenUtils
import viewmodel.BasicsViewModel
import viewmodel.ResourceViewModel
import views.ViewLookup

/**
 * Lists the widgets of one theme, named by the list_key argument, and installs or unlocks them.
 */
class WidgetInstallFragment : Fragment() {

    lateinit var binding: AdFormParams
    lateinit var model: BasicsViewModel
    lateinit var billModel: BillViewModel
    lateinit var resourceViewModel: ResourceViewModel

    /**
     * Set in onViewCreated. Reading it before then throws, because it is lateinit.
     */
    lateinit var key: String
    var listKey: String = ""
    var isLandscape = false
    var isTablet = false
    var isPreview = false

    var dialog: PickerDialog? = null
    /**
     * Read by openWidget: whether an item's themeGoodsName is in this set feeds its ad decision.
     */
    var selectedGoodsNames: MutableSet<String> = mutableSetOf()

    val adapter: WidgetItemAdapter by lazy { WidgetItemAdapter() }

    /**
     * Type 12 needs coarse location first, type 17 needs a chosen music app, type 9 opens a
     * preview, and any other type is added directly.
     */
    fun installWidget(item: WidgetItem, adEnabled: Boolean) {
        val activity = getActivity()
        if (activity != null) {
            // Without location permission nothing is installed; the dialog's callback takes over
            // from here.
            if (item.type == 12 && ContextPermissions.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val permissionCallback = PermissionCallback(this, 0)
                val locationDialog = DismissableDialogB()
                locationDialog.setCancelable(true)
                locationDialog.messageRes = 2132018089
                locationDialog.callback = permissionCallback
                locationDialog.show(childFragmentManager, "location_permission")
            } else {
                var skipPicker = false
                if (item.type == 17) {
                    // A stored music app lets the widget install directly
                    if (io.bidmachine.e0_2.C(activity)) {
                        val sharedPreferences = activity.applicationContext
                            .getSharedPreferences("ad_mediation_prefs", 0)
                        val string = sharedPreferences.getString("MUSIC_OPEN_APP", "")
                        // A missing preference reads as the empty default and, like an empty
                        // value, keeps the picker.
                        if (string != null && string.length != 0) {
                            skipPicker = true
                        }
                    }
                    if (!skipPicker) {
                        // At most one picker is created. While dialog is non-null, a later click
                        // only logs the event and returns.
                        if (this.dialog == null) {
                            val lifecycleOwner = viewLifecycleOwner
                            val picker = PickerDialog(activity, lifecycleOwner)
                            this.dialog = picker
                            picker.setOnDismissListener(PermissionCallback(this, 1))
                            this.dialog?.show()
                        }
                        AdEventReporter.logAdEvent("A_T_Install_Wi_Install_onClick")
                        // Returning here skips the log at the end, so each call logs the click
                        // exactly once.
                        return
                    }
                }
                val itemType = item.type
                if (itemType == 9) {
                    val tablet = isTablet
                    val previewCallback = PreviewCallback(activity, adEnabled)
                    val preview = SourceDetailFragment(activity, tablet)
                    preview.callback = previewCallback
                    preview.item = item
                    preview.showPreviewMode = true
                    preview.host = activity
                    preview.eventName = "A_T_Install_Wi_Preview"
                    preview.show()
                } else {
                    val key = item.key
                    val position = item.position
                    val type = item.type
                    val entity = MyWidgetEntity(key, position, 1, type, 0, null, adEnabled)
                    WidgetUtils.instance.addWidgetWithOptions(activity, entity, true, true, true)
                }

            }
        }
        AdEventReporter.logAdEvent("A_T_Install_Wi_Install_onClick")
    }

    /**
     * Tries, in order: a ready reward ad, then a ready fallback ad, then a non-cancelable loading
     * dialog if adEnabled, and otherwise only a toast. With no activity it does nothing.
     */
    fun requestUnlock(item: WidgetItem, adEnabled: Boolean) {
        val activity = getActivity() ?: return
        val dispatcher: AdEventDispatcher
        if (AdManager.getInstance(activity).rewardedAd.isReady()) {
            val callback: WidgetCallback = WidgetCallback(this, item, activity)
            val bundle = Bundle()
            bundle.putString("from", "theme_install_widget")
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            val manager = AdManager.getInstance(activity)
            dispatcher = AdEventDispatcher(17, callback, "theme_install_widget")
            manager.rewardedAd.show(activity, dispatcher)
        } else {
            if (AdManager.getInstance(activity).interstitialAd.isReady()) {
                AdManager.showInterstitial(activity, null, "theme_install_widget", TabConfigurator(3, this, item))
            } else if (adEnabled) {
                val handler: MultiTypeHandler = MultiTypeHandler(2, this, item)
                val loading: LoadingDialogFragment = LoadingDialogFragment()
                loading.listener = handler
                loading.setCancelable(false)
                loading.show(activity.supportFragmentManager, "AdLoading")
            } else {
                Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun unlockWidget(item: WidgetItem) {
        val activity = getActivity() ?: return
        CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(activity),
            null, null, UnlockWidgetCoroutine(this, item, null), 3)

        // The list is only refreshed when hasWatermarkTier holds in a non-landscape, non-tablet
        // layout. Otherwise the widget opens straight away. The toast shows in both cases.
        ThemeApplication.instance
        if (hasWatermarkTier(com.facebook.appevents.p_2.x()) &&
            !isLandscape && !isTablet
        ) {
            adapter.notifyDataSetChanged()
        } else {
            openWidget(this, item)
        }
        Toast.makeText(activity, 2132018708, Toast.LENGTH_LONG).show()
    }

    /**
     * The first two view models use this fragment's store, while ResourceViewModel uses the
     * activity's. With no activity none of them are set, and later lateinit reads throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = getActivity() ?: return

        var application = activity.application
        val basicsFactory = PetViewModelFactory(application, 7)
        var viewModelProvider = com.smaato.sdk.core.remoteconfig.publisher.b_2(
            viewModelStore, basicsFactory, defaultViewModelCreationExtras
        )
        val basicsClass = BasicsViewModel::class
        // A class without a qualified name cannot form the key below, so it is rejected.
        var qualifiedName = basicsClass.qualifiedName ?:
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        model = viewModelProvider.n(
            basicsClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as BasicsViewModel

        val billFactory = BillViewModelFactory(0)
        viewModelProvider = com.smaato.sdk.core.remoteconfig.publisher.b_2(
            viewModelStore, billFactory, defaultViewModelCreationExtras
        )
        val billClass = BillViewModel::class
        qualifiedName = billClass.qualifiedName ?:
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        billModel = viewModelProvider.n(
            billClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as BillViewModel

        application = activity.application
        val resourceFactory = PetViewModelFactory(application, 5)
        viewModelProvider = com.smaato.sdk.core.remoteconfig.publisher.b_2(
            activity.viewModelStore, resourceFactory, activity.defaultViewModelCreationExtras
        )
        val resourceClass = ResourceViewModel::class
        qualifiedName = resourceClass.qualifiedName ?:
        throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        resourceViewModel = viewModelProvider.n(
            resourceClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName) as ResourceViewModel

        AdEventReporter.logAdEvent("A_T_Install_Wi_onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so it is not attached here; the fragment attaches the
        // returned view.
        val inflate = inflater.inflate(2131624340, null, false)
        val imageView = ViewLookup.findView(2131427957, inflate) as ImageView?
        var id = 2131427957
        // Views are checked in order, and the first missing one names its resource in the
        // exception.
        if (imageView != null) {
            val progressBar = ViewLookup.findView(
                2131428608, inflate) as ProgressBar?
            if (progressBar != null) {
                val recyclerView = ViewLookup.findView(
                    2131429274, inflate) as RecyclerView?
                if (recyclerView != null) {
                    val textView = ViewLookup.findView(
                        2131429615, inflate) as TextView?
                    if (textView != null) {
                        binding = AdFormParams(
                            inflate as ConstraintLayout,
                            imageView,
                            progressBar,
                            recyclerView,
                            textView
                        )
                        return inflate
                    } else {
                        id = 2131429615
                    }
                } else {
                    id = 2131429274
                }
            } else {
                id = 2131428608
            }
        }
        val resourceName = inflate.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 9876 counts. An empty result array, as when the request is
        // interrupted, is ignored, and so is a refusal of the first permission.
        if (requestCode == 9876 && grantResults.size != 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            val activity = getActivity() ?: return
            val locationClient = WeatherManager.locationClient
            WeatherManager.fetchLastLocation(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an existing picker is refreshed; none is created here.
        dialog?.refreshBannerVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity() ?: return

        val args: Bundle? = getArguments()
        // A missing argument becomes an empty list key.
        listKey = args?.getString("list_key") ?: ""
        val separatorIndex = StringChecks.indexOf(6, listKey, "~")
        // The key is the text before the first "~": "abc~2" gives "abc". With no "~", the whole
        // value is used.
        key = if (separatorIndex == -1) listKey else listKey.substring(0, separatorIndex)
        // An empty key returns before the list, adapter and observers are set up, leaving the view
        // as inflated.
        if (key.length == 0) return

        activity.resources?.getBoolean(2131034120)
        val spanCount = 2
        val gridLayoutManager = GridLayoutManager(spanCount)
        gridLayoutManager.spanSizeLookup = GridSpanLookup(activity, 4)
        (binding.recyclerView as RecyclerView).layoutManager = gridLayoutManager

        val firstSpacing = DimenUtils.toPixels(activity, 1, 4f).toInt()
        val secondSpacing = DimenUtils.toPixels(activity, 1, 4f).toInt()
        (binding.recyclerView as RecyclerView).addItemDecoration(SpacingItemDecoration(
            firstSpacing, secondSpacing))

        (binding.recyclerView as RecyclerView).adapter = adapter
        adapter.watermarkCallback = InitListenerAdapter(2, this, activity)

        val resourceList = ResourceViewModel.loadResources(
            key, SourceType.WIDGET)
        // Each data source gets its own WidgetObserver mode, 0 to 4, and all are registered with
        // viewLifecycleOwner.
        resourceList.e(viewLifecycleOwner, ObserverAdapter(28, WidgetObserver(this, 0)))

        val resourceDetail = ResourceViewModel.loadResourceDetail(key)
        resourceDetail.e(viewLifecycleOwner, ObserverAdapter(28, WidgetObserver(this, 1)))

        adapter.itemClickListener = ItemClickHandler(this, 10)

        (binding.progressBar as ProgressBar).visibility = View.VISIBLE
        (binding.recyclerView as RecyclerView).visibility = View.GONE
        (binding.imageView as ImageView).visibility = View.GONE
        (binding.emptyText as TextView).visibility = View.GONE

        // The load starts with only the progress bar shown. It is given the fragment itself rather
        // than viewLifecycleOwner.
        DispatcherProvider.defaultDispatcher
        CoroutineLauncher.launch(
            androidx.lifecycle.j0_2.i(this), DispatcherSet.background, null,
            LoadThemeWidgetsCoroutine(this, null), 2
        )

        val items = BasicsViewModel.loadItems(key)
        items.e(viewLifecycleOwner, ObserverAdapter(28, WidgetObserver(this, 2)))

        val dao = com.facebook.appevents.p_2.u().F()
        // Follows unlock-status rows of the theme_goods_unlock_status table for this key.
        val unlockStatus = dao.database.j().b(
            arrayOf("theme_goods_unlock_status"), ThemeGoodsUnlockStatusQuery(
                key, "widget%", 1)
        )
        unlockStatus.e(viewLifecycleOwner, ObserverAdapter(28, WidgetObserver(this, 3)))

        val billingStatus = BillingState.vipState
        billingStatus.e(viewLifecycleOwner, ObserverAdapter(28, WidgetObserver(this, 4)))
    }

    companion object {
        @JvmStatic
        fun openWidget(fragment: WidgetInstallFragment, item: WidgetItem) {
            fragment.installWidget(
                item,
                ContextHolder.resolveAdEnabled(
                    fragment.isLandscape,
                    fragment.isTablet,
                    fragment.isPreview,
                    !item.isLock,
                    fragment.selectedGoodsNames.contains(item.themeGoodsName)
                )
            )
        }
    }
}
