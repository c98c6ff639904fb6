/*
 * Runs the editor for a DIY control panel, where the user picks a tile shape, tile colour, font
 * colour, tile transparency and a background that can be blurred. Edits go to an embedded preview
 * view, and background changes also go to the host activity's listener. A status field switches
 * the bottom panel between a main screen, a tabbed colour editor and an appearance screen. The
 * selected tab decides what the shared mode adapter or the slider shows. Editing state lives in
 * plain fields that are written to the instance bundle and later wrapped in a RestoredState, which
 * the preview loader reads once the view exists. Applying goes through an unlock step (a rewarded
 * ad, an interstitial ad or the watermark dialog), then a notification permission check, a
 * preference write and the apply-result screen.
 */
package app.search

import app.ads.AdManager
import app.ads3.AdEventReporter
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import billing.BillViewModel
import billing.BillViewModelFactory
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyControlMode
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControlUserConfig
import app.handlers.AiRewardRequest
import app.events.DiyEvents
import app.result.SourceType
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import app.handlers.ImageResultHandler
import com.facebook.applinks.a_2
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import config.ConfigManager
import app.icon.SpacingItemDecoration
import app.dialog.BaseDialog
import app.dialog.EnableDialog
import theme.NotificationPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialogs.DialogListener
import layout.ColorDialogBinding
import app.billing.BillingRegistry
import prefs.PrefsHelper
import app.centercontroller2.DiyControlPreviewView
import viewmodel.ResourceViewModel
import app.download2.WallpaperStorage
import app.dialogs.LoadingDialogFragment
import app.result.PreviewType
import app.dialogs.WatermarkUnlockDialog
import app.pet.PetViewModelFactory
import java.io.File
import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * Editing state is kept in public fields so that the companion helpers and the
 * ControlClickListener instances, which receive this fragment, can read and change it directly.
 */
class DiyControlFragment : Fragment() {

    companion object {
        /**
         * Preset swatches shown after the custom picker entry in both colour tabs; buildModeList
         * and onModeClicked compare them to the current colour only through normalizeColor.
         */
        val presetColors = listOf("#FFFFFF", "#000000", "#8C8CFF", "#5097FF", "#52BF50")

        /**
         * These are the three panel states handled by updateViewsForStatus; any other value leaves
         * the panel unchanged.
         */
        private const val STATUS_MAIN = 0
        private const val STATUS_EDIT_COLOR = 1
        private const val STATUS_APPEARANCE = 2
        /**
         * Default tile transparency in percent, on the 0 to 100 scale that svgAlpha and the slider
         * text use.
         */
        private const val SVG_ALPHA_DEFAULT = 30
        /**
         * Bundle keys written by onSaveInstanceState and read in onCreate; both sides must use the
         * same keys and the same defaults.
         */
        private const val KEY_STATE_STATUS = "state_status"
        private const val KEY_STATE_SVG_ALPHA = "state_svg_alpha"
        private const val KEY_STATE_SVG_BASE_COLOR = "state_svg_base_color"
        private const val KEY_STATE_SHAPE = "state_shape"
        private const val KEY_STATE_FONT_COLOR = "state_font_color"
        private const val KEY_STATE_BACKGROUND_URI = "state_background_uri"
        private const val KEY_STATE_UNBLURRED_BACKGROUND_URI = "state_unblurred_background_uri"
        private const val KEY_STATE_IS_BACKGROUND_BLURRED = "state_is_background_blurred"
        private const val KEY_STATE_HAS_INSTALLED = "state_has_installed"

        /**
         * Dismisses the photo loading dialog once the new background is in place. Without a view,
         * viewLifecycleOwner would throw, so the dialog is dismissed directly. Otherwise the
         * dismissal runs in the view's lifecycle scope, and if the view is destroyed first,
         * onDestroyView dismisses it instead. dismissAllowingStateLoss avoids the exception a
         * dismiss would raise after state has been saved.
         */
        fun refreshDialog(fragment: DiyControlFragment) {
            val view = fragment.view
            if (view == null) {
                fragment.loadingDialog?.dismissAllowingStateLoss()
                fragment.loadingDialog = null
                return
            }
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.loadingDialog?.dismissAllowingStateLoss()
                fragment.loadingDialog = null
            }
        }

