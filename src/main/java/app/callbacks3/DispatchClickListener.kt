/*
 * Routes a single click to one of many unrelated UI actions, selected by the integer kind fixed at
 * construction. Each branch casts target and payload to the types that branch expects, so whoever
 * builds the listener must pair kind with matching objects or the cast throws ClassCastException
 * at click time. Depending on kind, a branch plays an animation, forwards to a method on an
 * activity, adapter or holder, clears image slots, dismisses dialogs, opens another screen through
 * an Intent, or hands work to an ad flow. The listener keeps no state of its own between clicks;
 * each click reads target and payload afresh.
 */
package app.callbacks3

import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdEventReporter
import app.centercontroller.ControllerConfig
import gridviews.GridDndBinding
import itemviews.ControllerItemBinding
import debug.AdDebug
import app.handlers.ImageDragAdapter
import app.handlers.aiImageSaveCoroutine
import app.icon.IconInstallAction
import app.search.IconInstallConfig
import app.icon.CategoryRecommendHolder
import app.icon.IconItemViewHolder
import app.icon.SourceGridHolder
import app.icon.UploadModeAdapter
import app.pet.PetHatchStarter
import app.result.BannerType
import app.result.SourceType
import app.search.ThemeInstallFragment
import app.utils.MathUtils
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyDIYWidgetsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchSourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.model.BannerInfo
import com.live.wallpaper.theme.background.launcher.free.model.CategoryRecommend
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import iconpack.IconPack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import n6.LayoutAdapter
import app.ads.AdManager
import viewholders.GridControllerAdapter
import java.util.Collections

/**
 * Click listener that runs one of several UI actions, chosen by [kind],
 * on the given [target] and [payload].
 */
