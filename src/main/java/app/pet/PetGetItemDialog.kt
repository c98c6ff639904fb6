/*
 * Shows a pet item purchase dialog where the user picks a single or triple pack and either buys it
 * through the billing view model or gets it by watching ads. onCreateView builds the
 * WallpaperBinding, then onViewCreated subscribes to four price flows, observes the purchase
 * state, wires the click listeners and preselects the single pack. selectPayOption maps itemType
 * and the chosen option to productId, quantity and selectedPrice, and the click listeners built
 * here are each handed the dialog itself. The ad path runs through requestItem and advanceByAd,
 * which steps priceSymbolView from 0 to 2, first switching to the free layout through
 * showGetWindow and then calling refreshState(true). goods and itemType have to be set before the
 * view is created.
 */
package app.pet

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Window
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import app.ads.AdManager
import app.ads3.AdEventReporter
import billing.BillViewModel
import billing.BillViewModelFactory
import app.billing.BillingRegistry
import app.billing.ProductPriceFlow
import ads.listener.AdEventListener
import app.dialogs.BaseDialogFragment
import app.flows.ProductInfoFlow
import app.handlers.AiRewardRequest
import app.views.ViewLookup
import com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity
import app.wallpaper.ui.WallpaperBinding
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * 购买宠物道具
 */
@SuppressLint("SetTextI18n")
class PetGetItemDialog : BaseDialogFragment() {

    /**
     * Read only through safe calls, so a null goods shows no thumbnail and the name label reads
     * "null*1" or "null*3".
     */
    var goods: PetGoodsEntity? = null
    /**
     * Set to true on a SUCCESS purchase state; onViewCreated reads it to hide the ad actions when
     * it is already true.
     */
    var purchasing = false//是否是正在购买的商品


    /**
     * Assigned in onViewCreated only when the fragment has an activity; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var billModel: BillViewModel
    /**
     * Assigned only on the success path of onCreateView, so every method here that touches the
     * views needs onCreateView to have finished.
     */
    internal lateinit var binding: WallpaperBinding

    /**
     * These four hold the last value each selector-0 price flow emitted and stay 0 until then; a 0
     * makes selectPayOption fall back to a fixed price in the label.
     */
    private var advancedPrice = 0L //高级道具价格
    private var commonPrice = 0L //普通道具价格
    private var advancedPrice3 = 0L //高级道具三连包价格
    private var commonPrice3 = 0L //普通道具三连包价格
    private var selectedPrice = 0L //根据选择数量和种类计算后的价格
    /**
     * The last TextView passed to selectPayOption, null until the first call; the refresh observer
     * uses it to relabel the buy button.
     */
    internal var selectedPayView: TextView? = null

    /**
     * Pixel value of 25dp, computed in onViewCreated and applied as the goods image top margin by
     * showGetWindow.
     */
    private var topMargin = 0

    /**
     * 此值是0：普通道具，是1：高级道具
     */
    var itemType = -1
    /** The user whose items the ads add to (the key of their petUserInfo row). */
    internal var productKey = PetRepository.getOrCreateUserId()

    /**
     * Empty until selectPayOption runs, then one of the four product keys matching itemType and
     * pack size.
     */
    internal var productId = ""
    /**
     * 1 for the single option and 3 for the triple option, set together with productId.
     */
    internal var quantity = 1
    /**
     * Step counter for advanceByAd: 0 before any ad, 1 after the first, 2 after the second.
     */
    internal var priceSymbolView = 0
    /**
     * Prefixed to the buy button price; nothing in this class changes it from "$".
     */
    internal var currencySymbol = "$"

    /**
     * Chosen per itemType in onViewCreated, alongside the show event that is logged there.
     */
    internal var clickEventName = ""

