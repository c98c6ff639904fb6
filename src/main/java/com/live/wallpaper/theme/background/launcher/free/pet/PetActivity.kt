/*
 * Runs the pet room screen. onCreate builds the Binding, gives each of the three goods panels its
 * own GoodsAdapter keyed by the panel's root view, and then starts the billing and user-info
 * observers and the background and status loads. Incoming data lands in the activity's fields.
 * showStatus turns a status into the three gauge values and loads the pet once. refreshViews draws
 * the name, the picture, the gauges and the background from those fields. currentPanel is the
 * state most methods share: it picks the adapter that showGoods fills and the timestamp that
 * giftTaken compares. It must be set by selectPanel before the first user info arrives.
 */
package com.live.wallpaper.theme.background.launcher.free.pet

import adapter.ControllerActions
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.performSuspending
import app.ads3.AdEventReporter
import app.callbacks3.ResultMapper
import app.pet.Navigator
import app.pet.PetGetItemDialog
import app.pet.PetProgressAnimListener
import app.pet.PetRepository
import app.pet.PetViewModel
import app.pet.PetViewModelFactory
import app.pet.PetWidgetDialog
import app.pet.leadPropCoroutine
import app.pet.loadFavoriteFoods
import app.pet.loadPetCoroutine
import app.pet.loadPetStatus
import app.pet.loadUserInfo
import app.pet.startPet
import app.pet.useGoods
import app.wallpaper.ui.EventDispatcher
import billing.BillingState
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import holders.ExpandableItemHolder
import java.util.Calendar
import kotlin.random.Random
import kotlinx.coroutines.launch
import listui.ItemClickListener
import viewholders.BaseViewBinder

/**
 * The pet room: the hatched pet with its fullness, cleanliness and toilet gauges, the panels of
 * food (its favourite foods), washing and toilet goods, whose use changes the gauges and uses up
 * the item (an item the user has none of is got in PetGetItemDialog), the premium gift of goods,
 * the room backgrounds and the pet widget designer.
 */
class PetActivity : BaseActivity() {

    /** A goods panel of activity_pet. */
    class Panel(val root: View) {
        val list: RecyclerView = ViewCompat.requireViewById(root, R.id.pet_panel_list)
        val giftButton: TextView = ViewCompat.requireViewById(root, R.id.pet_panel_gift)
    }

    /** The views of activity_pet. */
    class Binding(val root: View) {
        /**
         * Each panel is found under the root, and Panel then looks up its list and gift button
         * inside that panel alone, so all three panels can reuse the same inner ids.
         */
        val foodPanel = Panel(ViewCompat.requireViewById(root, R.id.pet_food_panel))
        val cleanPanel = Panel(ViewCompat.requireViewById(root, R.id.pet_clean_panel))
        val toiletPanel = Panel(ViewCompat.requireViewById(root, R.id.pet_toilet_panel))
        val foodTab: View = ViewCompat.requireViewById(root, R.id.pet_room_food)
        val cleanTab: View = ViewCompat.requireViewById(root, R.id.pet_room_clean)
        val toiletTab: View = ViewCompat.requireViewById(root, R.id.pet_room_toilet)
        val nameText: TextView = ViewCompat.requireViewById(root, R.id.pet_room_name)
        val petImage: ImageView = ViewCompat.requireViewById(root, R.id.pet_room_pet)
        val backgroundImage: ImageView = ViewCompat.requireViewById(root, R.id.pet_room_background)
        val backgroundList: RecyclerView = ViewCompat.requireViewById(root, R.id.pet_room_backgrounds)
        val effectLayer: FrameLayout = ViewCompat.requireViewById(root, R.id.pet_room_effect)
        val widgetButton: View = ViewCompat.requireViewById(root, R.id.pet_room_widget)
        val backButton: View = ViewCompat.requireViewById(root, R.id.pet_room_back)
        val healthGauge = gauge(R.id.pet_room_health)
        val dirtyGauge = gauge(R.id.pet_room_dirty)
        val wasteGauge = gauge(R.id.pet_room_waste)

