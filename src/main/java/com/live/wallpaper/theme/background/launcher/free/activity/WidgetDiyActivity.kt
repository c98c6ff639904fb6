/*
 * Edits a photo widget of type 800 that shows up to six gallery pictures in turn at a chosen
 * interval. onCreate builds the views, fills the picture grid with empty slots and adds one chip
 * row for sizes and one for intervals. Tapping an empty slot opens ImagePicker, and
 * onActivityResult puts the picked URI into the slot held in pickPosition. The saved flag controls
 * the save button: while it is false, a tap runs WidgetDiyLoadCoroutine with the price and the
 * filled pictures; while it is true, a tap sends the widget to WidgetUtils.startAddWidget. Any
 * edit to the name, size, interval or pictures sets saved back to false.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.DispatchClickListener
import app.callbacks3.UiCallbackDispatcher
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download2.WallpaperStorage
import app.handlers.ImageDragAdapter
import app.handlers.WidgetDiyLoadCoroutine
import app.handlers.widgetPicLoadCoroutine
import app.viewmodel.WidgetDiyViewModel
import app.widget.WidgetUtils
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.TimeMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The DIY photo widget (type 800) editor: up to six pictures from the gallery, shown in turn at
 * the chosen interval, a size (the style) and a name. Save stores the widget in My widgets (for
 * coins, unless premium); then the button adds it to the home screen through the install screen.
 * Opened with "key" it edits a saved DIY widget.
 */
class WidgetDiyActivity : BaseActivity() {

    /**
     * The constructor arguments are positional, so their order must match the find calls in
     * onCreate.
     */
    class Binding(
        val root: View,
        val preview: ImageView,
        val previewEmpty: View,
        val nameEdit: EditText,
        val styles: LinearLayout,
        val timeModes: LinearLayout,
        val imageList: RecyclerView,
        val saveButton: TextView,
        val b: ProgressBar,
        val smallBannerView: AdSmallBannerView,
        val nonPremiumText: TextView,
        val nonPremiumBadge: View,
        val coinFrame: View,
        val coinText: TextView,
    )

    lateinit var binding: Binding
    lateinit var model: WidgetDiyViewModel
    /**
     * images holds one URI string per slot, with "" for an empty slot; onCreate adds the SLOTS
     * empty entries before the grid gets this adapter.
     */
    val imageDragAdapter = ImageDragAdapter(1)

    /** The saved DIY widget being edited, "" for a new one. */
    var widgetKey = ""
    /** The size of the saved DIY widget whose pictures are loaded. */
    var widgetId = 2
    /** The style: the widget's size, 1 small, 2 medium (2:1) or 3 large. */
    var selectedStyle = 2
    /**
     * The crop shape, the picker's size limit and the saved entity all read the size through this
     * value.
     */
    val widgetSize: Int get() = selectedStyle
    val widgetType = 800
    var timeSetting = TimeMode.Time1m
    /** The slot that the picked picture goes to. */
    var pickPosition = 0
    var saved = false
    var isPremium = false

    /**
     * When the field is blank, the name falls back to defaultName. The name is also the folder
     * name for picked pictures and becomes widgetKey after a save.
     */
    val widgetName: String get() = binding.nameEdit.text.toString().trim().ifEmpty { defaultName }
    private var defaultName = ""