    /**
     * Sets up billing, prices and listeners; binding already exists here because onCreateView
     * either assigned it or threw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 means no type was chosen; dismissal is only requested and the setup below still runs.
        if (itemType == -1) dismissAllowingStateLoss()
        val activity = activity
        if (activity != null) {
            billModel = ViewModelProvider(this, BillViewModelFactory(0))[BillViewModel::class.java]
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 25dp becomes 50px at density 2.0.
            topMargin = TypedValue.applyDimension(1, 25f, activity.resources.displayMetrics).toInt()

            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_advanced_props"]!!, 2) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_advanced_props"]!!, 1) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props"]!!, manager, 1) else flow<String> { emit("") }
            }.asLiveData()
            // With no BillingRegistry instance the flow emits a single 0L, so the price stays 0;
            // with an instance, the !! throws if the product key is absent from productStates.
            val advancedPriceData = BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props"]!!, manager, 0) else flow<Long> { emit(0L) }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props"]!!, manager, 2) else flow<String> { emit("") }
            }.asLiveData()
            // Observed with the fragment as lifecycle owner, so updates arrive only while the
            // fragment is at least started.
            advancedPriceData.observe(this) {
                advancedPrice = it
            }

            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_advanced_props"]!!, 2) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_advanced_props"]!!, 1) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props"]!!, manager, 1) else flow<String> { emit("") }
            }.asLiveData()
            // Collects a separate copy of the advanced price flow, used only as a trigger to
            // relabel.
            val advancedPriceRefreshData = BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props"]!!, manager, 0) else flow<Long> { emit(0L) }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props"]!!, manager, 2) else flow<String> { emit("") }
            }.asLiveData()
            // Re-runs selectPayOption on the current option so the label switches from the
            // fallback to the real price once it arrives; the other three prices have no such
            // trigger and show up on the next selectPayOption call.
            advancedPriceRefreshData.observe(this) {
                selectedPayView?.let { payView -> selectPayOption(payView) }
            }

            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_common_props"]!!, 2) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_common_props"]!!, 1) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_common_props"]!!, manager, 1) else flow<String> { emit("") }
            }.asLiveData()
            val commonPriceData = BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_common_props"]!!, manager, 0) else flow<Long> { emit(0L) }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_common_props"]!!, manager, 2) else flow<String> { emit("") }
            }.asLiveData()
            commonPriceData.observe(this) {
                commonPrice = it
            }

            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_common_props_3"]!!, 2) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_common_props_3"]!!, 1) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_common_props_3"]!!, manager, 1) else flow<String> { emit("") }
            }.asLiveData()
            val commonPrice3Data = BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_common_props_3"]!!, manager, 0) else flow<Long> { emit(0L) }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_common_props_3"]!!, manager, 2) else flow<String> { emit("") }
            }.asLiveData()
            commonPrice3Data.observe(this) {
                commonPrice3 = it
            }

            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_advanced_props_3"]!!, 2) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductInfoFlow(manager.productStates["pet_advanced_props_3"]!!, 1) else flow<String> { emit("") }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props_3"]!!, manager, 1) else flow<String> { emit("") }
            }.asLiveData()
            val advancedPrice3Data = BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props_3"]!!, manager, 0) else flow<Long> { emit(0L) }
            }.asLiveData()
            BillingRegistry.instance.let { manager ->
                if (manager != null) ProductPriceFlow(manager.productStates["pet_advanced_props_3"]!!, manager, 2) else flow<String> { emit("") }
            }.asLiveData()
            advancedPrice3Data.observe(this) {
                advancedPrice3 = it
            }

            // Only SUCCESS and ERROR are handled; any other state value is ignored.
            billModel.purchaseState.observe(this, Observer {
                when (it) {
                    BillingRegistry.SUCCESS -> {
                        purchasing = true
                        Toast.makeText(activity, getString(R.string.purchase_success), Toast.LENGTH_SHORT).show()
                        // Dismissal is skipped when the fragment is not resumed or its state is
                        // saved, leaving the dialog open after the toast.
                        if (isResumed && !isStateSaved) {
                            dismissAllowingStateLoss()
                        }
                    }
                    BillingRegistry.ERROR -> {
                        Toast.makeText(activity, getString(R.string.purchase_error), Toast.LENGTH_SHORT).show()
                    }
                }
            })

            // Puts the header in its purchase state: buy button highlighted, corner icon,
            // description and remaining count hidden.
            binding.buyButton.isSelected = true
            binding.cornerIcon.visibility = View.INVISIBLE
            binding.descriptionText.visibility = View.INVISIBLE
            binding.remainingText.visibility = View.INVISIBLE
            Glide.with(binding.goodsImage).load(goods?.thumbUrl).into(binding.goodsImage)

            // Preselects the single pack; prices are usually still 0 here, so the label first
            // shows the fallback price.
            selectPayOption(binding.singleOption)

            // Assigned in both branches and logged once at the end of setup.
            val event: String
            // itemType 0 offers an ad-watch action with a cooldown; any other value offers the
            // subscription screen instead.
            if (itemType == 0) {
                binding.actionText.text = resources.getString(R.string.pet_tools_get_pro_item)
                val drawableWatch = ContextCompat.getDrawable(activity, R.drawable.ic_watch)
                binding.actionText.setCompoundDrawablesWithIntrinsicBounds(drawableWatch, null, null, null)
                binding.actionIcon.setOnClickListener(PetDialogClickListener(this, 6))
                // Runs in lifecycleScope, so the cooldown refresh is cancelled when the fragment
                // is destroyed.
                lifecycleScope.launch { refreshAdCooldown(this@PetGetItemDialog) }
                // When purchasing is already true the ad action and the remaining count are
                // hidden.
                if (purchasing) {
                    binding.actionText.visibility = View.GONE
                    binding.actionIcon.visibility = View.GONE
                    binding.remainingText.visibility = View.GONE
                }
                clickEventName = "A_Pet_GetItem_Window_onClick"
                event = "A_Pet_GetItem_Window_Show"
            } else {
                binding.actionText.text = resources.getString(R.string.pet_tools_get_free_pro_item)
                binding.actionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // When purchasing is true the subscription action is hidden and the icon gets no
                // click listener.
                if (purchasing) {
                    binding.actionText.visibility = View.GONE
                    binding.actionIcon.visibility = View.GONE
                } else {
                    binding.actionIcon.setImageResource(R.drawable.vip_description)
                    // kind 9 of ActivityClickListener: the pet subscription screen
                    binding.actionIcon.setOnClickListener { PetSubscribeActivity.startPetSubActivity(activity, "pet_get_tool") }
                }
                clickEventName = "A_Pet_GetProItem_Window_onClick"
                event = "A_Pet_GetProItem_Window_Show"
            }

            // Kinds 0 and 1 are the single and triple options; the buy button gets a separate
            // purchase listener holding the activity.
            binding.singleOption.setOnClickListener(PetDialogClickListener(this, 0))
            binding.tripleOption.setOnClickListener(PetDialogClickListener(this, 1))
            binding.buyButton.setOnClickListener(PetPurchaseClickListener(this, activity, 1))

            // Logged with the goods name, which is null when goods is unset.
            AdEventReporter.logEvent(Bundle().apply { putString("item_name", goods?.name) }, event)
        }
        // Outside the activity check, so the close button is wired even when the rest of the setup
        // was skipped.
        binding.closeButton.setOnClickListener(PetDialogClickListener(this, 5))
    }

    /**
     * Every required child is looked up in turn; the first that is missing makes this method throw
     * instead of returning a view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching: the fragment manager adds it to a container.
        val view = inflater.inflate(R.layout.pet_view_buy, container, false)

        // id of the first required child view that could not be found
        var missingId = R.id.progress_bar
        // A lookup returning null jumps out of run with return@run, leaving missingId at that
        // view's id for the error below.
        run {
            val progressBar = ViewLookup.findChildViewById(R.id.progress_bar, view) as ImageView? ?: return@run
            missingId = R.id.getTop
            val getTop = ViewLookup.findChildViewById(R.id.getTop, view) as ImageView? ?: return@run
            missingId = R.id.getLayout
            val getLayout = ViewLookup.findChildViewById(R.id.getLayout, view) as ConstraintLayout? ?: return@run
            missingId = R.id.price
            val price = ViewLookup.findChildViewById(R.id.price, view) as TextView? ?: return@run
            missingId = R.id.payAmount
            val payAmount = ViewLookup.findChildViewById(R.id.payAmount, view) as ImageView? ?: return@run
            missingId = R.id.payTime
            val payTime = ViewLookup.findChildViewById(R.id.payTime, view) as ImageView? ?: return@run
            missingId = R.id.payNumber
            val payNumber = ViewLookup.findChildViewById(R.id.payNumber, view) as TextView? ?: return@run
            missingId = R.id.unit
            val unit = ViewLookup.findChildViewById(R.id.unit, view) as TextView? ?: return@run
            missingId = R.id.buyLayout5
            // buyLayout5 and noAds only have to exist; they are not passed to the binding.
            ViewLookup.findChildViewById(R.id.buyLayout5, view) as ConstraintLayout? ?: return@run
            missingId = R.id.buyLayout1
            val buyLayout1 = ViewLookup.findChildViewById(R.id.buyLayout1, view) as ConstraintLayout? ?: return@run
            missingId = R.id.name
            val name = ViewLookup.findChildViewById(R.id.name, view) as TextView? ?: return@run
            missingId = R.id.quantity
            val quantity = ViewLookup.findChildViewById(R.id.quantity, view) as TextView? ?: return@run
            missingId = R.id.coverage
            val coverage = ViewLookup.findChildViewById(R.id.coverage, view) as TextView? ?: return@run
            missingId = R.id.buyLayout2
            val buyLayout2 = ViewLookup.findChildViewById(R.id.buyLayout2, view) as LinearLayout? ?: return@run
            missingId = R.id.icon
            val icon = ViewLookup.findChildViewById(R.id.icon, view) as ImageView? ?: return@run
            missingId = R.id.buyText
            val buyText = ViewLookup.findChildViewById(R.id.buyText, view) as TextView? ?: return@run
            missingId = R.id.noAds
            ViewLookup.findChildViewById(R.id.noAds, view) as TextView? ?: return@run
            // The inflated root is cast to ConstraintLayout, so a different root type in the
            // layout throws ClassCastException.
            binding = WallpaperBinding(view as ConstraintLayout, progressBar, getTop, getLayout, price, payAmount, payTime, payNumber, unit, buyLayout1, name, quantity, coverage, buyLayout2, icon, buyText)

            // Makes the dialog window transparent and untitled; skipped when there is no dialog or
            // window.
            dialog?.window?.run { setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); requestFeature(Window.FEATURE_NO_TITLE) }
            return binding.root
        }
        // getResourceName gives the full name, for example "package:id/price", which is put into
        // the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun getBinding() = binding

    /**
     * Which option was chosen is decided by identity (===) against the two option views, so only
     * those exact views change the selection.
     */
    fun selectPayOption(payNumber: TextView) {
        // Stored before any checks, so the refresh observer relabels the last view passed in,
        // matching or not.
        selectedPayView = payNumber
        var price = 0.0
        // Example: itemType 1 with the triple view sets productId "pet_advanced_props_3", quantity
        // 3 and selectedPrice to advancedPrice3, with 5.49 as the fallback.
        if (payNumber === binding.singleOption) {
            binding.singleOption.isSelected = true
            binding.tripleOption.isSelected = false
            binding.goodsNameText.text = "${goods?.name}*1"
            quantity = 1
            if (itemType == 0) {
                productId = "pet_common_props"
                selectedPrice = commonPrice
                price = 0.99
            } else {
                productId = "pet_advanced_props"
                selectedPrice = advancedPrice
                price = 1.99
            }
        } else if (payNumber === binding.tripleOption) {
            binding.singleOption.isSelected = false
            binding.tripleOption.isSelected = true
            binding.goodsNameText.text = "${goods?.name}*3"
            quantity = 3
            if (itemType == 0) {
                productId = "pet_common_props_3"
                selectedPrice = commonPrice3
                price = 2.49
            } else {
                productId = "pet_advanced_props_3"
                selectedPrice = advancedPrice3
                price = 5.49
            }
        }
        // A price of 0 means it has not arrived yet, so the fixed fallback for the chosen product
        // is shown instead.
        if (selectedPrice == 0L) {
            binding.buyButton.text = "${this@PetGetItemDialog.resources.getString(R.string.label_buy)} ${currencySymbol}$price"
        } else {
            // The stored price is divided by one million, so 1990000 is shown as 1.99 after the
            // currency symbol.
            binding.buyButton.text = "${this@PetGetItemDialog.resources.getString(R.string.label_buy)} $currencySymbol${selectedPrice / 1000000.0}"
        }
    }

