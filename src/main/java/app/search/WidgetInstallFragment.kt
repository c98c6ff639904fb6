/*
 * Lists a theme's widgets in a two-column grid and installs the tapped one, putting locked widgets
 * behind a rewarded or interstitial ad unless the user is premium. Setup runs in onCreate (view
 * models), onCreateView (binding) and onViewCreated, which derives key from the list_key argument
 * and must run before unlockWidget, since that writes rows under key. Taps go from the adapter's
 * rowListener to requestUnlock or openWidget, and openWidget computes the watermark flag and calls
 * installWidget. Two LiveData observers redraw the grid when unlock rows or premium state change.
 */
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
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.db.dao.ThemeGoodsUnlockStatusQuery
import app.dialog.PickerDialog
import app.dialogs.DialogListener
import app.dialogs.DismissableDialogB
import app.dialogs.LoadingDialogFragment
import app.handlers.AiRewardRequest
import app.icon.SpacingItemDecoration
import app.icon.WidgetItemAdapter
import app.widget.WeatherManager
import app.widget.WidgetUtils
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodel.BasicsViewModel
import viewmodel.ResourceViewModel
import app.views.ViewLookup

class WidgetInstallFragment : Fragment() {

    /**
     * Holds the root and the four views found in onCreateView; it is built only when every one of
     * them is present.
     */
    class Binding(val root: ConstraintLayout, val imageView: ImageView, val progressBar: ProgressBar, val recyclerView: RecyclerView, val emptyText: TextView)

    lateinit var binding: Binding
    lateinit var model: BasicsViewModel
    lateinit var billModel: BillViewModel
    lateinit var resourceViewModel: ResourceViewModel

    /**
     * Theme key, the part of listKey before the first '~', assigned in onViewCreated; unlockWidget
     * stores unlock rows under it and the unlock-status query filters by it.
     */
    lateinit var key: String
    var listKey: String = ""
    /**
     * Each of these flags, when true, turns off the watermark in openWidget; isLandscape and
     * isTablet also make unlockWidget open the widget instead of only redrawing the grid.
     */
    var isLandscape = false
    var isTablet = false
    var isPreview = false

    /**
     * Non-null only while the music picker is showing; installWidget checks it so repeated taps
     * don't stack pickers, and onResume refreshes its banner.
     */
    var dialog: PickerDialog? = null
    /**
     * The same set object is handed to the adapter as itemWatermarkRemoved, so a goods name added
     * there also turns off the watermark flag in openWidget.
     */
    var selectedGoodsNames: MutableSet<String> = mutableSetOf()

    val adapter: WidgetItemAdapter by lazy { WidgetItemAdapter() }

