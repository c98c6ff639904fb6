/*
 * Shows a dialog where the user picks a widget style and a background for one pet, separately for
 * the small, medium and large sizes. A tab switch goes through selectTab, which sets sizeType and
 * re-marks the stored lists from the choices made so far or from the pet's saved status. An item
 * tap goes through selectStyles or selectBackgrounds by index. Both selectors record the pick in a
 * per-size field and in selectedStyle or selectedBackground, then loadPreview shows the matching
 * image for the current tab. VIP state is observed while the dialog is started, and the lists are
 * loaded in a coroutine on the activity's lifecycleScope.
 */
package app.pet

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads3.AdEventReporter
import app.handlers.ObserverAdapter
import kotlinx.coroutines.launch
import listui.ItemClickListener
import app.dialog.BaseDialog
import java.util.Collections
import app.wallpaper.ui.PetWidgetBinding
import billing.BillingState
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import app.image.CornerTransform as RoundCornerTransformation

/**
 * pet and petStatus come from the caller; petStatus supplies the saved style and background keys
 * for each size, which are used until a choice is made in this dialog.
 */
class PetWidgetDialog(
    val activity: FragmentActivity,
    val petId: String,
    private val pet: PetEntity,
    internal val petStatus: PetStatusEntity
) : BaseDialog(activity) {
    internal lateinit var binding: PetWidgetBinding
    /**
     * Pixel radius for both previews; it is 0 until onCreate sets it.
     */
    private var cornerRadius = 0
    /**
     * Pick for the size now shown; a tab switch that finds no matching entry leaves the previous
     * value in place.
     */
    internal var selectedStyle: PetWidgetStyleEntity? = null
    internal var selectedBackground: PetWidgetBackgroundEntity? = null
    /**
     * One remembered style and background per size, so going back to a tab restores the entity
     * chosen in this dialog rather than the saved key.
     */
    private var smallStyle: PetWidgetStyleEntity? = null
    private var smallBackground: PetWidgetBackgroundEntity? = null
    private var mediumStyle: PetWidgetStyleEntity? = null
    private var mediumBackground: PetWidgetBackgroundEntity? = null
    private var largeStyle: PetWidgetStyleEntity? = null
    private var largeBackground: PetWidgetBackgroundEntity? = null
    /**
     * selectTab hands these lists to the adapters as they are, so its select flags are written
     * into them in place.
     */
    internal var styleList = mutableListOf<PetWidgetStyleEntity>()
    internal var backgroundList = mutableListOf<PetWidgetBackgroundEntity>()
    private var selectedTab: TextView? =
        null//SmallTab(1)  MediumTab(2)  LargeTab(3)，对应sizeType
    /**
     * Always 1, 2 or 3, set together with selectedTab; the selectors branch on it.
     */
    internal var sizeType = 1
    internal var isLoaded = false
    internal var sizeName = "small"  //上报需要
    internal val styleAdapter by lazy { PetWidgetStyleAdapter() }
    internal val backgroundAdapter by lazy { PetWidgetBackgroundAdapter() }
    private var vipObserver: ObserverAdapter? = null
    /**
     * binding is lateinit and assigned only here, so this must run before onCreate or any method
     * below touches a view, or the access throws.
     */
    override fun setupLayout(context: Context) {
        val rootView = layoutInflater.inflate(R.layout.pet_widget, null, false)
        binding = PetWidgetBinding.bind(rootView)
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // 5 dp converted to pixels; on a screen with density 3.0 that gives 15 px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, activity.resources.displayMetrics).toInt()
        binding.backButton.setOnClickListener(
            WidgetPageClickListener(
                this,
                0
            )
        )
        binding.closeButton.setOnClickListener(WidgetPageClickListener(this, 1))
        binding.applyButton.setOnClickListener(WidgetPageClickListener(this, 2))
        val styleLayoutManager = LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)
        val backgroundLayoutManager = LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false)
        binding.styleRecyclerView.layoutManager = styleLayoutManager
        binding.backgroundRecyclerView.layoutManager = backgroundLayoutManager
        binding.styleRecyclerView.adapter = styleAdapter
        binding.backgroundRecyclerView.adapter = backgroundAdapter
        // selectedTab starts null, so this first call is never skipped and also logs a tab event;
        // the lists are still empty here, since the loader is only launched further down, so
        // nothing gets marked yet.
        selectTab(binding.smallTab)
        binding.smallTab.setOnClickListener(WidgetPageClickListener(this, 3))
        binding.mediumTab.setOnClickListener(WidgetPageClickListener(this, 4))
        binding.largeTab.setOnClickListener(WidgetPageClickListener(this, 5))
        //提前把宠物显示了
        val incubationSuccessful = petStatus.incubationSuccessful
        // Hatch state picks the picture: while incubationSuccessful is 0, level 0 shows pet_egg
        // and any other level shows pet_unhatched_egg; otherwise the pet's thumbUrl is loaded.
        pet.let {
            if (incubationSuccessful == 0) {
                if (it.level == 0) binding.thumbnail.setImageResource(R.mipmap.pet_egg) else binding.thumbnail.setImageResource(
                    R.mipmap.pet_unhatched_egg
                )
            } else
                Glide.with(context).load(it.thumbUrl).into(binding.thumbnail)
        }

        // kind 0 of CallbackAdapter: a style tap selects it for this size (on a copy of the
        // items, which is then shown)
        styleAdapter.listener = ItemClickListener { position ->
            val selected: MutableList<PetWidgetStyleEntity> = ArrayList()
            // The cast is unchecked; it holds only while this adapter is given style entities, as
            // selectTab and this listener do.
            @Suppress("UNCHECKED_CAST")
            selected.addAll(Collections.unmodifiableList(styleAdapter.items) as List<PetWidgetStyleEntity>)
            selectStyles(selected, false, position)
            styleAdapter.update(selected)
            // Read after update, so this is the entity at the tapped position in the list just
            // given to the adapter; level 0 is reported as free and any other level as vip.
            val data = styleAdapter.items[position] as PetWidgetStyleEntity
            val bundle = Bundle()
            bundle.putString("type", if (data.level == 0) "free" else "vip")
            bundle.putString("style_key", data.key)
            AdEventReporter.logEvent(bundle, "A_Pet_WidgetPage_Style_onClick")
        }
        // kind 26 of BannerViewHolder: the same for a background
        backgroundAdapter.listener = ItemClickListener { position ->
            val selected: MutableList<PetWidgetBackgroundEntity> = ArrayList()
            @Suppress("UNCHECKED_CAST")
            selected.addAll(Collections.unmodifiableList(backgroundAdapter.items) as List<PetWidgetBackgroundEntity>)
            selectBackgrounds(selected, false, position)
            backgroundAdapter.update(selected)
            // Same as for styles: level 0 is reported as free, anything else as vip, with the key
            // under BG_key.
            val data = backgroundAdapter.items[position] as PetWidgetBackgroundEntity
            val bundle = Bundle()
            bundle.putString("type", if (data.level == 0) "free" else "vip")
            bundle.putString("BG_key", data.key)
            AdEventReporter.logEvent(bundle, "A_Pet_WidgetPage_BG_onClick")
        }

        val liveData = BillingState.vipState
        val callback = WidgetPageCallback(this, 0)
        // Bound to the activity's lifecycle, and removed when the dialog stops; it is added again
        // when the dialog is shown again.
        val observer = ObserverAdapter(0, callback)
        liveData.observe(activity, observer)
        // Kept so that onStart and onStop add and remove this same instance.
        vipObserver = observer

        // PetWidgetLoader runs as a coroutine in the activity's lifecycleScope, so it is cancelled
        // when the activity is destroyed, not when this dialog closes.
        activity.lifecycleScope.launch(block = PetWidgetLoader(this, null))
        AdEventReporter.logAdEvent("A_Pet_WidgetPage_Show")
    }

    override fun onStart() {
        super.onStart()
        // On the first start the observer is already registered from onCreate with the same owner,
        // and LiveData ignores adding it again.
        vipObserver?.let { BillingState.vipState.observe(activity, it) }
    }

    override fun onStop() {
        super.onStop()
        // Without this, the activity-bound observer would keep calling back into this dialog after
        // it stops, for as long as the activity stays started.
        vipObserver?.let { BillingState.vipState.removeObserver(it) }
    }

    internal fun selectTab(tab: TextView) {
        // Tapping the tab already shown does nothing: no reload and no event.
        if (selectedTab === tab) {
            return
        }
        val activity = activity
        if (tab === binding.smallTab) {
            sizeType = 1
            selectedTab = binding.smallTab
            sizeName = "small"
            binding.previewIcon1.setImageResource(R.mipmap.ic_widget_view1)
            binding.previewIcon2.setImageResource(R.mipmap.ic_widget_view2)
            binding.previewIcon3.setImageResource(R.mipmap.ic_widget_view3)
            // Adapter indices follow sizeType: small 1, medium 2, large 3.
            styleAdapter.selectedIndex = 1
            backgroundAdapter.selectedIndex = 1
            com.facebook.appevents.k.G(
                activity,
                binding.stylePreview,
                155,
                155
            )
            com.facebook.appevents.k.G(
                activity,
                binding.backgroundPreview,
                155,
                155
            )
            com.facebook.appevents.k.G(
                activity,
                binding.thumbnail,
                95,
                95
            )
        } else if (tab === binding.mediumTab) {
            sizeType = 2
            selectedTab = binding.mediumTab
            sizeName = "medium"
            binding.previewIcon1.setImageResource(R.mipmap.ic_widget_view0)
            binding.previewIcon2.setImageResource(R.mipmap.ic_widget_view2)
            binding.previewIcon3.setImageResource(R.mipmap.ic_widget_view4)
            styleAdapter.selectedIndex = 2
            backgroundAdapter.selectedIndex = 2
            com.facebook.appevents.k.G(
                activity,
                binding.stylePreview,
                300,
                155
            )
            com.facebook.appevents.k.G(
                activity,
                binding.backgroundPreview,
                300,
                155
            )
            com.facebook.appevents.k.G(
                activity,
                binding.thumbnail,
                95,
                95
            )
        } else {
            // Any tab other than small and medium ends up here, so it is handled as large.
            sizeType = 3
            selectedTab = binding.largeTab
            sizeName = "large"
            binding.previewIcon1.setImageResource(R.mipmap.ic_widget_view0)
            binding.previewIcon2.setImageResource(R.mipmap.ic_widget_view1)
            binding.previewIcon3.setImageResource(R.mipmap.ic_widget_view5)
            styleAdapter.selectedIndex = 3
            backgroundAdapter.selectedIndex = 3
            com.facebook.appevents.k.G(
                activity,
                binding.stylePreview,
                184,
                184
            )
            com.facebook.appevents.k.G(
                activity,
                binding.backgroundPreview,
                184,
                184
            )
            com.facebook.appevents.k.G(
                activity,
                binding.thumbnail,
                115,
                115
            )
        }
        // status true restores marks from the per-size picks, so the index 0 passed here is
        // ignored.
        var styles = styleList
        selectStyles(styles, true, 0)
        styleAdapter.update(styles)
        var backgrounds = backgroundList
        selectBackgrounds(backgrounds, true, 0)
        backgroundAdapter.update(backgrounds)
        val bundle = Bundle()
        bundle.putString("item", sizeName)
        AdEventReporter.logEvent(bundle, "A_Pet_WidgetPage_onClick")
    }

    /**
     * status true re-marks dataList for the current size by key; status false marks the entry at
     * index as the user's new pick. Both end by reloading the background preview.
     */
    internal fun selectBackgrounds(
        dataList: MutableList<PetWidgetBackgroundEntity>,
        status: Boolean,
        index: Int,
    ) {
        if (status) {
            var selected = false
            // Only the first match is marked; after that the selected flag makes the loop just
            // clear the rest. Example: entries A, B, C, no earlier small pick, and a saved small
            // key equal to B's: A is cleared, B is marked and stored as smallBackground and
            // selectedBackground, and C is cleared.
            for (entity in dataList) {
                entity.select = false
                if (selected) {
                    continue
                }
                when (sizeType) {
                    1 -> {
                        // A pick made earlier in this dialog wins over the saved key; the saved
                        // key is used only while the per-size field is null, and the entity it
                        // matches is then remembered there.
                        selected = if (smallBackground != null && smallBackground!!.key == entity.key) {
                            entity.select = true
                            true
                        } else if (smallBackground == null && petStatus.smallWidgetBackground == entity.key) {
                            smallBackground = entity
                            entity.select = true
                            true
                        } else {
                            continue
                        }
                    }

                    2 -> {
                        selected = if (mediumBackground != null && mediumBackground!!.key == entity.key) {
                            entity.select = true
                            true
                        } else if (mediumBackground == null && petStatus.mediumWidgetBackground == entity.key) {
                            mediumBackground = entity
                            entity.select = true
                            true
                        } else {
                            continue
                        }
                    }

                    3 -> {
                        selected = if (largeBackground != null && largeBackground!!.key == entity.key) {
                            entity.select = true
                            true
                        } else if (largeBackground == null && petStatus.largeWidgetBackground == entity.key) {
                            largeBackground = entity
                            entity.select = true
                            true
                        } else {
                            continue
                        }
                    }
                }
                // Reached only after a match, because non-matches continue above; if nothing
                // matches, every flag is cleared and selectedBackground keeps its old value.
                if (entity.select) {
                    selectedBackground = entity
                }
            }
        } else {
            // An index outside the list clears every flag and leaves the per-size field and
            // selectedBackground unchanged.
            for ((i, entity) in dataList.withIndex()) {
                entity.select = i == index
                if (i == index) {
                    when (sizeType) {
                        1 -> {
                            smallBackground = entity
                        }

                        2 -> {
                            mediumBackground = entity
                        }

                        3 -> {
                            largeBackground = entity
                        }
                    }
                    selectedBackground = entity
                }
            }
        }
        loadPreview(true)
    }

    /**
     * Follows the same rules as selectBackgrounds, applied to styles and their per-size fields,
     * and ends by reloading the style preview.
     */
    internal fun selectStyles(
        dataList: MutableList<PetWidgetStyleEntity>,
        status: Boolean,
        index: Int,
    ) {
        if (status) {
            var selected = false
            for (entity in dataList) {
                entity.select = false
                if (selected) {
                    continue
                }
                when (sizeType) {
                    1 -> {
                        // A style chosen earlier in this dialog wins; the saved petStatus key
                        // applies only while the per-size field is null.
                        selected = if (smallStyle != null && smallStyle!!.key == entity.key) {
                            entity.select = true
                            true
                        } else if (smallStyle == null && petStatus.smallWidgetStyle == entity.key) {
                            smallStyle = entity
                            entity.select = true
                            true
                        } else {
                            continue
                        }
                    }

                    2 -> {
                        selected = if (mediumStyle != null && mediumStyle!!.key == entity.key) {
                            entity.select = true
                            true
                        } else if (mediumStyle == null && petStatus.mediumWidgetStyle == entity.key) {
                            mediumStyle = entity
                            entity.select = true
                            true
                        } else {
                            continue
                        }
                    }

                    3 -> {
                        selected = if (largeStyle != null && largeStyle!!.key == entity.key) {
                            entity.select = true
                            true
                        } else if (largeStyle == null && petStatus.largeWidgetStyle == entity.key) {
                            largeStyle = entity
                            entity.select = true
                            true
                        } else {
                            continue
                        }
                    }
                }
                // If no style matches, all flags end up cleared and selectedStyle keeps whatever
                // it held before.
                if (entity.select) {
                    selectedStyle = entity
                }
            }
        } else {
            for ((i, entity) in dataList.withIndex()) {
                entity.select = i == index
                if (i == index) {
                    when (sizeType) {
                        1 -> smallStyle = entity
                        2 -> mediumStyle = entity
                        3 -> largeStyle = entity
                    }
                    selectedStyle = entity
                }
            }
        }
        loadPreview(false)
    }


    /**
     * status true loads the background preview, false the style preview. The current tab decides
     * which per-size entity is used and whether its small, medium or large link is read; if that
     * entity or link is null, url keeps its initial value.
     */
    private fun loadPreview(status: Boolean) {
        val activity = activity
        var url = ""
        if (status) {
            // Chosen by selectedTab rather than sizeType; the two are set together in selectTab. A
            // null selectedTab falls through to the large branch.
            if (selectedTab === binding.smallTab) {
                if (smallBackground != null && smallBackground!!.small != null) {
                    url = smallBackground!!.small!!
                }
            } else if (selectedTab === binding.mediumTab) {
                if (mediumBackground != null && mediumBackground!!.medium != null) {
                    url = mediumBackground!!.medium!!
                }
            } else {
                if (largeBackground != null && largeBackground!!.large != null) {
                    url = largeBackground!!.large!!
                }
            }
            // Glide is tied to the activity, and the image is transformed with CornerTransform
            // using cornerRadius pixels.
            Glide.with(activity).load(url)
                .transform(RoundCornerTransformation(cornerRadius)).into(binding.backgroundPreview)
        } else {
            if (selectedTab === binding.smallTab) {
                if (smallStyle != null && smallStyle!!.small != null) {
                    url = smallStyle!!.small!!
                }
            } else if (selectedTab === binding.mediumTab) {
                if (mediumStyle != null && mediumStyle!!.medium != null) {
                    url = mediumStyle!!.medium!!
                }
            } else {
                if (largeStyle != null && largeStyle!!.large != null) {
                    url = largeStyle!!.large!!
                }
            }
            // Same loading path as the background branch, but into stylePreview.
            Glide.with(activity).load(url)
                .transform(RoundCornerTransformation(cornerRadius)).into(binding.stylePreview)
        }
    }
}
