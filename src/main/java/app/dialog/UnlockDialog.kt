/*
 * One dialog class with two layouts, chosen by the constructor. Mode 0 shows a tabbed, paged
 * gallery with a close button, an optional banner ad and a container that appears on the last
 * page. Mode 1 shows an unlock prompt whose action text is styled from an UnlockMode and whose
 * banner is released on detach. Each constructor passes its mode through withLayoutMode inside the
 * super call; setupLayout branches on pendingLayoutMode, while onCreate and onDetachedFromWindow
 * branch on the mode field.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.UnlockActionHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters.ImageView1ExpandViewHolder
import app.ads3.AdEventReporter
import app.bindings.CategoryBinding
import app.holders.ExpandableItemViewHolder
import app.ui.drawable.ErrorCallback
import app.views.ViewLookup
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import com.live.wallpaper.theme.background.launcher.free.model.UnlockMode
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle

class UnlockDialog : BaseDialog
{
    // Fixed by the constructor that ran: 0 for the gallery form, 1 for the unlock form.
    val mode: Int
    val unlockMode: UnlockMode?
    val callback: ErrorCallback?
    var unlockLevel: Int = 0
    // May be null, because the unlock constructor accepts a nullable handler.
    var unlockHandler: UnlockActionHandler? = null
    var showAd: Boolean = false
    // Created only by the gallery constructor. onPageSelected dereferences it with !!, which
    // relies on mode 0 always having it.
    var adapter: ImageView1ExpandViewHolder? = null

    // Only one of these two bindings is ever assigned, the one matching the layout mode; reading
    // the other throws.
    lateinit var mainBinding: CategoryBinding
    lateinit var unlockBinding: ExpandableItemViewHolder

    // withLayoutMode is evaluated as the argument of super, so pendingLayoutMode is already 1 when
    // the base constructor starts.
    constructor(activity: FragmentActivity, unlockMode: UnlockMode, unlockLevel: Int, unlockHandler: UnlockActionHandler?) : super(withLayoutMode(activity, 1))
    {
        this.mode = 1
        this.unlockMode = unlockMode
        this.unlockLevel = unlockLevel
        this.unlockHandler = unlockHandler
        this.callback = null
    }

    // Same pattern with mode 0; the adapter is created here for the pager in onCreate.
    constructor(activity: FragmentActivity, showAd: Boolean, callback: ErrorCallback?) : super(withLayoutMode(activity, 0))
    {
        this.mode = 0
        this.showAd = showAd
        val isBaseActivity = activity is BaseActivity
        this.adapter = ImageView1ExpandViewHolder()
        this.callback = callback
        this.unlockMode = null
    }

    override fun setupLayout(context: Context)
    {
        // mode is still unset here: setupLayout runs from the base constructor
        when (pendingLayoutMode)
        {
            // The gallery layout is inflated through CategoryBinding.inflate. Any other value
            // takes the manual lookup path below.
            0 ->
            {
                mainBinding = CategoryBinding.inflate(layoutInflater)
                setContentView(mainBinding.root as ConstraintLayout)
            }
            else ->
            {
                val view = layoutInflater.inflate(2131624272, null, false)
                // Moved forward before each lookup, so the thrown message names the first absent
                // view.
                var missingId = 2131427458
                val bannerView = ViewLookup.findChildViewById(2131427458, view) as AdNewMediumBannerView?
                if (bannerView != null)
                {
                    missingId = 2131427699
                    val button = ViewLookup.findChildViewById(2131427699, view) as Button?
                    if (button != null)
                    {
                        missingId = 2131427701
                        val secondaryButton = ViewLookup.findChildViewById(2131427701, view) as Button?
                        if (secondaryButton != null)
                        {
                            missingId = 2131427725
                            val primaryButton = ViewLookup.findChildViewById(2131427725, view) as Button?
                            if (primaryButton != null)
                            {
                                missingId = 2131429603
                                val tvAction = ViewLookup.findChildViewById(2131429603, view) as TextView?
                                if (tvAction != null)
                                {
                                    missingId = 2131429607
                                    val secondaryText = ViewLookup.findChildViewById(2131429607, view) as TextView?
                                    if (secondaryText != null)
                                    {
                                        missingId = 2131429643
                                        val textView = ViewLookup.findChildViewById(2131429643, view) as TextView?
                                        if (textView != null)
                                        {
                                            unlockBinding = ExpandableItemViewHolder(view as ConstraintLayout, bannerView, button,
                                                secondaryButton, primaryButton, tvAction, secondaryText, textView)
                                            setContentView(unlockBinding.root as ConstraintLayout)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only if some lookup returned null; unlockBinding is then left
                // unassigned.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Both branches call super.onCreate first and then read the binding made for their mode.
        when (mode)
        {
            0 ->
            {
                super.onCreate(savedInstanceState)
                val showAd = this.showAd
                // The banner is switched on only when showAd is true; otherwise its state is not
                // touched.
                if (showAd)
                {
                    (mainBinding.bannerView as AdNewBigMediumBannerView).setAdEnabled(showAd)
                }

                (mainBinding.closeView as ImageView).setOnClickListener(ClickListener(this, 0))
                (mainBinding.viewPager as ViewPager2).offscreenPageLimit = 2
                (mainBinding.viewPager as ViewPager2).setAdapter(adapter)
                // kind 11 of app.tabs.TabConfigurator: the tabs name the gallery's widget sizes
                val tabConfigurator = TabLayoutMediator.TabConfigurationStrategy { tab, position -> tab.setText(ImageView1ExpandViewHolder.SIZE_NAMES[position]) }
                // The adapter is already set on the pager above, and TabLayoutMediator.attach
                // requires that; tab titles come from the adapter's SIZE_NAMES by position.
                TabLayoutMediator(mainBinding.tabLayout as TabLayout, mainBinding.viewPager as ViewPager2, tabConfigurator).attach()

                // The first child of a ViewPager2 is its internal RecyclerView; the is-check skips
                // the call if it is some other view.
                val recyclerView = (mainBinding.viewPager as ViewPager2).getChildAt(0)
                if (recyclerView is RecyclerView)
                {
                    recyclerView.setOverScrollMode(2)
                }

                // kind 5 of app.handlers.PageCallback: the container shows on the gallery's last page
                (mainBinding.viewPager as ViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // For example, with three items the container is visible only at position 2
                    // and hidden on every other page.
                    override fun onPageSelected(position: Int) {
                        (mainBinding.container as ConstraintLayout).visibility = if (position == adapter!!.itemCount - 1) View.VISIBLE else View.GONE
                    }
                })
                (mainBinding.container as ConstraintLayout).visibility = View.GONE
                (mainBinding.actionButton as Button).setText(R.string.close)
                (mainBinding.actionButton as Button).setTextColor(ContextCompat.getColor(context, R.color.purple_700))
                (mainBinding.actionButton as Button).setBackgroundResource(R.drawable.outline)
                (mainBinding.actionButton as Button).setOnClickListener(ClickListener(this, 1))
                // Logged once each time a gallery-form dialog is created.
                AdEventReporter.logAdEvent("A_Wi_Diy_show")
            }
            else ->
            {
                super.onCreate(savedInstanceState)
                val tvAction = unlockBinding.tvAction as TextView
                // The !! holds in mode 1, because the unlock constructor takes a non-null
                // UnlockMode.
                tvAction.applyUnlockButtonStyle(unlockMode!!, unlockLevel)
                (unlockBinding.primaryButton as Button).setOnClickListener(ActionClickListener(this, 0))
                (unlockBinding.tvAction as TextView).setOnClickListener(ActionClickListener(this, 1))
                // One listener instance is shared, so the secondary button and the secondary text
                // both trigger action 2.
                val secondaryListener = ActionClickListener(this, 2)
                (unlockBinding.secondaryButton as Button).setOnClickListener(secondaryListener)
                (unlockBinding.secondaryText as TextView).setOnClickListener(secondaryListener)
            }
        }
    }

    override fun onDetachedFromWindow()
    {
        when (mode)
        {
            1 ->
            {
                super.onDetachedFromWindow()
                // The check covers the case where setupLayout threw before assigning the binding,
                // so release is called only on a banner that exists.
                if (::unlockBinding.isInitialized)
                {
                    (unlockBinding.bannerView as AdNewMediumBannerView).release()
                }
            }
            else -> super.onDetachedFromWindow()
        }
    }

    companion object
    {
        // the base constructor inflates the layout before the fields of this class are set
        private var pendingLayoutMode = 0

        /** Records the mode for setupLayout and returns the activity, so the call can sit in super(...). */
        private fun withLayoutMode(activity: FragmentActivity, mode: Int): FragmentActivity
        {
            // The value lives in the companion, so it is shared by every instance. setupLayout
            // sees whatever the most recent withLayoutMode call wrote.
            pendingLayoutMode = mode
            return activity
        }
    }
}