    /**
     * Routes one widget by type: type 12 first needs coarse location, type 17 may need the music
     * picker, and every other type goes straight to WidgetUtils.startAddWidget with adEnabled
     * passed through; a null activity skips everything but the log.
     */
    fun installWidget(item: WidgetItem, adEnabled: Boolean) {
        val activity = getActivity()
        if (activity != null) {
            // Without the permission nothing is installed; the dialog only requests it, and a
            // granted result merely fetches the location, so the user taps again to add the
            // widget.
            if (item.type == 12 && ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val locationDialog = DismissableDialogB()
                locationDialog.setCancelable(true)
                locationDialog.messageRes = 2132018089
                // kind 0 of PermissionCallback: the location is asked for
                locationDialog.onConfirm = { requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 9876) }
                locationDialog.show(childFragmentManager, "location_permission")
            } else {
                // Stays false unless notification-listener access is granted and MUSIC_OPEN_APP
                // holds a non-empty value; for example, access granted but the preference empty
                // leaves it false and the picker opens.
                var skipPicker = false
                if (item.type == 17) {
                    // A stored music app lets the widget install directly
                    if (androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.packageName)) {
                        val sharedPreferences = activity.applicationContext
                            .getSharedPreferences("ad_mediation_prefs", 0)
                        val string = sharedPreferences.getString("MUSIC_OPEN_APP", "")
                        if (string != null && string.length != 0) {
                            skipPicker = true
                        }
                    }
                    if (!skipPicker) {
                        if (this.dialog == null) {
                            val lifecycleOwner = viewLifecycleOwner
                            val picker = PickerDialog(activity, lifecycleOwner)
                            this.dialog = picker
                            // kind 1 of PermissionCallback: a dismissed picker can be opened again
                            picker.setOnDismissListener { this.dialog = null }
                            this.dialog?.show()
                        }
                        AdEventReporter.logAdEvent("A_T_Install_Wi_Install_onClick")
                        // Returning here skips the add flow and the log call at the end, so a
                        // picker tap is logged once.
                        return
                    }
                }
                // A photo widget (type 9) is added the same way: its photos are picked in the add flow.
                val key = item.key
                val position = item.position
                val type = item.type
                // Built with an empty list and the adEnabled passed in; the other numeric
                // arguments are the same for every widget added from this screen.
                val entity = MyWidgetEntity(key, position, 1, type, 0, emptyList(), adEnabled)
                WidgetUtils.startAddWidget(activity, entity, true, true, true)

            }
        }
        // Reached by every path except the picker return, including the permission dialog and a
        // null activity.
        AdEventReporter.logAdEvent("A_T_Install_Wi_Install_onClick")
    }

    /**
     * Tries, in order, a ready rewarded ad, a ready interstitial, a loading dialog that waits for
     * an ad, and finally a toast; only the interstitial path calls unlockWidget here, while the
     * rewarded path hands the item to WidgetCallback.
     */
    fun requestUnlock(item: WidgetItem, adEnabled: Boolean) {
        val activity = getActivity() ?: return
        val dispatcher: AiRewardRequest
        if (AdManager.getInstance(activity).rewardedAd.isReady()) {
            val callback: WidgetCallback = WidgetCallback(this, item, activity)
            val bundle = Bundle()
            bundle.putString("from", "theme_install_widget")
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            val manager = AdManager.getInstance(activity)
            dispatcher = AiRewardRequest(17, callback, "theme_install_widget")
            manager.rewardedAd.show(activity, dispatcher)
        } else {
            if (AdManager.getInstance(activity).interstitialAd.isReady()) {
                // kind 3 of TabConfigurator: the closed interstitial unlocks the widget
                AdManager.showInterstitial(activity, null, "theme_install_widget") { unlockWidget(item) }
            } else if (adEnabled) {
                // The retry passes adEnabled as false, so if no ad is ready on the second try the
                // user gets the toast instead of another loading dialog.
                val loading: LoadingDialogFragment = LoadingDialogFragment()
                // kind 2 of MultiTypeHandler: once an ad is ready, the unlock starts again
                loading.listener = DialogListener { requestUnlock(item, false) }
                loading.setCancelable(false)
                loading.show(activity.supportFragmentManager, "AdLoading")
            } else {
                Toast.makeText(activity, 2132018317, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Marks the item unlocked in memory at once and writes the row in the background; the
     * unlock-status observer in onViewCreated then refreshes the adapter from the table.
     */
    fun unlockWidget(item: WidgetItem) {
        val activity = getActivity() ?: return
        // UnlockWidgetCoroutine: the unlock is kept in theme_goods_unlock_status
        item.isLock = false
        // Launched in the activity's scope, so the write is not cancelled if this fragment's view
        // goes away first.
        activity.lifecycleScope.launch { AppDataBase.getInstance().themeGoodsUnlockStatusDao().insertUnlockStatus(key, item.themeGoodsName) }

        // In the watermark tier on a portrait phone the grid is only redrawn and the user taps
        // again; otherwise the widget is opened immediately.
        if (hasWatermarkTier(com.facebook.appevents.p_2.x()) &&
            !isLandscape && !isTablet
        ) {
            adapter.notifyDataSetChanged()
        } else {
            openWidget(this, item)
        }
        Toast.makeText(activity, 2132018708, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = getActivity() ?: return

        // The basics and bill models are scoped to this fragment, while ResourceViewModel comes
        // from the activity and is shared with its other fragments; a null activity leaves all
        // three unset and skips the log.
        model = ViewModelProvider(this)[BasicsViewModel::class.java]
        billModel = ViewModelProvider(this, BillViewModelFactory(0))[BillViewModel::class.java]
        resourceViewModel = ViewModelProvider(activity)[ResourceViewModel::class.java]

        AdEventReporter.logAdEvent("A_T_Install_Wi_onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the fragment container attaches the returned root.
        val inflate = inflater.inflate(2131624340, null, false)
        val imageView = ViewLookup.findChildViewById(2131427957, inflate) as ImageView?
        var id = 2131427957
        if (imageView != null) {
            val progressBar = ViewLookup.findChildViewById(
                2131428608, inflate) as ProgressBar?
            if (progressBar != null) {
                val recyclerView = ViewLookup.findChildViewById(
                    2131429274, inflate) as RecyclerView?
                if (recyclerView != null) {
                    val textView = ViewLookup.findChildViewById(
                        2131429615, inflate) as TextView?
                    if (textView != null) {
                        binding = Binding(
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
        // Acts only on the request code used for the location dialog; an empty result array, as
        // when the request is interrupted, is ignored.
        if (requestCode == 9876 && grantResults.size != 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            val activity = getActivity() ?: return
            WeatherManager.fetchLastLocation(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an open picker is touched; when none is showing this does nothing.
        dialog?.refreshBannerVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity() ?: return

        val args: Bundle? = getArguments()
        // A missing argument becomes an empty string.
        listKey = args?.getString("list_key") ?: ""
        val separatorIndex = listKey.indexOf("~")
        // For example list_key "abc~2" gives key "abc", and "abc" with no '~' is used whole.
        key = if (separatorIndex == -1) listKey else listKey.substring(0, separatorIndex)
        // With an empty key the grid, observers and loading are never set up, leaving the layout
        // as inflated.
        if (key.length == 0) return

        isTablet = activity.resources.getBoolean(2131034120)
        val spanCount = 2
        val gridLayoutManager = GridLayoutManager(activity, spanCount)
        (binding.recyclerView as RecyclerView).layoutManager = gridLayoutManager

        // 4 dp converted to pixels for the current density, for example 8 px at a density of 2.0;
        // the same value is used for both spacing arguments.
        val firstSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, activity.resources.displayMetrics).toInt()
        val secondSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, activity.resources.displayMetrics).toInt()
        (binding.recyclerView as RecyclerView).addItemDecoration(SpacingItemDecoration(
            firstSpacing, secondSpacing))

        adapter.itemWatermarkRemoved = selectedGoodsNames
        adapter.watermarkRemoveDisabled = emptySet<String>()
        (binding.recyclerView as RecyclerView).adapter = adapter
        // kind 2 of InitListenerAdapter: the rows' buttons reach this fragment
        adapter.watermarkCallback = this

        // kind 10 of ItemClickHandler: a locked card is unlocked by an ad, any other installs
        adapter.rowListener = { position ->
            val item = adapter.items[position] as WidgetItem
            if (item.isLock && !BillingState.isPremium()) requestUnlock(item, true) else openWidget(this, item)
        }

        (binding.progressBar as ProgressBar).visibility = View.VISIBLE
        (binding.recyclerView as RecyclerView).visibility = View.GONE
        (binding.imageView as ImageView).visibility = View.GONE
        (binding.emptyText as TextView).visibility = View.GONE

        // The loading state set above stays until loadThemeWidgetsCoroutine fills the grid; it
        // runs on the IO dispatcher and is cancelled with the fragment's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) { loadThemeWidgetsCoroutine(this@WidgetInstallFragment) }

        val dao = AppDataBase.getInstance().themeGoodsUnlockStatusDao()
        // The LiveData re-runs the query whenever theme_goods_unlock_status changes, including the
        // write made by unlockWidget, and delivers rows only while the view lifecycle is active.
        @Suppress("UNCHECKED_CAST")
        val unlockStatus = dao.database.invalidationTracker.createLiveData(
            arrayOf("theme_goods_unlock_status"), false, ThemeGoodsUnlockStatusQuery(
                key, "widget%", 1)
        ) as androidx.lifecycle.LiveData<List<ThemeGoodsUnlockStatusEntity>>
        // WidgetObserver 3: the unlocked widgets open
        unlockStatus.observe(viewLifecycleOwner) { rows ->
            adapter.unlockedGoodsNames = ArrayList(rows.map { it.gName })
            // setData is called with the adapter's own items so the new unlocked names are applied
            // to the current list; anything that is not a WidgetItem is dropped.
            adapter.setData(adapter.items.filterIsInstance<WidgetItem>())
        }

        val billingStatus = BillingState.vipState
        // WidgetObserver 4: premium opens every widget
        billingStatus.observe(viewLifecycleOwner) { premium ->
            adapter.isVip = premium
            // The whole grid is redrawn because the premium flag is not tied to one position.
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        @JvmStatic
        fun openWidget(fragment: WidgetInstallFragment, item: WidgetItem) {
            fragment.installWidget(
                item,
                // ContextHolder.resolveAdEnabled: a free widget is watermarked in the watermark tier,
                // on a phone in portrait, until its watermark is removed
                hasWatermarkTier(com.facebook.appevents.p_2.x()) && !fragment.isLandscape && !fragment.isTablet &&
                    !fragment.isPreview && !item.isLock && !fragment.selectedGoodsNames.contains(item.themeGoodsName)
            )
        }
    }
}
