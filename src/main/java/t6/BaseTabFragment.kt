/*
 * Builds a home tab whose pager lists the categories of one resource type. onCreate gets the
 * category and billing view models, onCreateView looks up the views, and onViewCreated sets the
 * title and adapter and starts the first loadData. loadData runs in the view's lifecycle scope.
 * Each successful load replaces the adapter's categories and rebuilds the tab mediator. The empty
 * view's button calls loadData again, which is how a failed load is retried.
 */
package t6

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.icon.ThemeCategoryPagerAdapter
import app.pet.PetViewModelFactory
import app.result.Error
import app.result.SourceType
import app.result.Success
import app.viewmodel.CategoryViewModel
import billing.BillViewModel
import billing.BillViewModelFactory
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import kotlinx.coroutines.launch

/**
 * A home tab of one resource type: its title, the VIP card, a DIY button (hidden unless the tab
 * shows it) and the categories of the type as tabs over a pager of lists.
 */
abstract class BaseTabFragment : Fragment() {

    /**
     * Filled in onCreateView, so no code may read binding before the view exists.
     */
    class Binding(
        val root: View,
        val titleText: TextView,
        val diy: TextView,
        val cardView: CardView,
        val tabLayout: TabLayout,
        val contentLayout: FrameLayout,
        val pager: ViewPager2,
        val loading: ProgressBar,
        val empty: ListNoDataView,
    )

    /** Key of the tab ("Theme", "Widget", ...). */
    abstract val title: String

    /** Resource type the tab lists. */
    abstract val type: SourceType

    lateinit var binding: Binding
    /**
     * Both view models are made in onCreate, which returns early when there is no activity;
     * reading them before they are set throws.
     */
    lateinit var billModel: BillViewModel
    lateinit var contentModel: CategoryViewModel
    var pagerAdapter: ThemeCategoryPagerAdapter? = null
    /**
     * Kept so that each reload can detach the previous mediator before a new one attaches to the
     * same tab layout and pager.
     */
    private var mediator: TabLayoutMediator? = null

    /** Categories of the last successful load. */
    var list: List<CategoryInfo>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val act = activity ?: return
        // The factory receives type, so the model serves this tab's resource type; scoping it to
        // this fragment keeps one instance while the fragment lives.
        contentModel = ViewModelProvider(this, PetViewModelFactory(act.application, type))
            .get(CategoryViewModel::class.java)
        billModel = ViewModelProvider(this, BillViewModelFactory(0)).get(BillViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val root = inflater.inflate(R.layout.fragment_tab, container, false)
        binding = Binding(
            root,
            ViewCompat.requireViewById(root, R.id.tab_title),
            ViewCompat.requireViewById(root, R.id.tab_diy),
            ViewCompat.requireViewById(root, R.id.tab_vip_card),
            ViewCompat.requireViewById(root, R.id.tab_layout),
            ViewCompat.requireViewById(root, R.id.tab_content),
            ViewCompat.requireViewById(root, R.id.tab_pager),
            ViewCompat.requireViewById(root, R.id.tab_loading),
            ViewCompat.requireViewById(root, R.id.tab_empty),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val act = activity ?: return
        binding.titleText.setText(
            when (type) {
                SourceType.THEME -> R.string.str_init_style
                SourceType.WIDGET -> R.string.label_store_widget
                SourceType.CONTROL -> R.string.label_store_control
                else -> R.string.main_tab_home
            }
        )
        // Keeps one page on each side of the current one built, so a swipe to a neighbour finds
        // its list ready.
        binding.pager.offscreenPageLimit = 1
        pagerAdapter = ThemeCategoryPagerAdapter(act, type, false)
        binding.pager.adapter = pagerAdapter
        binding.empty.setButtonOnClickListener { loadData() }
        loadData()
    }

    /** Shows the spinner and loads the categories of [type] into the tabs and the pager. */
    fun loadData() {
        // The empty view and pager are hidden and the empty view is disabled, so its button cannot
        // start a second load before this one ends; the result undoes this.
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.pager.visibility = View.GONE
        binding.empty.isEnabled = false
        // The view lifecycle scope cancels the load when the view is destroyed, so the binding
        // writes after the suspend call only run on a live view.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = contentModel.load(type)
            binding.loading.visibility = View.GONE
            binding.empty.isEnabled = true
            @Suppress("UNCHECKED_CAST")
            val categories = (result as? Success<*>)?.data as? List<CategoryInfo>
            if (categories.isNullOrEmpty()) {
                // An Error shows the empty view, and so does a Success with an empty list
                // (categories is then non-null). Any other result leaves it hidden, and only the
                // tab strip becomes invisible.
                binding.empty.visibility = if (result is Error<*> || categories != null) View.VISIBLE else View.GONE
                showTabs(View.INVISIBLE)
                return@launch
            }
            // Set only on success, so a failed reload keeps the categories of the last good load.
            list = categories
            // The adapter gets the new list before notifyDataSetChanged, so the pager rebinds its
            // pages with it.
            pagerAdapter?.categories = categories
            pagerAdapter?.notifyDataSetChanged()
            binding.pager.visibility = View.VISIBLE
            showTabs(View.VISIBLE)
            // Only the newest mediator names the tabs, and its configurer reads the categories
            // captured for this load, so the titles match the adapter.
            mediator?.detach()
            mediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.text = categories[position].name
            }.also { it.attach() }
        }
    }

    /** A tab that hid its strip for good (the Control tab) keeps it hidden. */
    private fun showTabs(visibility: Int) {
        // After a failed load the strip is INVISIBLE and keeps its space; a later success makes it
        // VISIBLE again.
        if (binding.tabLayout.visibility != View.GONE) binding.tabLayout.visibility = visibility
    }
}
