/*
 * Shows the wallpaper tab: a paged list of categories for either still or live wallpapers, with a
 * switch and two tab labels to choose between them. onCreate builds the category, billing and
 * basics view models. onCreateView looks up every required child view and builds the binding.
 * onViewCreated picks the starting type from a pending push target, then wires the listeners, the
 * pager callback and three LiveData observers. loadContent resets the screen to its loading state,
 * sets a fresh pager adapter for wallpaperType and starts the load coroutine. onDestroyView
 * removes the pager callback and any pending switch runnable, so nothing keeps running against an
 * old view.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import app.result.SourceType
import E6.PageChangeListener
import viewmodel.BasicsViewModel
import app.pet.PetViewModelFactory
import app.viewmodel.CategoryViewModel
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.model.PushTargetData
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import com.live.wallpaper.theme.background.launcher.free.ui.view.NavigatePagerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import m6.ButtonClickListener
import m6.PushHost
import m6.SwitchCheckedListener
import app.icon.ThemeCategoryPagerAdapter
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingState
import org.libpag.PAGView
import remoteconfig.FirebaseRemoteConfigManager
import q6.WallpaperBinding
import t6.ActivityClickListener
import t6.AiDialogCallback
import t6.FragmentClickListener
import t6.LiveDataObserver
import t6.LoadWallpapersAction
import app.handlers.ObserverAdapter
import t6.PagedTabFragment
import u6.AiStartDialog

class WallpaperFragment : PagedTabFragment() {

    lateinit var viewModel: CategoryViewModel
    lateinit var billModel: BillViewModel
    lateinit var binding: WallpaperBinding
    /**
     * Replaced by a new instance on every loadContent call, and that instance is set on the pager.
     */
    var pagerAdapter: ThemeCategoryPagerAdapter? = null
    /**
     * Starts as STILL_WALLPAPER and is set again in onViewCreated. loadContent marks the live tab
     * for any other value, and the switch is checked only for STILL_WALLPAPER.
     */
    var wallpaperType = SourceType.STILL_WALLPAPER
    /**
     * Compared with the activity's pending push tab to decide whether that push belongs to this
     * fragment.
     */
    val tabKey = "Wallpaper"
    /**
     * Holds the push target taken from the activity in onViewCreated, or null when none was
     * addressed to this tab.
     */
    var pushTargetData: PushTargetData? = null
    /**
     * Any runnable stored here is dropped from the switch's message queue in onDestroyView.
     */
    var switchRunnable: Runnable? = null
    var items: List<*>? = null
    lateinit var basicsModel: BasicsViewModel
    /**
     * One instance serves the whole fragment life, so the object registered in onViewCreated is
     * the same one unregistered in onDestroyView.
     */
    val pageChangeListener = PageChangeListener(this, 9)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factories need the activity's application, so without an attached activity the
        // method returns before any model is created.
        val act = activity ?: return
        // The factory receives wallpaperType as it stands at creation. That is the initial
        // STILL_WALLPAPER, because onViewCreated runs later.
        viewModel = ViewModelProvider(
            this,
            PetViewModelFactory(act.application, wallpaperType),
        ).get(CategoryViewModel::class.java)
        billModel =
            ViewModelProvider(this, BillViewModelFactory(0)).get(BillViewModel::class.java)
        basicsModel = ViewModelProvider(
            this,
            PetViewModelFactory(act.application, 7)
        ).get(BasicsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and without attaching; the fragment machinery attaches the
        // returned root.
        val inflate = inflater.inflate(R.layout.wallpaper, null, false)
        // i tracks the id being checked, and each failed check leaves the missing view's id here
        // for the exception message below.
        var i = R.id.aiImg
        val findViewById: ImageView? = ViewBindings.findChildViewById(inflate, i)
        if (findViewById != null) {
            val i2 = R.id.ai_pag_view
            val findViewById2: PAGView? = ViewBindings.findChildViewById(inflate, i2)
            if (findViewById2 != null) {
                val i3 = R.id.appBarLayout
                val findViewById3: AppBarLayout? = ViewBindings.findChildViewById(inflate, i3)
                if (findViewById3 != null) {
                    val i4 = R.id.bottomNavigate
                    val findViewById4: NavigatePagerView? =
                        ViewBindings.findChildViewById(inflate, i4)
                    if (findViewById4 != null) {
                        val i5 = R.id.close
                        val findViewById5: MaterialCardView? =
                            ViewBindings.findChildViewById(inflate, i5)
                        if (findViewById5 != null) {
                            val i6 = R.id.liveTab
                            val findViewById6: TextView? = ViewBindings.findChildViewById(inflate, i6)
                            if (findViewById6 != null) {
                                val i7 = R.id.no_data_view
                                val findViewById7: ListNoDataView? =
                                    ViewBindings.findChildViewById(inflate, i7)
                                if (findViewById7 != null) {
                                    val i8 = R.id.newTab
                                    val findViewById8: TextView? =
                                        ViewBindings.findChildViewById(inflate, i8)
                                    if (findViewById8 != null) {
                                        val i9 = R.id.progress_circular
                                        val findViewById9: ProgressBar? =
                                            ViewBindings.findChildViewById(inflate, i9)
                                        if (findViewById9 != null) {
                                            val i10 = R.id.pager
                                            val findViewById10: ViewPager2? =
                                                ViewBindings.findChildViewById(inflate, i10)
                                            if (findViewById10 != null) {
                                                val i11 = R.id.searchButton
                                                val findViewById11: TextView? =
                                                    ViewBindings.findChildViewById(inflate, i11)
                                                if (findViewById11 != null) {
                                                    val i12 = R.id.settingButton
                                                    val findViewById12: TextView? =
                                                        ViewBindings.findChildViewById(inflate, i12)
                                                    if (findViewById12 != null) {
                                                        val i13 = R.id.tabLayout
                                                        val findViewById13: TabLayout? =
                                                            ViewBindings.findChildViewById(
                                                                inflate,
                                                                i13
                                                            )
                                                        if (findViewById13 != null) {
                                                            val i14 = R.id.stillTab
                                                            val findViewById14: TextView? =
                                                                ViewBindings.findChildViewById(
                                                                    inflate,
                                                                    i14
                                                                )
                                                            if (findViewById14 != null) {
                                                                val i15 = R.id.switchCompat
                                                                val findViewById15: SwitchCompat? =
                                                                    ViewBindings.findChildViewById(
                                                                        inflate,
                                                                        i15
                                                                    )
                                                                if (findViewById15 != null) {
                                                                    // The root must be a CoordinatorLayout or this cast
                                                                    // throws. The app bar and close views must exist,
                                                                    // but they are not passed to the binding.
                                                                    binding = WallpaperBinding(
                                                                        inflate as CoordinatorLayout,
                                                                        findViewById,
                                                                        findViewById2,
                                                                        findViewById4,
                                                                        findViewById6,
                                                                        findViewById7,
                                                                        findViewById8,
                                                                        findViewById9,
                                                                        findViewById10,
                                                                        findViewById11,
                                                                        findViewById12,
                                                                        findViewById13,
                                                                        findViewById14,
                                                                        findViewById15
                                                                    )
                                                                    return binding.root
                                                                }
                                                                i = i15
                                                            } else {
                                                                i = i14
                                                            }
                                                        } else {
                                                            i = i13
                                                        }
                                                    } else {
                                                        i = i12
                                                    }
                                                } else {
                                                    i = i11
                                                }
                                            } else {
                                                i = i10
                                            }
                                        } else {
                                            i = i9
                                        }
                                    } else {
                                        i = i8
                                    }
                                } else {
                                    i = i7
                                }
                            } else {
                                i = i6
                            }
                        } else {
                            i = i5
                        }
                    } else {
                        i = i4
                    }
                } else {
                    i = i3
                }
            } else {
                i = i2
            }
        }
        // Reached only when a lookup failed. getResourceName turns i into a package:id/name
        // string, so a missing pager gives a message ending in id/pager.
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                inflate.resources.getResourceName(
                    i
                )
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the listener stops the old view's pager from calling into this fragment;
        // onViewCreated registers the listener again on the next view.
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
        // Drops any pending post of switchRunnable so it cannot run after its view is gone.
        binding.switchCompat.removeCallbacks(switchRunnable)
    }

    // Marks the selected tab, shows the loading state and reloads the pager for the current type.
    fun loadContent() {
        // The adapter and the load action both need the activity, so the method does nothing while
        // the fragment is detached.
        val act = activity ?: return
        // The selected tab gets bg_corners as its left drawable and the other tab's drawables are
        // cleared, so exactly one tab is marked.
        if (wallpaperType != SourceType.STILL_WALLPAPER) {
            binding.liveTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.bg_corners,
                0,
                0,
                0
            )
            binding.stillTab.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        } else {
            binding.liveTab.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            binding.stillTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.bg_corners,
                0,
                0,
                0
            )
        }
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.pager.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the tab strip's space, so the layout does not shift
        // when it reappears.
        binding.tabLayout.visibility = View.INVISIBLE
        // A new adapter on each call discards the pages built for the previous type.
        pagerAdapter = ThemeCategoryPagerAdapter(act, wallpaperType, false)
        binding.pager.adapter = pagerAdapter

        // Launched in the fragment's lifecycleScope, so the load is cancelled when the fragment is
        // destroyed, not merely when its view is.
        lifecycleScope.launch(block = LoadWallpapersAction(this, act))
    }

    override fun onResume() {
        super.onResume()
        // The AI entry is visible only while the remote config's user model switch is on. It is
        // checked on every resume, so a config change shows the next time the fragment resumes.
        binding.aiImg.visibility =
            if (FirebaseRemoteConfigManager.getInstance().getAiConfig(false).getUserModel().switch) View.VISIBLE else View.GONE
        if (FirebaseRemoteConfigManager.getInstance().getAiConfig(false).getUserModel().switch) {
            // The activity goes into an ObjectRef so the dialog callback receives the same holder
            // that is filled here.
            val context = Ref.ObjectRef<Context>()
            activity?.let {
                context.element = it
                // The AI start dialog is shown only once.
                if (!it.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("PREF_KEY_AI_POP", false)) {
                    val dialog = AiStartDialog()
                    // The dialog is not cancelable, so back presses and outside taps do not
                    // dismiss it.
                    dialog.setCancelable(false)
                    dialog.listener = AiDialogCallback(this, context)
                    dialog.show(parentFragmentManager, "ai_start_dialog")
                    // The flag is written right after show(), before the user responds, so later
                    // resumes skip the dialog however this one ends.
                    context.element.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("PREF_KEY_AI_POP", true).apply()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { act ->
            binding.pager.setOffscreenPageLimit(1)
            binding.switchCompat.setOnCheckedChangeListener(SwitchCheckedListener(this, 2))
            // Takes over the pending push target only when it was sent to this tab.
            pushTargetData = (act as? PushHost)?.let {
                // Reads the push target through MainActivity. On a match, the activity's field is
                // cleared so the push is consumed once and later readers see null.
                if (tabKey == (act as MainActivity).pushTargetData?.pushTab) {
                    val data = act.pushTargetData
                    act.pushTargetData = null
                    return@let data
                }
                null
            }
            // A push whose list key is Live opens the live type, and a missing push or any other
            // key falls back to still. For example, pushTab Wallpaper with list key Live gives
            // LIVE_WALLPAPER, the live tab selected and the switch unchecked.
            if (pushTargetData?.pushTargetListKey == "Live") {
                binding.liveTab.isSelected = true
                wallpaperType = SourceType.LIVE_WALLPAPER
            } else {
                wallpaperType = SourceType.STILL_WALLPAPER
                binding.stillTab.isSelected = true
            }

            // Set after the change listener is attached, so the listener also sees this initial
            // state whenever it differs from the inflated one.
            binding.switchCompat.isChecked = wallpaperType == SourceType.STILL_WALLPAPER
            binding.pager.registerOnPageChangeCallback(pageChangeListener)
            // Links the bottom navigator to the same pager whose page callback was just
            // registered.
            binding.navigatePager.setPager(binding.pager)

            binding.titleText.setText(R.string.home_live_name)
            binding.settingButton.setOnClickListener(FragmentClickListener(this, act, 0))
            binding.searchButton.setOnClickListener(ActivityClickListener(act, 3))
            binding.empty.setButtonOnClickListener(ButtonClickListener(this, 24))

            binding.aiImg.setOnClickListener(FragmentClickListener(this, act, 1))
            // Observed with viewLifecycleOwner, so these three observers are removed when the view
            // is destroyed and added again with the next view, never reaching an old binding.
            BillingState.vipState.observe(viewLifecycleOwner, ObserverAdapter(11, LiveDataObserver(this, 0)))
            FirebaseRemoteConfigManager.readyState.observe(viewLifecycleOwner, ObserverAdapter(11, LiveDataObserver(this, 1)))
            basicsModel.basicsData.observe(viewLifecycleOwner, ObserverAdapter(11, LiveDataObserver(this, 2)))
        }
    }

    companion object {
        /** Preferences file of the app's one-time flags. */
        private const val PREFS = "ad_mediation_prefs"
    }
}