        /**
         * Handles a tap on a colour entry, and isFont chooses whether fontColor or svgBaseColor
         * receives the colour. Entries whose type is not 2 are ignored. The picker entry opens a
         * bottom dialog whose colour applies only on confirm. A preset entry applies at once and
         * moves the mark to every preset whose normalized colour equals the new one.
         */
        fun onModeClicked(fragment: DiyControlFragment, adapterPosition: Int, isFont: Boolean) {
            val item = fragment.modeAdapter.modes[adapterPosition]
            if (item.type != 2) return

            if (item.dialogPop) {
                val activity = fragment.activity ?: return
                val existing = fragment.colorDialog
                // Only one picker dialog can be open; a second tap while it is showing does
                // nothing.
                if (existing != null && existing.isShowing) return

                // Stays null until the user touches the picker, so confirming without a choice
                // only closes the dialog.
                var pickedColor: String? = null
                val adapter = fragment.modeAdapter
                // Every colour mark is cleared while the custom picker is open, because its colour
                // is not one of the presets.
                adapter.submit(adapter.modes.map {
                    if (it.type == 2) it.copy(selected = false) else it
                })
                val dialog = AlertDialog.Builder(activity).create()
                fragment.colorDialog = dialog

                val binding = ColorDialogBinding.inflate(activity.layoutInflater)
                dialog.setView(binding.root)
                // The alpha slider is hidden because transparency has its own tab.
                binding.alphaSlider.visibility = View.GONE
                binding.confirmView.setOnClickListener {
                    pickedColor?.let { color ->
                        if (isFont) fragment.fontColor = color else fragment.svgBaseColor = color
                        fragment.pushConfigToHost()
                    }
                    dialog.dismiss()
                }
                // Keeps only the RGB bits and formats them as six upper-case hex digits. For
                // example, 0xFF0000AB becomes "ab", is padded to "0000ab" and is stored as
                // "#0000AB".
                binding.colorPicker.addOnColorSelectedListener { color ->
                    pickedColor = "#${color.and(0xFFFFFF).toString(16).padStart(6, '0').uppercase()}"
                }
                // Releases the field once the dialog is gone, so the next tap on the picker entry
                // can open a new one.
                dialog.setOnDismissListener { if (!dialog.isShowing) fragment.colorDialog = null }
                dialog.show()

                // The window is styled after show(): full width, content height, anchored to the
                // bottom, with its own animation and no decor padding.
                dialog.window?.apply {
                    decorView.setPadding(0, 0, 0, 0)
                    val layoutParams = attributes
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                    layoutParams.windowAnimations = R.style.DiyColorDialogAnimation
                    layoutParams.gravity = Gravity.BOTTOM
                    attributes = layoutParams
                    setBackgroundDrawableResource(2131100810)
                }
            } else {
                // A preset applies immediately, without a confirm step.
                val normalizedColor = DiyControlPreviewConfig.normalizeColor(item.color)
                if (isFont) fragment.fontColor = normalizedColor else fragment.svgBaseColor = normalizedColor
                val adapter = fragment.modeAdapter
                adapter.submit(adapter.modes.map { mode ->
                    if (mode.type == 2) {
                        // Example: tapping "#5097FF" marks that preset and unmarks the others; the
                        // picker entry is never marked here.
                        mode.copy(selected = !mode.dialogPop && DiyControlPreviewConfig.normalizeColor(mode.color) == normalizedColor)
                    } else mode
                })
                fragment.pushConfigToHost()
            }
        }

        /**
         * Offers the unlock choice for the saved control folder folderName and shows its
         * preview.jpg if that file exists, or no image otherwise. Choosing removal goes through
         * unlockAndApply and its ad flow; declining applies the control with the watermark kept.
         */
        fun showWatermarkUnlock(fragment: DiyControlFragment, folderName: String) {
            val activity = fragment.activity ?: return
            val dir = WallpaperStorage.getControlDiyFile(activity, folderName)

            val previewFile = File(dir, "preview.jpg")
            val path = if (previewFile.exists()) previewFile.absolutePath else null

            WatermarkUnlockDialog.newInstance(path, PreviewType.CONTROL_WALLPAPER_LIVE, 0, emptyList()).apply {
                // kind 29 of CardBinding: remove the watermark by an ad, or apply with it
                listener = { remove -> if (remove) fragment.unlockAndApply(folderName) else fragment.applyChoice(folderName, true) }
                // The dialog cannot be cancelled, so it ends only through one of its two choices.
                isCancelable = false
            }.show(activity.supportFragmentManager, "WaterMaskUnlock")
        }

        /**
         * Builds the colour list for a tab: the picker entry first, then one entry per preset,
         * marked when its normalized colour equals selectedColor. Example: "#52BF50" with the five
         * presets gives six entries with the last one marked; a colour that matches no preset
         * leaves all of them unmarked.
         */
        fun buildModeList(selectedColor: String, presetColors: List<String>): List<DiyControlMode> {
            val modes = ArrayList<DiyControlMode>()
            val selectedNormalized = DiyControlPreviewConfig.normalizeColor(selectedColor)
            // The first entry opens the custom color picker
            modes.add(DiyControlMode(
                type = 2, dialogPop = true
            ))
            modes.addAll(presetColors.map { colorValue ->
                val isSelected = DiyControlPreviewConfig.normalizeColor(colorValue) == selectedNormalized
                DiyControlMode(
                    type = 2, selected = isSelected, color = colorValue
                )
            })
            // toList returns a read-only copy, so the adapter does not hold the list built here.
            return modes.toList()
        }