        /**
         * Each gauge view holds its own percent text, image and mask under the same three ids;
         * requireViewById throws if any of them is absent.
         */
        private fun gauge(id: Int): ExpandableItemHolder {
            val view = ViewCompat.requireViewById<View>(root, id)
            return ExpandableItemHolder(
                ViewCompat.requireViewById(view, R.id.pet_stat_percent),
                ViewCompat.requireViewById(view, R.id.pet_stat_image),
                ViewCompat.requireViewById(view, R.id.pet_stat_mask),
            )
        }
    }

    /** Pictures of the used goods falling over the pet. */
    class RainEffect(private val layer: FrameLayout) {
        /** Drops [count] × 5 copies of each drawable. */
        fun play(items: List<Pair<Int, Int>>) {
            val size = layer.resources.getDimensionPixelSize(R.dimen.pet_drop_size)
            // The repeat index restarts for each pair, so different goods drop at the same time.
            // For example, a pair with count 2 adds 10 drops, started 0, 80, …, 720 ms after play.
            for ((drawable, count) in items) repeat(count * 5) {
                val drop = ImageView(layer.context).apply { setImageResource(drawable) }
                layer.addView(drop, FrameLayout.LayoutParams(size, size))
                // maxOf keeps the bound at 1 or more, because Random.nextInt throws on a bound of
                // zero or less, as when the layer is not laid out yet or is narrower than a drop.
                drop.translationX = Random.nextInt(maxOf(1, layer.width - size)).toFloat()
                // Each drop removes itself from the layer when its fall ends, so finished drops
                // are not kept.
                drop.animate().translationY(layer.height.toFloat()).setStartDelay(it * 80L).setDuration(800L)
                    .withEndAction { layer.removeView(drop) }.start()
            }
        }
    }