    /**
     * Switches the dialog to the free layout after the first ad: options hidden, description
     * shown, buy button relabelled with a watch icon.
     */
    fun showGetWindow() {
        // Does nothing when the fragment is detached.
        val activity = activity ?: return
        // Passes false, whereas the second ad step in advanceByAd passes true.
        refreshState(false)
        binding.getLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.cornerIcon.visibility = View.INVISIBLE
        binding.getTop.setImageResource(R.drawable.img_get)
        binding.goodsNameText.visibility = View.GONE
        // Moves the goods image down by topMargin to fill the space of the hidden name label.
        val params = binding.goodsImage.layoutParams as MarginLayoutParams
        params.topMargin = topMargin
        binding.goodsImage.layoutParams = params
        binding.descriptionText.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the options still take their space in the layout.
        binding.optionsLayout.visibility = View.INVISIBLE
        binding.descriptionText.text = resources.getString(R.string.pet_tools_get_free_watch_limit)
        binding.buyButton.text = resources.getString(R.string.pet_tools_get_free_aasa_limit)
        val drawableWatch = ContextCompat.getDrawable(activity, R.drawable.ic_watch)
        binding.buyButton.setCompoundDrawablesWithIntrinsicBounds(drawableWatch, null, null, null)
        binding.actionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.actionText.text = resources.getString(R.string.pet_tools_get_free_remove_ads)

        // Kinds 3 and 4 replace the purchase listener and the earlier action listener, so after
        // this the buy button no longer starts a purchase.
        binding.buyButton.setOnClickListener(PetDialogClickListener(this, 3))
        binding.actionIcon.setOnClickListener(PetDialogClickListener(this, 4))
        AdEventReporter.logAdEvent("A_Pet_Get3Item_Window_Show")
    }