class DispatchClickListener(
    val kind: Int,
    val target: Any,
    val payload: Any
) : View.OnClickListener {

    /**
     * Any kind without a branch, such as 14, 15, 20 or 23, makes the click do nothing.
     */
    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                // Nothing to do for this binding.
            }
            5 -> {
                val adapter = target as GridControllerAdapter
                // While the adapter is in editing mode the click has no effect; otherwise the
                // binding's animation plays.
                if (!adapter.isEditing) {
                    val dataReceiver = payload as GridDndBinding
                    // When this config flag is set, the view is hidden before the animation
                    // starts.
                    if (ControllerConfig.hideIconOnClick) {
                        (dataReceiver.disturbText as ImageView).setVisibility(View.GONE)
                    }
                    (dataReceiver.doNotDisturb as AnimationImageView).playAnimation()
                }
            }
            6 -> {
                val adapter = target as GridControllerAdapter
                // Same editing check as kind 5, but nothing is hidden before the animation plays.
                if (!adapter.isEditing) {
                    val clickedBinding = payload as ControllerItemBinding
                    (clickedBinding.first as AnimationImageView).playAnimation()
                }
            }
            7 -> {
                val activity = target as AIActivity
                val text = payload as String
                activity.onOptionSelected(text)
            }
            8 -> {
                val activity = target as AIActivity
                // The ObjectRef is read at click time, so the logged item is whatever element
                // holds when the user taps, not when the listener was built.
                val text = payload as Ref.ObjectRef<*>
                activity.startCreate()
                val bundle: Bundle = Bundle()
                bundle.putString("item", text.element as String?)
                AdEventReporter.logEvent(bundle, "A_AI_Create_onClick")
            }
            9 -> {
                val activity = target as AIActivity
                val bitmap = payload as Bitmap
                // The UI is switched to its loading state before the save is launched, so progress
                // is visible while the bitmap is written off the main thread.
                activity.binding.actionButton.setEnabled(false)
                activity.binding.btn.setVisibility(View.GONE)
                activity.binding.loading.setVisibility(View.VISIBLE)
                // Running in the activity's lifecycleScope ties the save to the activity, so it is
                // cancelled if the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) { aiImageSaveCoroutine(activity, bitmap) }
                AdEventReporter.logAdEvent("A_AI_Pic_Install_onClick")
            }
            10 -> {
                val dialog = target as AlertDialog
                val activity = payload as DiyControlEditorActivity
                // The dialog is dismissed before the activity finishes.
                dialog.dismiss()
                activity.finish()
            }
            11 -> {
                val activity = target as IconPackDiyActivity
                // If controller is null the confirm step is skipped, but the dialog passed as
                // payload is still dismissed.
                activity.controller?.onConfirm()
                (payload as AlertDialog).dismiss()
            }
            12 -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
                val activity = payload as WidgetDiyActivity
                val n = activity.imageDragAdapter
                // Every slot is overwritten with an empty string rather than removed, so the list
                // keeps its length and each position stays in place.
                Collections.fill(n.images, "")
                n.notifyDataSetChanged()
                (activity.binding.imageList as RecyclerView).scrollToPosition(0)
                activity.loadPreview("")
                // After the reset the save button is enabled only if filledCount still reports
                // more than zero.
                activity.binding.saveButton.setEnabled(activity.imageDragAdapter.filledCount() > 0)
            }
            13 -> {
                val info = target as BannerInfo
                // Pet banners start the hatch flow in the hosting activity's scope, which requires
                // the adapter's context to be a FragmentActivity; every other type opens the
                // source list with the banner's relation key and type.
                if (info.type == SourceType.Pet.value) {
                    val activity = (payload as LayoutAdapter).context as FragmentActivity
                    activity.lifecycleScope.launch(block = PetHatchStarter("discover", activity, null))
                } else {
                    val context = view.context
                    val intent = Intent(view.context, SourceListActivity::class.java)
                    // NEW_TASK lets the start succeed even when the view's context is not an
                    // activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("key", info.relationKey)
                    intent.putExtra("type", info.type)
                    context.startActivity(intent)
                }
            }
            16 -> {
                val adapter = target as UploadModeAdapter
                val uploadMode = payload as FeedbackUploadMode
                // If no upload listener is set, the click is ignored.
                adapter.uploadListener?.invoke(uploadMode)
            }
            17 -> {
                // Three outcomes: with no network a toast is shown; if the second check fails, a
                // call is made and a different toast is shown; only when both pass does the
                // install run behind an ad.
                if (!MathUtils.isNetworkConnected(view.context)) {
                    Toast.makeText(view.context, 2132018368, Toast.LENGTH_LONG).show()
                } else if (!com.facebook.appevents.p_2.i(view.context)) {
                    com.facebook.appevents.p_2.C(view.context)
                    Toast.makeText(view.context, 2132018088, Toast.LENGTH_LONG).show()
                } else {
                    val adapter = target as IconItemViewHolder
                    // The scene name is the configured ad scene with "_install_icon" appended, so
                    // a scene of "home" becomes "home_install_icon".
                    AdManager.runWithAd(
                        adapter.activity,
                        "ad_icon_click",
                        IconInstallConfig.adScene + "_install_icon",
                        IconInstallAction(adapter, payload as IconPack, 0),
                    )
                }
            }
            18 -> {
                val stepClickListener = target as ImageDragAdapter.Holder
                val wallpaperPath = payload as String
                // The adapter's images are scanned for the first entry equal to the clicked path;
                // if none match, nothing changes.
                val unmodifiable = Collections.unmodifiableList((stepClickListener.adapter as ImageDragAdapter).images)
                if (unmodifiable != null) {
                    for (i in unmodifiable.indices) {
                        if (unmodifiable.get(i) == wallpaperPath) {
                            val e = stepClickListener.adapter as ImageDragAdapter
                            // The slot is blanked instead of removed so later items keep their
                            // indices, and only that row is rebound.
                            e.images.set(i, "")
                            e.notifyItemChanged(i)
                            // With no host activity only the list updates; otherwise the preview
                            // is cleared and the save button tracks the remaining filled count.
                            e.host?.let { activity ->
                                activity.loadPreview("")
                                activity.binding.saveButton.setEnabled(activity.imageDragAdapter.filledCount() > 0)
                            }
                            // Return ends onClick after the first match, so duplicate paths
                            // further on are left untouched.
                            return
                        }
                    }
                }
            }
            19 -> {
                val layoutInfo = target as LayoutInfo
                // The banner type chooses the destination: category and layout banners share one
                // screen, DIY banners open the widgets list, and pet banners start the hatch flow.
                when (layoutInfo.bannerType) {
                    BannerType.CATEGORY_KEY.value,
                    BannerType.LAYOUT_KEY.value -> {
                        val context = view.context
                        val intent = Intent(view.context, SourceListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("name", layoutInfo.name)
                        intent.putExtra("key", layoutInfo.bannerKey)
                        intent.putExtra("type", layoutInfo.bannerRelationType)
                        // is_layout is true only for LAYOUT_KEY, which lets the shared screen tell
                        // layout banners from category banners.
                        intent.putExtra(
                            "is_layout",
                            layoutInfo.bannerType == BannerType.LAYOUT_KEY.value
                        )
                        context.startActivity(intent)
                    }
                    BannerType.DIY_KEY.value -> {
                        val context = view.context
                        val intent = Intent(view.context, MyDIYWidgetsActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                    BannerType.Pet_KEY.value -> {
                        val activity = (payload as LayoutAdapter).context as FragmentActivity
                        // Same pet flow as kind 13, again requiring the adapter's context to be a
                        // FragmentActivity.
                        activity.lifecycleScope.launch(block = PetHatchStarter("discover", activity, null))
                    }
                    else -> {
                        val message =
                            "bannerType not support " + layoutInfo.bannerType
                        // Unsupported types are logged only when debugging is on; otherwise the
                        // click is silently ignored.
                        if (AdDebug.debugEnabled) {
                            Log.w("MixAdapter", message)
                        }
                    }
                }
            }
            21 -> {
                val recommend = target as CategoryRecommend
                val key = recommend.key
                // A recommendation without a key opens nothing.
                if (key != null) {
                    val fragment = payload as CategoryRecommendHolder
                    val context = fragment.context()
                    val intentContext = fragment.context()
                    val type = recommend.type
                    val title = recommend.name
                    val intent = Intent(intentContext, SearchSourceListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("EXTRA_TYPE", type)
                    intent.putExtra("EXTRA_CATEGORY_KEY", key)
                    intent.putExtra("EXTRA_TITLE", title)
                    // This source tag differs from kind 22's "search_result", so the opened list
                    // can tell which search entry point was used.
                    intent.putExtra("EXTRA_FROM", "search_recommend")
                    context.startActivity(intent)
                }
            }
            22 -> {
                val fragment = target as SourceGridHolder
                val key = fragment.keyword
                // Nothing opens unless the holder has a non-empty keyword.
                if (key != null && key.isNotEmpty()) {
                    val context = fragment.context()
                    val intentContext = fragment.context()
                    val type = (payload as SourceGroup).type
                    // The elvis fallback means a null keyword would be sent as an empty string,
                    // though the check above already excludes that.
                    val extraKey = fragment.keyword ?: ""
                    val intent = Intent(intentContext, SearchSourceListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("EXTRA_TYPE", type)
                    intent.putExtra("EXTRA_KEY", extraKey)
                    intent.putExtra("EXTRA_FROM", "search_result")
                    context.startActivity(intent)
                }
            }
            24 -> {
                val fragment = payload as ThemeInstallFragment
                val vm = fragment.resourceViewModel
                // The unlock key combines the fragment's key with "control".
                val targetName = AdManager.resourceKey(fragment.key, "control")
                // The first callback sets the clicked view's enabled state to the boolean it
                // receives; the second marks the fragment's adShown flag and refreshes its UI.
                val onSuccess = { enabled: Boolean -> view.isEnabled = enabled }
                val onFailure = { fragment.adShown = true; fragment.refreshUi() }
                // target must be a FragmentActivity here, while the fragment itself arrives as
                // payload.
                AdManager.unlockWithAd(
                    target as FragmentActivity,
                    vm,
                    targetName,
                    "theme_install_control_item_watermark",
                    onSuccess,
                    onFailure,
                    true,
                )
            }
        }
    }
}