    /**
     * Set in onCreate. Any use before that, such as a first read of fishRainEffect, throws.
     */
    lateinit var binding: Binding
    lateinit var petViewModel: PetViewModel
    /**
     * These stay null until set. goodsOf treats a null goods list as empty, and refreshViews draws
     * nothing while petStatus is null.
     */
    var userInfo: PetUserInfoEntity? = null
    var petStatus: PetStatusEntity? = null
    var petStatusList: List<PetStatusEntity>? = null
    var pets: List<PetEntity>? = null
    var washGoods: List<PetGoodsEntity>? = null
    var toiletGoods: List<PetGoodsEntity>? = null
    var favoriteFoods: List<PetGoodsEntity>? = null
    /** The goods of a panel's premium gift. */
    val foodLeadProps get() = favoriteFoods
    val cleanLeadProps get() = washGoods
    val toiletLeadProps get() = toiletGoods
    var currentPanel: View? = null
    /** The gauges: fullness, cleanliness and the need of the toilet, 0..100. */
    var health = 0
    var dirty = 0
    var waste = 0
    var isPlayAnimation = false
    /**
     * A Lazy, so the RainEffect is made on the first read of its value, by which time binding
     * exists.
     */
    val fishRainEffect = lazy { RainEffect(binding.effectLayer) }
    /** Lifts the gauges' mask by this many pixels. */
    var maskPaddingOffset = 0
    /**
     * Follows BillingState.vipState; a null value counts as not subscribed.
     */
    var isSubscribed = false
    val backgroundAdapter = GoodsAdapter()
    /**
     * Keyed by each panel's root view. selectPanel walks its keys to switch visibility, and
     * showGoods picks the open panel's adapter from it.
     */
    private val goodsAdapters = HashMap<View, GoodsAdapter>()
    /**
     * The last target fraction (0..1) of each gauge, so the next animation starts where the
     * previous one was headed.
     */
    private val gaugeValues = HashMap<ExpandableItemHolder, Float>()
    /**
     * The pet whose data was last loaded; showStatus compares keys so a new status for the same
     * pet does not load it again.
     */
    private var pet: PetEntity? = null
    private var fromWidget = false
    /**
     * Makes startPet run only once for this activity, even if the pet changes later.
     */
    private var started = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before Binding, whose lookups throw on views that are not
        // inflated.
        setContentView(R.layout.activity_pet)
        binding = Binding(requireViewById<View>(R.id.pet_room_root))
        petViewModel = ViewModelProvider(this, PetViewModelFactory(application, 0))[PetViewModel::class.java]
        fromWidget = intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
        binding.backButton.setOnClickListener { finish() }
        binding.widgetButton.setOnClickListener { openWidgetDesigner() }
        for (panel in listOf(binding.foodPanel, binding.cleanPanel, binding.toiletPanel)) {
            val adapter = GoodsAdapter()
            // Each adapter is captured for its own panel, and the clicked index is read from that
            // adapter's items as goods.
            adapter.listener = ItemClickListener { onGoodsClick(adapter.items[it] as PetGoodsEntity) }
            panel.list.layoutManager = GridLayoutManager(this, 4)
            panel.list.adapter = adapter
            goodsAdapters[panel.root] = adapter
            // All three gift buttons call takeGift, which works out from currentPanel which gift
            // is meant.
            panel.giftButton.setOnClickListener { takeGift() }
        }
        binding.foodTab.setOnClickListener { selectPanel(binding.foodPanel.root) }
        binding.cleanTab.setOnClickListener { selectPanel(binding.cleanPanel.root) }
        binding.toiletTab.setOnClickListener { selectPanel(binding.toiletPanel.root) }
        binding.backgroundList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.backgroundList.adapter = backgroundAdapter
        // the pet room's kind of EventDispatcher (its last branch; 12 reaches it): a tap chooses
        // the room's background, a premium one needs the pet subscription
        backgroundAdapter.listener = EventDispatcher(this, 12)
        // Runs before the observers start, so the food panel is open and currentPanel is set when
        // the first user info arrives.
        selectPanel(binding.foodPanel.root)
        BillingState.vipState.observe(this) { premium ->
            isSubscribed = premium == true
            showGift()
        }
        PetRepository.observePetUserInfo(currentUserId()).observe(this) { info ->
            userInfo = info
            // A new user info brings new item counts, so the open panel is refilled and the gift
            // buttons are checked again.
            showGoods(goodsOf(currentPanel))
            showGift()
            refreshViews()
        }
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val backgrounds = performSuspending(PetRepository.petDao.database, true, false, ResultMapper(28)) as List<PetBackgroundEntity>
            backgroundAdapter.update(backgrounds)
            refreshViews()
        }
        lifecycleScope.launch { loadPetStatus() }
        // A missing source extra is logged as an empty string.
        AdEventReporter.logEvent(Bundle().apply { putString("from", intent.getStringExtra(EXTRA_SOURCE).orEmpty()) }, "A_Pet_Room_Show")
    }

    fun currentUserId(): String = PetRepository.getOrCreateUserId()

    /** The user whose pet widgets show this pet. */
    fun widgetOwner(): String = currentUserId()

    suspend fun updatePetUserInfo(info: PetUserInfoEntity) = loadUserInfo(info)

    /** A new status of the pet: the gauges follow it; the first one also loads the pet's favourite foods and starts the pet. */
    fun showStatus(status: PetStatusEntity) {
        petStatus = status
        // The gauges show the values now: they fall (the need of the toilet rises) with the hours since each was last updated.
        health = Navigator.getHungryLevel(status.hungry, status.lastHungryUpdateTime)
        dirty = Navigator.getDirtyLevel(status.dirty, status.lastDirtyUpdateTime)
        waste = Navigator.getUrinationLevel(status.urination, status.lastUrinationUpdateTime)
        // The pet is matched by type. While pets is null nothing loads, and only the gauges and
        // views update.
        val current = pets?.firstOrNull { it.type == status.petType }
        if (current != null && current.key != pet?.key) {
            pet = current
            petViewModel.petLiveData.value = current
            lifecycleScope.launch {
                loadPetCoroutine(this@PetActivity, current.key)
                // pets is read again after loading, and the favourite foods come from the entity
                // with the same key in that fresh list.
                pets = PetRepository.observeAllPets()
                pets?.firstOrNull { it.key == current.key }?.let { loadFavoriteFoods(it) }
                if (!started) {
                    started = true
                    startPet(fromWidget)
                }
            }
        }
        // Runs whether or not a pet was found, so the gauges always follow the latest status.
        refreshViews()
    }

    /**
     * Any other panel, null included, maps to the favourite foods, and a null list becomes empty.
     */
    private fun goodsOf(panel: View?): List<PetGoodsEntity> = when (panel) {
        binding.cleanPanel.root -> washGoods
        binding.toiletPanel.root -> toiletGoods
        else -> favoriteFoods
    } ?: emptyList()

    private fun selectPanel(panel: View) {
        currentPanel = panel
        // Compared by identity, so only the chosen panel is visible.
        for (root in goodsAdapters.keys) root.visibility = if (root === panel) View.VISIBLE else View.GONE
        binding.foodTab.isSelected = panel === binding.foodPanel.root
        binding.cleanTab.isSelected = panel === binding.cleanPanel.root
        binding.toiletTab.isSelected = panel === binding.toiletPanel.root
        showGoods(goodsOf(panel))
        showGift()
    }

    /** Shows [list] in the open panel, each with the number of it the user has. */
    fun showGoods(list: List<PetGoodsEntity>) {
        val tools = userInfo?.tools.orEmpty()
        // Writes the count into the entities themselves. A key missing from tools gives 0, which
        // makes a click open the get-item dialog instead of using the item.
        list.forEach { it.count = tools[it.key] ?: 0 }
        // Nothing is updated while currentPanel has no adapter.
        goodsAdapters[currentPanel]?.update(list)
    }

    private fun onGoodsClick(goods: PetGoodsEntity) {
        if (goods.count > 0) {
            lifecycleScope.launch { useGoods(goods) }
        } else {
            PetGetItemDialog().apply {
                this.goods = goods
                // Level 0 gives item type 0 and any other level gives 1, the same split
                // GoodsAdapter uses for the premium mark.
                itemType = if (goods.level == 0) 0 else 1
            }.show(supportFragmentManager, "pet_get_item")
        }
    }

    /**
     * A premium user's gift of the open panel's goods, once a slot: the noon gift from 12:00, the
     * evening gift from 19:00 until the next noon.
     */
    private fun takeGift() {
        val info = userInfo ?: return
        if (!isSubscribed || giftTaken(info)) return
        // The flag is true from 12:00 to 18:59 (the noon gift) and false otherwise; at 20:00, for
        // example, it is false.
        lifecycleScope.launch { leadPropCoroutine(this@PetActivity, info, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) in 12..18) }
    }

    private fun giftTaken(info: PetUserInfoEntity): Boolean {
        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        // A clone, so now keeps the current time. At 15:30, for example, the slot starts today at
        // 12:00:00.000, and at 22:00 it starts today at 19:00.
        val slotStart = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, if (hour in 12..18) 12 else 19)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Before noon the evening slot is still open, so at 09:00 it starts at 19:00
            // yesterday, and a gift taken at 20:00 yesterday still counts as taken.
            if (hour < 12) add(Calendar.DAY_OF_YEAR, -1)
        }.timeInMillis
        // Each panel has its own timestamp, so taking the food gift leaves the clean and toilet
        // gifts open.
        val taken = when (currentPanel) {
            binding.cleanPanel.root -> info.vipCleanLeadPropTime
            binding.toiletPanel.root -> info.vipToiletLeadPropTime
            else -> info.vipFoodLeadPropTime
        }
        // A gift taken exactly at the slot's start counts as taken.
        return taken >= slotStart
    }

    private fun showGift() {
        val info = userInfo
        for (panel in listOf(binding.foodPanel, binding.cleanPanel, binding.toiletPanel)) {
            // giftTaken reads the open panel's time, so all three buttons follow that panel; only
            // the open panel is on screen.
            panel.giftButton.visibility = if (isSubscribed && info != null && !giftTaken(info)) View.VISIBLE else View.GONE
        }
    }

    private fun openWidgetDesigner() {
        // The designer opens only after both the status and the pet are known.
        val status = petStatus ?: return
        val current = pet ?: return
        PetWidgetDialog(this, widgetOwner(), current, status).show()
    }

    /** The pet's name, picture and gauges, and the room's background. */
    fun refreshViews() {
        // Nothing is drawn until the first status arrives.
        val status = petStatus ?: return
        binding.nameText.text = status.nickName
        // The state picture is used only when its file exists and Navigator.petKey is this pet's
        // key; otherwise the pet's thumbnail is loaded.
        val image = Navigator.getPetStateImageFile(health, dirty, waste)?.takeIf { it.exists() && Navigator.petKey == pet?.key }
        Glide.with(this).load(image ?: pet?.thumbUrl).into(binding.petImage)
        animateGauge(binding.healthGauge, health, Color.rgb(0xFF, 0x8F, 0x00))
        animateGauge(binding.dirtyGauge, dirty, Color.rgb(0x29, 0xB6, 0xF6))
        animateGauge(binding.wasteGauge, waste, Color.rgb(0x8D, 0x6E, 0x63))
        // The background is matched by key to the user's chosen one; without a match the current
        // image stays.
        val background = backgroundAdapter.items.firstOrNull { (it as PetBackgroundEntity).key == userInfo?.petBackground } as PetBackgroundEntity?
        if (background != null) Glide.with(this).load(background.bgPet).into(binding.backgroundImage)
    }

    /** Fills [gauge] from its last value to [value] percent (PetProgressAnimListener). */
    private fun animateGauge(gauge: ExpandableItemHolder, value: Int, color: Int) {
        // Clamped to a fraction: 45 gives 0.45, and 150 gives 1.0.
        val to = value.coerceIn(0, 100) / 100f
        val from = gaugeValues[gauge] ?: 0f
        // The first call for a gauge always animates, even to 0, because its key is not stored
        // yet; after that an unchanged value is skipped.
        if (from == to && gaugeValues.containsKey(gauge)) return
        // Stored before the animation runs, so a call during it starts from this target rather
        // than from the frame on screen.
        gaugeValues[gauge] = to
        val size = resources.getDimensionPixelSize(R.dimen.pet_gauge_size)
        // New bitmaps are made on every call. shown is the bitmap the update listener draws into
        // through the Canvas passed with it.
        val empty = circle(size, Color.rgb(0xE0, 0xE0, 0xE0))
        val full = circle(size, color)
        val shown = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val rect = Rect(0, 0, size, size)
        ValueAnimator.ofFloat(from, to).apply {
            duration = 400L
            addUpdateListener(
                PetProgressAnimListener(size.toFloat(), Canvas(shown), empty, rect, RectF(rect), Paint(), full, gauge, shown, this@PetActivity)
            )
            start()
        }
    }

    private fun circle(size: Int, color: Int): Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also {
        // A radius of half the size fills the square bitmap, and its corners stay transparent.
        Canvas(it).drawCircle(size / 2f, size / 2f, size / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color })
    }

    /** Goods (or backgrounds): a picture, a premium mark and the number the user has. */
    class GoodsAdapter : ControllerActions() {
        /**
         * One view type. bindViews does nothing, and the views are looked up again on each bind.
         */
        override fun onCreateViewHolder(index: Int): BaseViewBinder = object : BaseViewBinder(1) {
            override fun getLayoutId() = R.layout.item_pet_goods

            override fun bindViews() = Unit

            override fun bindData(position: Int, data: Any?) {
                // An item with no view is not bound.
                val view = itemView ?: return
                val image = ViewCompat.requireViewById<ImageView>(view, R.id.pet_item_image)
                val vip = ViewCompat.requireViewById<View>(view, R.id.pet_item_vip)
                val text = ViewCompat.requireViewById<TextView>(view, R.id.pet_item_text)
                if (data is PetGoodsEntity) {
                    Glide.with(view).load(data.thumbUrl).into(image)
                    // INVISIBLE keeps the mark's space, so the items of a row stay aligned.
                    vip.visibility = if (data.level != 0) View.VISIBLE else View.INVISIBLE
                    // The count is the one showGoods wrote from the user's tools.
                    text.text = view.context.getString(R.string.pet_tools_count, data.count)
                } else if (data is PetBackgroundEntity) {
                    Glide.with(view).load(data.bgPet).into(image)
                    vip.visibility = if (data.level != 0) View.VISIBLE else View.INVISIBLE
                    // Backgrounds show their name in place of a count.
                    text.text = data.name
                }
            }
        }
    }

    companion object {
        private const val EXTRA_SOURCE = "from"
        private const val EXTRA_FROM_WIDGET = "from_widget"

        /** Opens the pet room; [source] says where from. */
        @JvmStatic
        fun startPetActivity(context: Context, source: String, fromWidget: Boolean) {
            val intent = Intent(context, PetActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_FROM_WIDGET, fromWidget)
            // startActivity from a non-activity context throws unless the new-task flag is set.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