    /**
     * Runs useTool in lifecycleScope, so the work is cancelled if the fragment is destroyed first.
     */
    fun refreshState(newItem: Boolean) {
        lifecycleScope.launch {
            useTool(this@PetGetItemDialog, newItem)
        }
    }

    /**
     * Gets an item either through an ad or, when ads are turned off, through a timed wait.
     */
    fun requestItem() {
        val activity = activity ?: return
        // A ready rewarded ad is tried first, then a ready interstitial; when neither is ready
        // only a failure toast is shown.
        if (AdManager.getInstance(activity).shouldShowAds()) {
            if (AdManager.getInstance(activity).rewardedAd.isReady()) {
                val onRewarded = app.handlers.AiRewardListener(this, 4)
                val bundle = Bundle()
                bundle.putString("from", "pet_get_tool")
                AdEventReporter.logEvent(bundle, "A_AdReward_ShouldShow")
                AdManager.getInstance(activity).rewardedAd.show(activity, AiRewardRequest(17, onRewarded, "pet_get_tool"))
            } else if (AdManager.getInstance(activity).interstitialAd.isReady()) {
                AdManager.showInterstitial(activity, from = "pet_get_tool", onClosed = { advanceByAd() }) // kind 15 of ub.f
            } else {
                Toast.makeText(activity, R.string.ad_failed, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Re-reads the activity; the outer check has already passed, so this return is not
            // taken.
            val activity = this.activity ?: return
            // Hides the get layout and shows the progress bar while PetAdWaitTimer runs with this
            // dialog.
            binding.getLayout.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
            PetAdWaitTimer(activity, this).start()
        }
    }

    /**
     * A watched ad moves the dialog on: the first gives one item and offers three more
     * (priceSymbolView 0 to 1), the second gives them and closes (1 to 2); later ones do nothing.
     */
    private fun advanceByAd() {
        // At 2 or above neither branch matches, so further closes change nothing.
        if (priceSymbolView == 0) {
            priceSymbolView = 1
            showGetWindow()
        } else if (priceSymbolView == 1) {
            priceSymbolView = 2
            // Passes true to useTool, unlike showGetWindow, which passes false.
            refreshState(true)
        }
    }
}