    /** The coin balance; lowering it spends coins. */
    var coins: Int
        get() = AppSession.getInstance().coins
        set(value) {
            // Spends the difference between the old and new balance: with 100 coins, setting 70
            // calls spend(30).
            AppSession.getInstance().spend(coins - value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated before setContentView so that views can be looked up on root;
        // requireViewById throws if an id is missing.
        val root = layoutInflater.inflate(R.layout.activity_widget_diy, null, false)
        fun <T : View> find(id: Int): T = ViewCompat.requireViewById(root, id)
        binding = Binding(
            root, find(R.id.diy_preview), find(R.id.diy_preview_empty), find(R.id.diy_name), find(R.id.diy_styles),
            find(R.id.diy_time_modes), find(R.id.diy_image_list), find(R.id.diy_save), find(R.id.diy_loading),
            find(R.id.diy_banner), find(R.id.diy_price), find(R.id.diy_vip_badge), find(R.id.diy_coin_frame), find(R.id.diy_coins),
        )
        setContentView(root)
        model = ViewModelProvider(this)[WidgetDiyViewModel::class.java]
        widgetKey = intent.getStringExtra(EXTRA_KEY).orEmpty()
        widgetId = intent.getIntExtra(EXTRA_SIZE, 2)
        selectedStyle = widgetId
        // A saved widget keeps its key as its name; a new one gets "DIY_" plus the current time as
        // MMdd_HHmmss, formatted in the US locale so the digits stay ASCII.
        defaultName = widgetKey.ifEmpty { "DIY_" + SimpleDateFormat("MMdd_HHmmss", Locale.US).format(Date()) }
        binding.nameEdit.setText(defaultName)
        // The listener is added after setText, so the default name does not clear saved; a later
        // edit does, so the next tap saves again.
        binding.nameEdit.doAfterTextChanged { if (saved) { saved = false; refreshUi() } }
        find<View>(R.id.diy_back).setOnClickListener { finish() }

        imageDragAdapter.images.addAll(List(SLOTS) { "" })
        imageDragAdapter.host = this
        // kind else of app.bridge.Dispatcher: an empty slot picks a picture from the gallery,
        // cropped to the widget's shape; a filled one shows its picture in the preview.
        imageDragAdapter.listener = { position ->
            if (imageDragAdapter.items[position].isEmpty()) {
                if (imageDragAdapter.items.size > 10) {
                    Toast.makeText(this, R.string.widget_diy_too_many, Toast.LENGTH_SHORT).show()
                } else {
                    // The size sets the crop. Medium (2) crops 2:1 with a 800×400 limit, large (3)
                    // crops 1:1 with 800×800, and small (1) crops 1:1 with 400×400.
                    val ratio = if (widgetSize == 2) 2.0f else 1.0f
                    val maxHeight = if (widgetSize == 3) 800 else 400
                    // The slot is stored before the picker starts because the result only comes
                    // back later, in onActivityResult.
                    pickPosition = position
                    ImagePicker.with(this).galleryOnly().crop(ratio, 1.0f).compress(1024)
                        .maxResultSize(ratio.toInt() * maxHeight, maxHeight)
                        .saveDir(WallpaperStorage.getWidgetDiyFile(this, widgetName).absolutePath)
                        .start()
                }
            } else {
                loadPreview(imageDragAdapter.items[position])
            }
        }
        // Three columns, so the six slots make two rows.
        binding.imageList.layoutManager = GridLayoutManager(this, 3)
        binding.imageList.adapter = imageDragAdapter

        // Chip index 0..2 becomes style 1..3, the same numbering refreshUi uses when it marks the
        // selected chip.
        listOf(R.string.widget_edit_small, R.string.widget_edit_medium, R.string.widget_edit_large).forEachIndexed { index, text ->
            binding.styles.addView(chip(text) { applyStyle(index + 1) })
        }
        // The chips follow TimeMode.values() order, and refreshUi marks the selected one by that
        // same index.
        TimeMode.values().forEach { mode ->
            binding.timeModes.addView(chip(mode.text) { timeSetting = mode; saved = false; refreshUi() })
        }
        find<View>(R.id.diy_clear).setOnClickListener {
            val dialog = AlertDialog.Builder(this).setMessage(R.string.widget_diy_clear_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null).show()
            // The positive button gets its listener only after show(), because getButton returns
            // null before the dialog is shown. Setting it directly replaces the default
            // dismiss-on-click.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DispatchClickListener(12, dialog, this))
        }
        binding.saveButton.setOnClickListener { save() }

        // The small banner is turned off when the remote config disables it for this screen.
        if (!FirebaseRemoteConfigManager.getInstance().getBannerAdConfig().widgetDiyEnabled) binding.smallBannerView.setAdEnabled(false)
        val premiumObserver = UiCallbackDispatcher(this, true, 5)
        BillingState.vipState.observe(this) { premiumObserver(it) }
        AppSession.getInstance().balance.observe(this) { binding.coinText.text = it.toString() }

        // A new widget starts with an empty preview and the size from the intent. A saved one has
        // its pictures loaded by widgetPicLoadCoroutine.
        if (widgetKey.isEmpty()) {
            binding.b.visibility = View.GONE
            loadPreview("")
            applyStyle(selectedStyle)
        } else {
            lifecycleScope.launch { widgetPicLoadCoroutine(this@WidgetDiyActivity) }
        }
    }

    /**
     * Passing root as the parent gives the chip layout params without attaching it; the caller
     * adds it to its row.
     */
    private fun chip(text: Int, onClick: () -> Unit): TextView =
        (layoutInflater.inflate(R.layout.item_diy_chip, binding.root as ViewGroup, false) as TextView).apply {
            setText(text)
            setOnClickListener { onClick() }
        }

    /** The price of this save: a new DIY widget costs coins, unless the user is premium. */
    fun price(): Int =
        if (isPremium || widgetKey.isNotEmpty()) 0 else FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.diyWidget

    private fun save() {
        // Once saved, the tap builds the widget from the current name, size, interval and the
        // non-empty pictures in slot order.
        if (saved) {
            // On to the install screen, which adds the saved widget to the home screen.
            val entity = MyWidgetEntity(widgetName, -1, widgetSize, widgetType, timeSetting.time, imageDragAdapter.items.filter { it.isNotEmpty() })
            WidgetUtils.startAddWidget(this, entity, false, false, false)
            return
        }
        // The button stays off so a second tap cannot start another save while the coroutine runs.
        binding.saveButton.isEnabled = false
        val pictures = ArrayList<Any?>(imageDragAdapter.items.filter { it.isNotEmpty() })
        // The price is read on the main thread before the launch. It is 0 when the user is premium
        // or widgetKey is already set.
        val price = price()
        lifecycleScope.launch(Dispatchers.IO) { WidgetDiyLoadCoroutine(this@WidgetDiyActivity, price, pictures) }
    }

    /** After a save the widget is this DIY widget, and its next saves are free. */
    fun refreshUi() {
        // Setting the key makes price() return 0, so later saves of this widget cost nothing.
        if (saved) widgetKey = widgetName
        binding.saveButton.setText(if (saved) R.string.widget_edit_add else R.string.widget_diy_save)
        // Saving needs at least one picture.
        binding.saveButton.isEnabled = imageDragAdapter.filledCount() > 0
        binding.nonPremiumText.text = getString(R.string.unlock_price_pattern, price())
        for (i in 0 until binding.styles.childCount) binding.styles.getChildAt(i).isSelected = i + 1 == selectedStyle
        // Each interval chip is matched by its index in TimeMode.values().
        for (i in 0 until binding.timeModes.childCount) binding.timeModes.getChildAt(i).isSelected = TimeMode.values()[i] == timeSetting
    }

    fun refreshPremiumViews() = refreshUi()

    /** Shows the size [style]: the preview takes its shape. */
    fun applyStyle(style: Int) {
        // Only a change of size clears saved; picking the current size again keeps the saved
        // state.
        if (style != selectedStyle) saved = false
        selectedStyle = style
        val small = resources.getDimensionPixelSize(R.dimen.widget_diy_preview_small)
        val big = resources.getDimensionPixelSize(R.dimen.widget_diy_preview_big)
        // Small is small×small, medium is big×small, and large is big×big.
        binding.preview.layoutParams = binding.preview.layoutParams.apply {
            width = if (style == 1) small else big
            height = if (style == 3) big else small
        }
        refreshUi()
    }

    /** Shows the picture [url] in the preview, or the empty preview for "". */
    fun loadPreview(url: String) {
        binding.previewEmpty.visibility = if (url.isEmpty()) View.VISIBLE else View.GONE
        if (url.isEmpty()) binding.preview.setImageDrawable(null) else Glide.with(this).load(Uri.parse(url)).into(binding.preview)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Only results from ImagePicker's request code are handled; data is read first but is used
        // only below.
        if (requestCode != ImagePicker.REQUEST_CODE) return
        if (resultCode == Activity.RESULT_OK && uri != null) {
            // The URI replaces the slot's entry, and only that grid item is redrawn.
            imageDragAdapter.images[pickPosition] = uri.toString()
            imageDragAdapter.notifyItemChanged(pickPosition)
            loadPreview(uri.toString())
            saved = false
            refreshUi()
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // ImagePicker.getError turns the result intent into a message for the toast.
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val EXTRA_KEY = "key"
        const val EXTRA_SIZE = "size"
        /** The photo widget shows up to six pictures (WidgetDetailItem.draw800). */
        private const val SLOTS = 6

        fun start(context: Context, key: String = "", size: Int = 2) {
            val intent = Intent(context, WidgetDiyActivity::class.java).putExtra(EXTRA_KEY, key).putExtra(EXTRA_SIZE, size)
            // An activity start from a context that is not an Activity needs its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