        /**
         * Decides whether two background values are the same. Identical references are the same,
         * and a null against a non-null is not. Two bitmaps compare by pixels unless either one is
         * recycled, and everything else compares with equals. Example: two String URIs with the
         * same text count as the same.
         */
        fun isSameBackground(value1: Any?, value2: Any?): Boolean {
            if (value1 === value2) return true
            if (value1 == null || value2 == null) return false
            if (value1 is Bitmap && value2 is Bitmap) {
                // The pixels of a recycled bitmap cannot be read, so it never counts as the same
                // as anything else.
                if (value1.isRecycled || value2.isRecycled) return false
                return value1.sameAs(value2)
            }
            return value1 == value2
        }
    }

    /**
     * Bound in onCreateView; reading it before then throws.
     */
    lateinit var binding: DiyControlBinding
    /**
     * Holds the host activity when it implements DiyPreviewListener; onDetach clears it, after
     * which pushPreview reaches nobody.
     */
    var listener: DiyPreviewListener? = null
    lateinit var resourceViewModel: ResourceViewModel
    lateinit var billModel: BillViewModel
    /**
     * One of STATUS_MAIN, STATUS_EDIT_COLOR or STATUS_APPEARANCE; updateViewsForStatus lays out
     * the panel from it.
     */
    var status: Int = STATUS_MAIN
    /**
     * Tile transparency in percent (0 to 100); the slider shows it as a fraction from 0 to 1.
     */
    var svgAlpha: Int = SVG_ALPHA_DEFAULT
    var svgBaseColor: String = "#FFFFFF"
    /**
     * A shape id from 0 to 4, matching the entries offered on tab 0; updateTabIndex resets any
     * other value to 0.
     */
    var shape: Int = 0
    var fontColor: String = "#FFFFFF"
    /**
     * The current background: a URI String after a photo is picked, the blur bitmap while blurred,
     * or whatever a preview config supplies. Only String values survive a save of instance state.
     */
    var background: Any? = null
    /**
     * Holds the background from before blurring, so pickBackground can restore it.
     */
    var unblurredBackground: Any? = null
    var backgroundBlurred: Boolean = false
    /**
     * Blurred copy owned by this fragment; recycleBitmap frees it, and no other field may still
     * point at it after that.
     */
    var blurBitmap: Bitmap? = null
    /**
     * The default configuration; hasCustomBackground compares the current background against its
     * background.
     */
    var previewConfig: DiyControlPreviewConfig? = null
    /**
     * Set only when onCreate received a saved bundle; the preview loader reads it.
     */
    var savedState: RestoredState? = null
    /**
     * Set once the control is applied, and kept across recreation through the bundle.
     */
    var hasInstalled: Boolean = false
    /**
     * Folder key taken from the arguments; empty when none was given.
     */
    var controlKey: String = ""
    var tabAnimation: Animation? = null
    var previewView: DiyControlPreviewView? = null
    var colorDialog: AlertDialog? = null
    var loadingDialog: LoadingDialogFragment? = null

    /**
     * Glide target of a pending bitmap load. It is cleared before a new photo is applied and when
     * the view is destroyed, so that load is cancelled.
     */
    var pendingTarget: CustomTarget<Bitmap>? = null

    val maxProgress: Int by lazy { 100 }
    /**
     * One adapter serves all four tabs; updateTabIndex replaces its contents.
     */
    val modeAdapter: DiyControlModeAdapter by lazy { DiyControlModeAdapter() }

    /**
     * Position of the selected tab; onModeItemClicked uses it to tell the font colour tab (2) from
     * the tile colour tab.
     */
    var tabIndex: Int = 0
    var watermarkDialog: BaseDialog? = null
    var isPreviewMode: Boolean = false
    var selectedKey: String? = null

    /**
     * Reads the arguments and connects the two view models. After recreation, the saved fields are
     * packed into RestoredState rather than assigned, so the preview loader applies them once the
     * view exists. hasInstalled is the only value assigned directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controlKey = arguments?.getString("control_diy_key").orEmpty()
        listener = activity as? DiyPreviewListener
        billModel = ViewModelProvider(this, BillViewModelFactory(0)).get(BillViewModel::class.java)
        resourceViewModel = ViewModelProvider(this, PetViewModelFactory(
            activity?.application ?: return, 5
        )).get(ResourceViewModel::class.java)

        if (savedInstanceState != null) {
            savedState = RestoredState(
                status = savedInstanceState.getInt(KEY_STATE_STATUS, STATUS_MAIN),
                svgAlpha = savedInstanceState.getInt(KEY_STATE_SVG_ALPHA, SVG_ALPHA_DEFAULT),
                svgBaseColor = savedInstanceState.getString(KEY_STATE_SVG_BASE_COLOR) ?: "#FFFFFF",
                shape = savedInstanceState.getInt(KEY_STATE_SHAPE, 0),
                fontColor = savedInstanceState.getString(KEY_STATE_FONT_COLOR) ?: "#FFFFFF",
                backgroundUri = savedInstanceState.getString(KEY_STATE_BACKGROUND_URI),
                unblurredBackgroundUri = savedInstanceState.getString(KEY_STATE_UNBLURRED_BACKGROUND_URI),
                isBackgroundBlurred = savedInstanceState.getBoolean(KEY_STATE_IS_BACKGROUND_BLURRED, false)
            )
            hasInstalled = savedInstanceState.getBoolean(KEY_STATE_HAS_INSTALLED, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries a data URI changes the background; all other
        // results are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val uri = data.data ?: return

        // For request 2404, when the boolean resource is set, a loading dialog covers the photo
        // load and refreshDialog dismisses it afterwards. Other requests apply the URI directly.
        if (requestCode == 2404 && resources.getBoolean(2131034124)) {
            if (isAdded) {
                val current = loadingDialog
                // A dialog that is already added is kept, so repeated results do not stack
                // dialogs.
                if (current == null || !current.isAdded) {
                    val dialog = LoadingDialogFragment()
                    dialog.isCancelable = false
                    loadingDialog = dialog
                    val fragmentManager = childFragmentManager
                    // showNow runs the transaction at once and can throw; if it does, the
                    // asynchronous show is tried, and a failure there is ignored as well.
                    val result = runCatching { dialog.showNow(fragmentManager, "DiyControlPhotoLoading") }
                    if (result.isFailure) {
                        runCatching { dialog.show(fragmentManager, "DiyControlPhotoLoading") }
                    }
                }
            }
            // Any pending Glide load is cancelled so it cannot replace the photo chosen now.
            pendingTarget?.let { runCatching { Glide.with(this).clear(it) } }
            pendingTarget = null
            // The dialog is dismissed only after setBackgroundUri returns, in the same coroutine.
            viewLifecycleOwner.lifecycleScope.launch {
                setBackgroundUri(uri)
                refreshDialog(this@DiyControlFragment)
            }
        } else {
            setBackgroundUri(uri)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching to the container, because the fragment manager adds the root
        // itself.
        binding = DiyControlBinding.bind(inflater.inflate(R.layout.fragment_diy_control, container, false))
        return binding.root
    }

    /**
     * Tears down everything tied to the view: the dialogs, the Glide load, the preview view and
     * the blur bitmap.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = null

        pendingTarget?.let { runCatching { Glide.with(this).clear(it) } }
        pendingTarget = null

        colorDialog?.dismiss()
        colorDialog = null

        watermarkDialog?.dismiss()
        watermarkDialog = null

        tabAnimation = null
        // Detaches the preview view from its parent so it does not stay inside the old hierarchy.
        previewView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        previewView = null

        // Fields that point at the blur bitmap are cleared before it is recycled, so no field
        // keeps a recycled bitmap. Example: while blurred, background is the blur bitmap and
        // becomes null here, while unblurredBackground keeps the original.
        val currentBackground = background
        val currentBlurBitmap = blurBitmap
        if (currentBackground === currentBlurBitmap) background = null
        if (unblurredBackground === currentBlurBitmap) unblurredBackground = null
        recycleBitmap()
    }
    /**
     * Drops the activity reference so pushPreview has no listener once the fragment is detached.
     */
    override fun onDetach() { super.onDetach(); listener = null }

    /**
     * Writes the editing fields for onCreate to read back. Backgrounds are saved only when they
     * are Strings, so a Bitmap background such as the blur is lost, although backgroundBlurred is
     * still saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_STATE_STATUS, status)
        outState.putInt(KEY_STATE_SVG_ALPHA, svgAlpha)
        outState.putString(KEY_STATE_SVG_BASE_COLOR, svgBaseColor)
        outState.putInt(KEY_STATE_SHAPE, shape)
        outState.putString(KEY_STATE_FONT_COLOR, fontColor)
        (background as? String)?.let { outState.putString(KEY_STATE_BACKGROUND_URI, it) }
        (unblurredBackground as? String)?.let { outState.putString(KEY_STATE_UNBLURRED_BACKGROUND_URI, it) }
        outState.putBoolean(KEY_STATE_IS_BACKGROUND_BLURRED, backgroundBlurred)
        outState.putBoolean(KEY_STATE_HAS_INSTALLED, hasInstalled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The frame is shown unless the argument is explicitly false; a missing argument counts as
        // true.
        binding.phoneFrame.isVisible = arguments?.getBoolean("show_phone_frame", true) != false
        // kind 0 of ControlStateHandler: a purchase made here lets the DIY control apply without the unlock dialog
        val billingHandler = { state: Int? -> if (state == BillingRegistry.SUCCESS) applyWatermark = true }
        // Both observers only ever set applyWatermark to true; this class never sets it back to
        // false.
        billModel.purchaseState.observe(viewLifecycleOwner) { billingHandler(it) }
        // kind 1 of ControlStateHandler: an unlocked DIY control applies without the unlock dialog
        val resourceHandler = { unlocked: Boolean? -> if (unlocked == true) applyWatermark = true }
        resourceViewModel.unlockStatus.observe(viewLifecycleOwner) { resourceHandler(it) }

        // Without an activity, the rest of the view setup is skipped.
        val safeActivity = activity ?: return

        tabAnimation = AnimationUtils.loadAnimation(safeActivity, R.anim.tab_text_fade)
        binding.animation.isVisible = true
        binding.recycler.layoutManager = LinearLayoutManager(safeActivity, LinearLayoutManager.HORIZONTAL, false)
        // Adds 7 dp of spacing between the horizontal entries, converted to pixels for the current
        // display.
        binding.recycler.addItemDecoration(SpacingItemDecoration(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, safeActivity.resources.displayMetrics).toInt()))
        binding.recycler.adapter = modeAdapter
        // Taps arrive as adapter positions; onModeItemClicked routes them to shape handling or
        // colour handling.
        modeAdapter.listener = { position -> onModeItemClicked(position) }

        // Tabs are built only when the layout has none, so they are never duplicated. In order
        // they hold shapes (0), tile colour (1), font colour (2) and transparency (3), which are
        // the positions updateTabIndex expects.
        if (binding.tabs.tabCount <= 0) {
            addTab(2132018361)
            addTab(2132017374)
            addTab(2132017661)
            addTab(2132018060)
            binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // kind 3 of TabSelectedListener
                override fun onTabSelected(tab: TabLayout.Tab) { setTabStyle(tab, true); tabIndex = tab.position; updateTabIndex(tab.position) }
                override fun onTabUnselected(tab: TabLayout.Tab) = setTabStyle(tab, false)
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
            // The listener is attached after the tabs are added, so the first tab's style and
            // contents are set here by hand.
            binding.tabs.getTabAt(0)?.let { tab -> setTabStyle(tab, true); updateTabIndex(tab.position) }
        }

        // Shows the current svgAlpha before the change listener is attached.
        updateSeekBar()
        // The listener receives a fraction from 0 to 1. Example: 0.304 times 100 is 30.4, which
        // rounds to 30, is shown as "30%" and is pushed to the preview.
        binding.seekBar.setOnProgressChangeListener { progress ->
            // kind 22 of FragmentCallback: the alpha slider sets the tiles' transparency
            svgAlpha = (progress * 100).roundToInt()
            binding.percent.text = "${svgAlpha}%"
            pushConfigToHost()
        }
        // Lays out the panel for the current status, which starts at STATUS_MAIN.
        updateViewsForStatus()

        val activity = getActivity()

        if (activity != null) {
            // The preview config loads on the IO dispatcher and is cancelled if the view is
            // destroyed first. Both branches run the same loader, which reads savedState itself.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val savedState = savedState

                if (savedState == null) {
                    loadPreviewFor(activity)
                } else {
                    applySavedConfig(activity, savedState)
                }
            }
        }
    }

    /**
     * Maps percent to the slider's fraction; for example, 30 becomes 0.3 with the text "30%".
     */
    fun updateSeekBar() {
        val alpha = svgAlpha
        binding.seekBar.setProgress(alpha / 100f)
        binding.percent.text = "${alpha}%"
    }

    /**
     * Both text views get the same string; setTabStyle decides which of them is visible.
     */
    fun addTab(textResId: Int) {
        val tab = binding.tabs.newTab()
        val tabView = LayoutInflater.from(binding.root.context).inflate(R.layout.layout_tab_diy, binding.tabs, false)
        tabView.requireViewById<TextView>(R.id.txt_normal).setText(textResId)
        tabView.requireViewById<TextView>(R.id.txt_active).setText(textResId)
        tab.customView = tabView
        binding.tabs.addTab(tab)
    }

    /**
     * Swaps the two stacked labels and fades in the visible one. Running animations are cleared
     * first, and the shared Animation is reset before reuse, because one instance serves every
     * tab.
     */
    fun setTabStyle(tab: TabLayout.Tab, isSelected: Boolean) {
        val tabView = tab.customView ?: return

        val txtNormal = tabView.requireViewById<TextView>(R.id.txt_normal)
        val txtActive = tabView.requireViewById<TextView>(R.id.txt_active)

        txtNormal.clearAnimation()
        txtActive.clearAnimation()

        if (isSelected) {
            txtNormal.isInvisible = false
            txtActive.isInvisible = true
            tabAnimation?.apply {
                reset()
                txtNormal.startAnimation(this)
            }
        } else {
            txtActive.isInvisible = false
            txtNormal.isInvisible = true
            tabAnimation?.apply {
                reset()
                txtActive.startAnimation(this)
            }
        }
    }

    /**
     * Sets up the panel for a tab position. 3 shows the transparency slider, 1 and 2 show the
     * colour list for svgBaseColor and fontColor, and 0 shows the shape list. Any other index
     * changes nothing.
     */
    fun updateTabIndex(index: Int) {
        when (index) {
            3 -> {
                binding.recycler.isVisible = false
                binding.seekBar.isVisible = true
                binding.percent.isVisible = true
                updateSeekBar()
            }
            1 -> {
                binding.recycler.isVisible = true
                binding.seekBar.isVisible = false
                binding.percent.isVisible = false
                modeAdapter.submit(buildModeList(svgBaseColor, presetColors))
            }
            2 -> {
                binding.recycler.isVisible = true
                binding.seekBar.isVisible = false
                binding.percent.isVisible = false
                modeAdapter.submit(buildModeList(fontColor, presetColors))
            }
            0 -> {
                binding.recycler.isVisible = true
                binding.seekBar.isVisible = false
                binding.percent.isVisible = false
                val shapes = listOf(
                    0 to R.drawable.diy_control_round,
                    1 to R.drawable.diy_control_star,
                    2 to R.drawable.diy_control_love,
                    3 to R.drawable.diy_control_flower,
                    4 to R.drawable.diy_control_fangyuan
                )
                // Fall back to the first shape when the current one is not offered
                if (shapes.isNotEmpty() && shapes.none { it.first == shape }) {
                    // Example: a shape of 7 matches none of the ids 0 to 4, so it becomes 0.
                    shape = shapes.first().first
                }
                // Each entry carries its icon and shape id, and only the current shape's entry is
                // marked.
                modeAdapter.submit(shapes.map { (shapeId, iconRes) ->
                    DiyControlMode(1, shapeId == shape, "#FFFFFF", false, iconRes, shapeId)
                })
            }
        }
    }

    /**
     * A position of -1 means no tab is selected; selecting tab 0 then fills the panel through the
     * tab listener. Otherwise the selected tab's content is rebuilt.
     */
    fun updateSelectedTab() {
        val selectedTabPosition = binding.tabs.selectedTabPosition
        if (selectedTabPosition == -1) {
            binding.tabs.getTabAt(0)?.select()
        } else {
            updateTabIndex(selectedTabPosition)
        }
    }

    /**
     * Recycles the blur bitmap at most once and always clears the field; a failing recycle is
     * ignored.
     */
    fun recycleBitmap() {
        blurBitmap?.let {
            if (!it.isRecycled) runCatching { it.recycle() }
        }
        blurBitmap = null
    }

    /**
     * Cycles the background option. Without a custom background it only shows a toast. When
     * blurred, it restores the original. With an intact blur bitmap, it switches to that bitmap
     * with no new work. Otherwise it loads the current background as a bitmap for the result
     * handler.
     */
    fun pickBackground() {
        val safeActivity = activity ?: return
        if (!hasCustomBackground()) {
            Toast.makeText(safeActivity, R.string.control_background_default, Toast.LENGTH_SHORT).show()
            return
        }
        if (backgroundBlurred) {
            // Restoring keeps blurBitmap, so blurring again reuses it through the next branch.
            background = unblurredBackground
            backgroundBlurred = false
            updateBackgroundIcon()
            pushPreview()
            pushConfigToHost()
            return
        }
        blurBitmap?.let {
            if (!it.isRecycled) {
                background = it
                backgroundBlurred = true
                updateBackgroundIcon()
                pushPreview()
                pushConfigToHost()
                return
            }
        }
        val originalBackground = background ?: return
        // The original is stored before the load, so the restore branch has it later.
        unblurredBackground = originalBackground
        Glide.with(this).asBitmap().load(originalBackground).into(ImageResultHandler(this, 8) as Target<Bitmap>)
    }

    /**
     * A new photo makes the old blur bitmap stale, so the bitmap is recycled and the blur state is
     * reset. The URI is stored as a String, the form that onSaveInstanceState keeps.
     */
    fun setBackgroundUri(uri: Uri) {
        recycleBitmap()
        background = uri.toString()
        backgroundBlurred = false
        unblurredBackground = null
        updateBackgroundIcon()
        pushPreview()
        pushConfigToHost()
    }

    /**
     * True only when a background is set and differs from the preview config's own background. The
     * default background therefore never counts as custom, and with no config any non-null
     * background does.
     */
    fun hasCustomBackground(): Boolean {
        val currentBg = background ?: return false
        return !isSameBackground(currentBg, previewConfig?.background)
    }

    /**
     * Skips the update when the view is gone or the fragment is not added. The icon has three
     * states: the default background, blurred (restore icon), or custom and unblurred (blur icon).
     */
    fun updateBackgroundIcon() {
        if (view != null && isAdded) {
            (binding.optionC.c as ImageView).setImageResource(
                if (!hasCustomBackground()) R.drawable.control_background_page_icon
                else if (backgroundBlurred) R.drawable.control_restore_blur_icon
                else R.drawable.control_blur_icon
            )
        }
    }

    /**
     * Sends shape, tile colour, font colour and background to the preview view, and does nothing
     * while there is no preview view. The tile colour is svgColor() of a config built from
     * svgAlpha and svgBaseColor.
     */
    fun pushConfigToHost() {
        val config = DiyControlPreviewConfig(svgAlpha = svgAlpha, svgBaseColor = svgBaseColor)
        previewView?.applyUserConfig(DiyControlUserConfig(shape, config.svgColor(), fontColor, background))
    }

    fun pushPreview() {
        // A recycled bitmap is never handed to the listener
        val currentBackground = background
        // Example: an intact bitmap passes through. A recycled bitmap fails takeIf, and the
        // fallback drops it as well because it is a Bitmap, so null is sent. A String URI passes
        // through the fallback.
        val value = (currentBackground as? Bitmap)?.takeIf { !it.isRecycled }
            ?: background.takeIf { it !is Bitmap }
        listener?.onPreviewChanged(value)
    }

    /**
     * Captures the preview as a bitmap, saves it in a new folder and records the path. An existing
     * resource is updated when resourceId is given; otherwise a new status row is inserted.
     * Returns null when there is no activity or the save gives a blank path, and emits the path to
     * DiyEvents.updates on success.
     */
    suspend fun captureAndSave(resourceId: Int?): String? {
        val safeActivity = activity ?: return null
        val pView = previewView

        // Capture the content without rounded corners, then restore them
        var bitmap = if (pView != null) {
            // The finally block puts the radius back even if the capture throws. The radius is 23
            // dp cut to whole pixels; at density 2.75 that is 63.25, which becomes 63.
            try {
                pView.binding.coverImage.cornerRadius = 0f
                WallpaperStorage.captureView(pView.binding.headerView)
            } finally {
                pView.binding.coverImage.cornerRadius = (
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 23f, pView.context.resources.displayMetrics
                    ).toInt().toFloat()
                )
            }
        } else {
            null
        }
        // When the header capture gives null, the whole preview view is tried instead; a null
        // bitmap is still passed on to saveBitmapTo.
        if (bitmap == null) {
            bitmap = previewView?.let { WallpaperStorage.captureView(it) }
        }

        // Saving runs on the IO dispatcher, and this function stays suspended until it returns.
        val path = withContext(Dispatchers.IO) { saveBitmapTo(safeActivity, controlKey, bitmap) }

        if (path.isBlank()) return null

        if (resourceId != null) {
            resourceViewModel.updateShape(resourceId, path)
        } else {
            resourceViewModel.insertStatus(ResourceUnlockStatusEntity(path))
        }

        DiyEvents.updates.tryEmit(path)
        return path
    }

    /**
     * Applies the control folder originalKey. Without notification access, it shows EnableDialog,
     * whose confirm opens the permission screen, and applies nothing. Otherwise it marks the
     * control installed and applied, stores whether it carries a watermark, and shows the apply
     * result.
     */
    fun applyChoice(originalKey: String, hasWatermark: Boolean) {
        val safeActivity = activity ?: return

        // The watermark dialog is closed on both the permission path and the apply path.
        watermarkDialog?.dismiss()

        if (!NotificationPermission.isNotificationGranted(safeActivity)) {
            val dialog = EnableDialog(safeActivity)
            dialog.onConfirm = { startActivity(Intent(safeActivity, ControlPermissionsActivity::class.java)) }
            dialog.show()
            return
        }

        hasInstalled = true
        // The watermark flag is kept under its own key in the "ad_mediation_prefs" preferences.
        PrefsHelper.put("PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", hasWatermark, PrefsHelper.getPrefs("ad_mediation_prefs"))
        NotificationPermission.markApplied(safeActivity, originalKey, true)

        val dir = WallpaperStorage.getControlDiyFile(safeActivity, originalKey)
        val previewFile = File(dir, "preview.jpg")
        val imagePath = if (previewFile.exists()) previewFile.absolutePath else null

        val fromPreview = isPreviewMode
        val intent = safeActivity.intent
        val sourceId = intent.getStringExtra("source_id")
        // True only when there is no source_id extra and the host is a MainActivity.
        val isFromMain = sourceId == null &&
                safeActivity !is SearchActivity &&
                safeActivity !is MyThemeActivity &&
                safeActivity is MainActivity

        ConfigManager.settings().showApplyResult(safeActivity, SourceType.DIY_CONTROL, hasWatermark)
    }

    /**
     * Copies a preview config into the editing fields and normalizes the colours. It notifies the
     * host listener only; the preview view is not updated here.
     */
    fun applyConfig(config: DiyControlPreviewConfig) {
        shape = config.shape
        svgAlpha = config.svgAlpha
        svgBaseColor = DiyControlPreviewConfig.normalizeColor(config.svgBaseColor)
        fontColor = DiyControlPreviewConfig.normalizeColor(config.fontColor)

        this.background = config.background

        pushPreview()
    }

    /**
     * Lays out the shared header, option rows, tabs, list and slider for status, and binds each
     * click target to a ControlClickListener with a code for that state. Any other status changes
     * nothing, and a target not bound in a state keeps whatever an earlier state bound to it.
     */
    fun updateViewsForStatus() {
        when (status) {
            STATUS_MAIN -> {
                binding.title.isVisible = false
                binding.icon.setImageResource(R.drawable.control_main_wallpaper)
                binding.arrowRight.isVisible = false
                (binding.optionA.b as LinearLayout).isVisible = true
                (binding.optionA.c as ImageView).setImageResource(2131231461)
                (binding.optionA.d as TextView).setText(2132017730)
                (binding.optionB.b as LinearLayout).isVisible = true
                (binding.optionB.c as ImageView).setImageResource(R.drawable.control_appearance_icon)
                (binding.optionB.d as TextView).setText(R.string.control_appearance_icon)
                (binding.optionC.b as LinearLayout).isVisible = false
                binding.tabs.isVisible = false
                binding.recycler.isVisible = false
                binding.seekBar.isVisible = false
                binding.percent.isVisible = false
                binding.primaryButton.isVisible = true
                binding.icon.setOnClickListener(ControlClickListener(this, 9))
                (binding.optionA.b as LinearLayout).setOnClickListener(ControlClickListener(this, 0))
                (binding.optionB.b as LinearLayout).setOnClickListener(ControlClickListener(this, 1))
                binding.primaryButton.setOnClickListener(ControlClickListener(this, 2))
            }
            // The colour editor hides the options, shows the tabs and fills the list from the
            // selected tab.
            STATUS_EDIT_COLOR -> {
                binding.title.isVisible = true
                binding.title.setText(2132017730)
                binding.icon.setImageResource(R.drawable.control_main_icon_preview)
                binding.arrowRight.isVisible = true
                binding.arrowRight.setImageResource(R.drawable.control_up_arrow)
                (binding.optionA.b as LinearLayout).isVisible = false
                (binding.optionB.b as LinearLayout).isVisible = false
                (binding.optionC.b as LinearLayout).isVisible = false
                binding.tabs.isVisible = true
                binding.primaryButton.isVisible = false

                binding.recycler.isVisible = true
                binding.seekBar.isVisible = false
                binding.percent.isVisible = false
                updateSelectedTab()
                binding.icon.setOnClickListener(ControlClickListener(this, 3))
                binding.arrowRight.setOnClickListener(ControlClickListener(this, 4))
            }
            // The option C icon repeats the three-way choice in updateBackgroundIcon, so the two
            // must change together.
            STATUS_APPEARANCE -> {
                binding.title.isVisible = true
                binding.title.setText(R.string.control_appearance_icon)
                binding.icon.setImageResource(R.drawable.control_main_icon_preview)
                binding.arrowRight.isVisible = true
                binding.arrowRight.setImageResource(R.drawable.control_up_arrow)
                (binding.optionA.b as LinearLayout).isVisible = true
                (binding.optionA.c as ImageView).setImageResource(R.drawable.control_change_color_icon)
                (binding.optionA.d as TextView).setText(R.string.control_change_color)
                (binding.optionB.b as LinearLayout).isVisible = true
                (binding.optionB.c as ImageView).setImageResource(R.drawable.control_reset_icon)
                (binding.optionB.d as TextView).setText(R.string.control_reset)
                (binding.optionC.b as LinearLayout).isVisible = true
                (binding.optionC.c as ImageView).setImageResource(
                    if (!hasCustomBackground()) R.drawable.control_background_page_icon
                    else if (backgroundBlurred) R.drawable.control_restore_blur_icon
                    else R.drawable.control_blur_icon
                )
                (binding.optionC.d as TextView).setText(R.string.control_background)
                binding.tabs.isVisible = false
                binding.primaryButton.isVisible = false
                binding.recycler.isVisible = false
                binding.seekBar.isVisible = false
                binding.percent.isVisible = false
                binding.icon.setOnClickListener(ControlClickListener(this, 5))
                binding.arrowRight.setOnClickListener(ControlClickListener(this, 6))
                (binding.optionA.b as LinearLayout).setOnClickListener(ControlClickListener(this, 7))
                (binding.optionB.b as LinearLayout).setOnClickListener(ControlClickListener(this, 8))
                (binding.optionC.b as LinearLayout).setOnClickListener(ControlClickListener(this, 10))
            }
        }
    }

    /**
     * Tries to unlock with an ad: a ready rewarded ad first, then a ready interstitial. If neither
     * is ready and forceShowDialog is set, it shows a loading dialog that calls back once with
     * forceShowDialog false, so the retry cannot open another dialog. onUnlocked applies
     * originalKey, or controlKey when that is null, without the watermark.
     */
    fun unlockAndApply(originalKey: String? = null, forceShowDialog: Boolean = true, fromMain: Boolean = false) {
        val safeActivity = activity ?: return
        // A finishing or destroyed activity cannot show ads or dialogs, so nothing happens.
        if (safeActivity.isDestroyed || safeActivity.isFinishing) return

        // The button is disabled while an ad is arranged, to stop repeated taps; every path except
        // the rewarded one enables it again in this method.
        binding.primaryButton.isEnabled = false

        val onUnlocked = { applyChoice(originalKey ?: controlKey, false) }
        val adManager = AdManager.getInstance(safeActivity)

        if (adManager.rewardedAd.isReady()) {
            val rewardCallback = AiRewardRequest(9, onUnlocked, this)
            val bundle = Bundle()
            bundle.putString("from", "control_diy_unlock")
            AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
            adManager.rewardedAd.show(safeActivity, AiRewardRequest(17, rewardCallback, "control_diy_unlock"))
        } else if (adManager.interstitialAd.isReady()) {
            // The button is enabled again after the interstitial callback has applied the control.
            AdManager.showInterstitial(safeActivity, null, "control_diy_unlock") { onUnlocked(); binding.primaryButton.isEnabled = true }
        } else if (forceShowDialog) {
            val dialog = LoadingDialogFragment().apply {
                listener = DialogListener { unlockAndApply(originalKey, false, fromMain) }
                isCancelable = false
            }
            dialog.show(safeActivity.supportFragmentManager, "AdLoading")
            binding.primaryButton.isEnabled = true
        } else {
            binding.primaryButton.isEnabled = true
        }
    }

    /** Whether the DIY control may be applied without the unlock dialog (bought or unlocked here). */
    var applyWatermark: Boolean = false

    // kind 5 of ModeClickHandler: a shape is chosen here, a colour by onModeClicked (tab 2 is the font colour)
    fun onModeItemClicked(position: Int) {
        // getOrNull ignores a position outside the current list, for example one left over after
        // the adapter was resubmitted.
        val item = modeAdapter.modes.getOrNull(position) ?: return
        if (item.type == DiyControlMode.TYPE_SHAPE) {
            shape = item.shape
            // Marks entries by shape id; the ids 0 to 4 are distinct, so only the tapped shape is
            // marked.
            modeAdapter.submit(modeAdapter.modes.map { it.copy(selected = it.shape == shape) })
            pushConfigToHost()
        } else {
            // Any other entry goes to colour handling, which sets fontColor on tab 2 and
            // svgBaseColor otherwise.
            onModeClicked(this, position, tabIndex == 2)
        }
    }

    /**
     * Runs on the caller's dispatcher, which onViewCreated sets to IO.
     */
    suspend fun loadPreviewFor(activity: FragmentActivity) = PreviewConfigLoader(activity, this).load()

    /** The saved state is applied by the preview setup, which reads [savedState]. */
    suspend fun applySavedConfig(activity: FragmentActivity, state: RestoredState) = PreviewConfigLoader(activity, this).load()

    /** Saves the DIY control in a new folder; its name, or "" when saving failed. */
    suspend fun saveBitmapTo(activity: FragmentActivity, key: String, bitmap: Bitmap?): String =
        SavePreviewCoroutine(activity, this, bitmap)()
}
