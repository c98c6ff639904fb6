/*
 * Builds an information dialog from an inflated ConstraintLayout. setupLayout checks that each
 * required child exists, in a fixed order, and then wraps them in a CategoryBinding. onCreate
 * reads that binding. It fills the title and wires the close icon to dismiss. It also gives nine
 * text rows an OptionClickListener each, built from this dialog, the activity and a distinct
 * number. Because binding is lateinit, setupLayout has to finish before onCreate runs.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.bindings.CategoryBinding
import remoteconfig.FirebaseRemoteConfigManager as ConfigManager
import app.config.OptionClickListener
import app.views.ViewLookup
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * activity is handed to every OptionClickListener created in onCreate.
 */
class InfoDialog(val activity: Activity, val preferenceKey: String?, val titleRes: Int) : BaseDialog(activity)
{
    /**
     * Assigned only on the success path of setupLayout, so a failed lookup throws before anything
     * can read it.
     */
    lateinit var binding: CategoryBinding

    /**
     * Each lookup is nested inside the success of the one before it. The first absent view
     * therefore stops the chain, and no binding or content view is set.
     */
    override fun setupLayout(context: Context)
    {
        val view = layoutInflater.inflate(2131624269, null, false)
        // missingId is moved to the next ID just before each lookup. If, for example, the third
        // lookup returns null, it still holds that third ID when the message is built below.
        var missingId = 2131427582
        val extraView = ViewLookup.findChildViewById(2131427582, view)
        if (extraView != null)
        {
            missingId = 2131427584
            val firstText = ViewLookup.findChildViewById(2131427584, view) as TextView?
            if (firstText != null)
            {
                missingId = 2131427744
                val iconView = ViewLookup.findChildViewById(2131427744, view) as ImageView?
                if (iconView != null)
                {
                    missingId = 2131427922
                    val secondText = ViewLookup.findChildViewById(2131427922, view) as TextView?
                    if (secondText != null)
                    {
                        missingId = 2131428177
                        val thirdText = ViewLookup.findChildViewById(2131428177, view) as TextView?
                        if (thirdText != null)
                        {
                            missingId = 2131428522
                            val fourthText = ViewLookup.findChildViewById(2131428522, view) as TextView?
                            if (fourthText != null)
                            {
                                missingId = 2131428534
                                val fifthText = ViewLookup.findChildViewById(2131428534, view) as TextView?
                                if (fifthText != null)
                                {
                                    missingId = 2131428984
                                    // This child is only checked for presence; it is not passed
                                    // into the binding.
                                    if ((ViewLookup.findChildViewById(2131428984, view) as NestedScrollView?) != null)
                                    {
                                        missingId = 2131429007
                                        val sixthText = ViewLookup.findChildViewById(2131429007, view) as TextView?
                                        if (sixthText != null)
                                        {
                                            missingId = 2131429291
                                            val seventhText = ViewLookup.findChildViewById(2131429291, view) as TextView?
                                            if (seventhText != null)
                                            {
                                                missingId = 2131429391
                                                val eighthText = ViewLookup.findChildViewById(2131429391, view) as TextView?
                                                if (eighthText != null)
                                                {
                                                    missingId = 2131429554
                                                    val ninthText = ViewLookup.findChildViewById(2131429554, view) as TextView?
                                                    if (ninthText != null)
                                                    {
                                                        missingId = 2131429675
                                                        val tenthText = ViewLookup.findChildViewById(2131429675, view) as TextView?
                                                        if (tenthText != null)
                                                        {
                                                            // The root is cast directly, so a layout whose root
                                                            // is not a ConstraintLayout throws
                                                            // ClassCastException here instead of the
                                                            // missing-view message.
                                                            val layout = view as ConstraintLayout
                                                            // The order of the arguments must match the
                                                            // CategoryBinding constructor, because onCreate
                                                            // reads the children back through its fields.
                                                            binding = CategoryBinding(layout, extraView, firstText, iconView, secondText,
                                                                thirdText, fourthText, fifthText, sixthText, seventhText, eighthText,
                                                                ninthText, tenthText)
                                                            setContentView(layout)
                                                            // The early return skips the throw below, which is
                                                            // reached only when some lookup returned null.
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name, so the error names the view
        // that was absent.
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The title is the information string formatted with the text of titleRes as its argument.
        val title = context.getString(R.string.information, context.getString(titleRes))
        (binding.titleView as TextView).text = title

        (binding.closeView as ImageView).setOnClickListener { dismiss() }
        val instance = ConfigManager.getInstance()
        // Each of the nine rows gets its own OptionClickListener sharing this dialog and activity,
        // numbered 1 to 8 and 0 for the last row. The effect of each number is decided inside
        // OptionClickListener.
        val activity = this.activity
        (binding.firstItem as TextView).setOnClickListener(OptionClickListener(this, activity, 1))
        (binding.container as TextView).setOnClickListener(OptionClickListener(this, activity, 2))
        (binding.thirdItem as TextView).setOnClickListener(OptionClickListener(this, activity, 3))
        (binding.actionButton as TextView).setOnClickListener(OptionClickListener(this, activity, 4))
        (binding.bannerView as TextView).setOnClickListener(OptionClickListener(this, activity, 5))
        (binding.viewPager as TextView).setOnClickListener(OptionClickListener(this, activity, 6))
        (binding.seventhItem as TextView).setOnClickListener(OptionClickListener(this, activity, 7))
        (binding.eighthItem as TextView).setOnClickListener(OptionClickListener(this, activity, 8))
        (binding.tabLayout as TextView).setOnClickListener(OptionClickListener(this, activity, 0))
    }
}
