/*
 * Shows a bottom dialog listing apps through a lazily provided adapter used as an AppListAdapter,
 * with an empty-state text when the given list is empty. setupLayout builds the view binding from
 * BaseDialog's constructor, and onCreate then wires click listeners, the layout manager, spacing
 * and the adapter data. An empty list also starts a background load of installed apps in the
 * shared IconPackRepository, guarded by its isLoadingApps flag so a load already marked as running
 * is not started again.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DelegatingListener
import app.download.MultiCallbackTask
import app.icon.AppListAdapter
import app.icon.SpacingItemDecoration
import holder.ExpandableItemHolder
import iconpack.IconPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppPickerDialog(
    activity: FragmentActivity,
    appList: MutableList<AppInfoBean>,
    viewModel: androidx.lifecycle.D_2,
    callback: MultiCallbackTask?
) : BaseDialog(activity) {

    private lateinit var binding: ExpandableItemHolder
    private val appList: List<AppInfoBean?> = appList
    private val owner: androidx.lifecycle.D_2 = viewModel
    private val listener: MultiCallbackTask? = callback

    private val adapter: Lazy<Any> = lazy(com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2(this, 2))

    /**
     * Called from BaseDialog's init, before appList, owner and listener are assigned, so it may
     * touch only the inflated views and binding; id always holds the view just looked up, so the
     * exception names the first missing one.
     */
    override fun setupLayout(context: Context) {
        val view = layoutInflater.inflate(2131624263, null, false)
        var id = 2131427495
        val emptyText = Ld.b_2.t(2131427495, view) as TextView?
        if (emptyText != null) {
            val layout = view as ConstraintLayout
            id = 2131427500
            if (Ld.b_2.t(2131427500, view) as TextView? != null) {
                id = 2131427788
                val closeImage = Ld.b_2.t(2131427788, view) as ImageView?
                if (closeImage != null) {
                    id = 2131427833
                    val divider = Ld.b_2.t(2131427833, view)
                    if (divider != null) {
                        id = 2131429271
                        val recyclerView = Ld.b_2.t(2131429271, view) as RecyclerView?
                        if (recyclerView != null) {
                            binding = ExpandableItemHolder(layout, emptyText, layout, closeImage, divider, recyclerView, 11)
                            setContentView(layout)
                            return
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.closeImage as ImageView).setOnClickListener(AiUnlockCoroutine(this, 0))
        (binding.appPicker as ConstraintLayout).setOnClickListener(AiUnlockCoroutine(this, 1))
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(context)
        val spacing = com.mbridge.msdk.advanced.manager.e_2.l(context, 1, 8).toInt()
        (binding.recyclerView as RecyclerView).addItemDecoration(
            SpacingItemDecoration(
                spacing,
                0
            )
        )
        (binding.recyclerView as RecyclerView).adapter = adapter.value as AppListAdapter
        (adapter.value as AppListAdapter).onItemClickListener = DelegatingListener(this, 6)
        (binding.emptyText as TextView).visibility = if (appList.isEmpty()) View.VISIBLE else View.GONE

        // nothing to show yet: start loading once in the background
        if (appList.isEmpty()) {
            // Reuses the shared repository or creates one and stores it as the instance, so later
            // callers see the same loading flag.
            val repository = IconPackRepository.instance
                ?: IconPackRepository(2).also { IconPackRepository.instance = it }
            val context = context
            if (!repository.isLoadingApps) {
                // Set before launching, on the calling thread, so another dialog opened while the
                // load is pending skips starting a second one.
                repository.isLoadingApps = true
                // GlobalScope ties the load to no lifecycle, so it keeps running after this dialog
                // is dismissed.
                GlobalScope.launch(Dispatchers.IO) {
                    repository.loadInstalledApps(context)
                }
            }
        }
        (adapter.value as AppListAdapter).setData(appList)
        (binding.appPicker as ConstraintLayout).visibility = View.VISIBLE
    }
}
