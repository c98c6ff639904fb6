package app.callbacks3

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adlog.AdLog
import ads.video.AdPlayer
import app.ads3.AdEventReporter
import app.callbacks2.CallbackDispatcher
import app.callbacks2.UnitFunction
import app.centercontroller.ControllerConfig
import app.common.ActivityLauncher
import app.common.GridDndBinding
import app.configeditor.ButtonViewHolder
import app.configeditor.ItemAdapter
import app.configeditor.ItemViewHolder
import app.controller.ControllerItemBinding
import debug.AdDebug
import app.entries.IconEntry
import app.handlers.AiImageSaveCoroutine
import app.handlers.ImageDragAdapter
import app.icon.IconInstallAction
import app.icon.IconItemViewHolder
import app.icon.ImageItemAdapter
import app.icon.ImageItemViewHolder
import app.icon.ItemBinder
import app.icon.MixAdapter
import app.icon.PopupOptionAdapter
import app.icon.PopupOptionViewHolder
import app.icon.RecommendBinder
import app.icon.SearchResultBinder
import app.icon.UploadModeAdapter
import app.items.ActionItem
import app.items.ListItem
import app.mediasource.VideoMediaSource
import app.pet.PetHatchStarter
import app.result.BannerType
import app.result.SourceType
import app.search.PlacementConfig
import app.search.ResourceListFragment
import app.search.ThemeInstallAction
import app.search.ThemeInstallCallback
import app.search.ThemeInstallFragment
import app.search.ThemeInstallFragment2
import app.search.UnlockCallback
import app.search.WallpaperFragment
import app.themes.ThemeAdapterFactory
import app.unlock.UnlockAction
import app.util.MathUtils
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.inmobi.media.wj
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FavoritesDetailsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyDIYWidgetsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchSourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetDiyActivity
import com.live.wallpaper.theme.background.launcher.free.model.BannerInfo
import com.live.wallpaper.theme.background.launcher.free.model.CategoryRecommend
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import com.elbelix.plugin.views.RoundedCornerImageView
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import io.bidmachine.nativead.view.VideoPlayerActivity
import iconpack.IconPack
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ads.AdManager
import viewholders.BaseViewBinder
import viewholders.BindingItem
import viewholders.ControllerBinder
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

    constructor(target: BaseViewBinder, payload: BindingItem, marker: Int) : this(4, target, payload)

    /**
     * This constructor always selects kind 4, whose branch does nothing, so clicks on listeners
     * built this way take no action.
     */
    override fun onClick(view: View) {
        // Each branch casts target and payload to the types it expects, so a kind paired with the
        // wrong objects throws ClassCastException on click, not when the listener is built.
        when (kind) {
            0 -> {
                val adapter = target as wj
                val item = payload as Image
                wj.a(adapter, item, view)
            }
            1 -> {
                val holder = target as ItemViewHolder
                val adapterPosition = holder.bindingAdapterPosition
                // The position is NO_POSITION while the holder is being removed or not yet laid
                // out; the check keeps -1 from being used as a list index.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val adapter = payload as ItemAdapter
                    val items = (adapter.differ as androidx.recyclerview.widget.h_2).f
                    val item = items[adapterPosition] as ListItem
                    item.expanded = !item.expanded
                    // Passing "expand" as the payload lets the adapter rebind only the expand
                    // state instead of rebinding the whole row.
                    adapter.notifyItemChanged(adapterPosition, "expand")
                }
            }
            2 -> {
                val holder = payload as ItemViewHolder
                val evaluator = target as EditText
                // The value is read back from the holder's valueText, not from the edit field, so
                // the field is reset to the value the row shows.
                val originalValue = (holder.binding.valueText as TextView).text.toString()
                val parsed = b_2.y(originalValue)
                evaluator.setText(parsed)
                Toast.makeText(view.context, "restored to original value", Toast.LENGTH_SHORT).show()
            }
            3 -> {
                val holder = target as ButtonViewHolder
                val position: Int = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val adapter = payload as ItemAdapter
                    val item = adapter.itemAt(position) as ActionItem
                    (adapter.onItemClick as CallbackDispatcher).invoke(item.value)
                }
            }
            4 -> {
                // Nothing to do for this binding.
            }
            5 -> {
                val adapter = target as ControllerBinder
                // While the binder is in editing mode, clicks on controller items do nothing.
                if (!adapter.isEditing) {
                    val dataReceiver = payload as GridDndBinding
                    // The icon is hidden only when hideIconOnClick is set; otherwise it stays
                    // visible while the animation plays.
                    if (ControllerConfig.hideIconOnClick) {
                        (dataReceiver.iconView as ImageView).setVisibility(View.GONE)
                    }
                    (dataReceiver.animationView as AnimationImageView).playAnimation()
                }
            }
            6 -> {
                val adapter = target as ControllerBinder
                if (!adapter.isEditing) {
                    val clickedBinding = payload as ControllerItemBinding
                    (clickedBinding.animationView as AnimationImageView).playAnimation()
                }
            }
            7 -> {
                val activity = target as AIActivity
                val text = payload as String
                activity.onOptionSelected(text)
            }
            8 -> {
                val activity = target as AIActivity
                // The text is read from the ref when the click happens, so the event logs the
                // current element; a null element is stored as a null string.
                val text = payload as Ref.ObjectRef<*>
                activity.startCreate()
                val bundle: Bundle = Bundle()
                bundle.putString("item", text.element as String?)
                AdEventReporter.logEvent(bundle, "A_AI_Create_onClick")
            }
            9 -> {
                val activity = target as AIActivity
                val bitmap = payload as Bitmap
                // The button is disabled and the progress shown before the save starts, so it
                // cannot be pressed again while the save runs on the IO dispatcher.
                activity.binding.installButton.setEnabled(false)
                activity.binding.installIcon.setVisibility(View.GONE)
                activity.binding.installProgress.setVisibility(View.VISIBLE)
                // The save is tied to the activity's lifecycleScope and is cancelled if the
                // activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO, block = AiImageSaveCoroutine(activity, bitmap, null))
                AdEventReporter.logAdEvent("A_AI_Pic_Install_onClick")
            }
            10 -> {
                val dialog = target as AlertDialog
                val activity = payload as DiyControlEditorActivity
                // The dialog is dismissed before the activity finishes so its window is not left
                // attached to a finishing activity.
                dialog.dismiss()
                activity.finish()
            }
            11 -> {
                val activity = target as IconPackDiyActivity
                // With no controller the confirm step is skipped, but the dialog is still
                // dismissed.
                activity.controller?.onConfirm()
                (payload as AlertDialog).dismiss()
            }
            12 -> {
                val dialog = target as AlertDialog
                dialog.dismiss()
                val activity = payload as WidgetDiyActivity
                val n = activity.imageDragAdapter
                // Every slot is set to "" in place; the list keeps its size, and
                // notifyDataSetChanged redraws all slots.
                Collections.fill(n.images, "")
                n.notifyDataSetChanged()
                (activity.binding.imageList as RecyclerView).scrollToPosition(0)
                activity.setPreviewImage("")
                // Saving stays possible only while the adapter still counts at least one filled
                // slot.
                activity.binding.saveButton.setEnabled(activity.imageDragAdapter.filledCount() > 0)
            }
            13 -> {
                val info = target as BannerInfo
                // The pet flow runs in the lifecycle scope of the adapter's host, which must be a
                // FragmentActivity or the cast fails.
                if (info.getType() == SourceType.Pet.value) {
                    val activity = (payload as MixAdapter).context as FragmentActivity
                    activity.lifecycleScope.launch(block = PetHatchStarter("discover", activity, null))
                } else {
                    val context = view.context
                    val intent = Intent(view.context, SourceListActivity::class.java)
                    // NEW_TASK is needed because view.context need not be an Activity, and
                    // starting an activity from a non-Activity context without it throws.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("key", info.getRelationKey())
                    intent.putExtra("type", info.getType())
                    context.startActivity(intent)
                }
            }
            14 -> {
                val adapter = target as ImageItemAdapter
                val holder = payload as ImageItemViewHolder
                adapter.onImageClick?.invoke(holder.binding.imageView as RoundedCornerImageView)
            }
            15 -> {
                val adapter = target as ItemBinder
                val context = adapter.context()
                val intentContext = adapter.context()
                // The value is held as a Number and narrowed with toInt, so a Long 5 becomes 5 and
                // a Double 3.9 becomes 3.
                val type = ((payload as IconEntry).value as Number).toInt()
                val intent = Intent(intentContext, FavoritesDetailsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("EXTRA_TYPE", type)
                context.startActivity(intent)
            }
            16 -> {
                val adapter = target as UploadModeAdapter
                val uploadMode = payload as FeedbackUploadMode
                adapter.uploadListener?.invoke(uploadMode)
            }
            17 -> {
                // The checks run in order: network first, then p_2.i. When the second check fails,
                // p_2.C is called and a message is shown. The install starts only when both checks
                // pass.
                if (!MathUtils.isNetworkConnected(view.context)) {
                    Toast.makeText(view.context, 2132018368, Toast.LENGTH_LONG).show()
                } else if (!com.facebook.appevents.p_2.i(view.context)) {
                    com.facebook.appevents.p_2.C(view.context)
                    Toast.makeText(view.context, 2132018088, Toast.LENGTH_LONG).show()
                } else {
                    val adapter = target as IconItemViewHolder
                    AdManager.runWithAd(
                        adapter.host,
                        "ad_icon_click",
                        PlacementConfig.prefix + "_install_icon",
                        IconInstallAction(adapter, payload as IconPack, 0),
                    )
                }
            }
            18 -> {
                val stepClickListener = target as ItemBinder
                val wallpaperPath = payload as String
                // The read-only view reflects the live list, so the writes through e.images below
                // show up in it.
                val unmodifiable = Collections.unmodifiableList((stepClickListener.adapter as ImageDragAdapter).images)
                if (unmodifiable != null) {
                    for (i in unmodifiable.indices) {
                        // Only the first slot equal to the path is cleared, and the return ends
                        // the click there. If no slot matches, nothing changes.
                        if (unmodifiable.get(i) == wallpaperPath) {
                            val e = stepClickListener.adapter as ImageDragAdapter
                            e.images.set(i, "")
                            e.notifyItemChanged(i)
                            e.listener?.let { dispatcher ->
                                val activity = dispatcher.host as WidgetDiyActivity
                                activity.setPreviewImage("")
                                activity.binding.saveButton.setEnabled(activity.imageDragAdapter.filledCount() > 0)
                            }
                            return
                        }
                    }
                }
            }
            19 -> {
                val layoutInfo = target as LayoutInfo
                when (layoutInfo.getBannerType()) {
                    // Category and layout banners open the same list screen; the is_layout extra
                    // tells them apart.
                    BannerType.CATEGORY_KEY.value,
                    BannerType.LAYOUT_KEY.value -> {
                        val context = view.context
                        val intent = Intent(view.context, SourceListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("name", layoutInfo.getName())
                        intent.putExtra("key", layoutInfo.getBannerKey())
                        intent.putExtra("type", layoutInfo.getBannerRelationType())
                        intent.putExtra(
                            "is_layout",
                            layoutInfo.getBannerType() == BannerType.LAYOUT_KEY.value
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
                        val activity = (payload as MixAdapter).context as FragmentActivity
                        activity.lifecycleScope.launch(block = PetHatchStarter("discover", activity, null))
                    }
                    else -> {
                        // Unknown banner types are ignored; the warning is logged only when
                        // AdDebug is enabled.
                        val message =
                            "bannerType not support " + layoutInfo.getBannerType()
                        if (AdDebug.debugEnabled) {
                            Log.w("MixAdapter", message)
                        }
                    }
                }
            }
            20 -> {
                val adapter = target as PopupOptionAdapter
                val holder = payload as PopupOptionViewHolder
                adapter.selectionListener.onOptionSelected(holder.adapterPosition, true)
                // The selection is reported before the popup closes.
                adapter.popup.dismiss()
            }
            21 -> {
                val recommend = target as CategoryRecommend
                val key = recommend.getKey()
                // A recommendation without a key opens nothing.
                if (key != null) {
                    val fragment = payload as RecommendBinder
                    val context = fragment.context()
                    val intentContext = fragment.context()
                    val type = recommend.getType()
                    val title = recommend.getName()
                    val intent = Intent(intentContext, SearchSourceListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("EXTRA_TYPE", type)
                    intent.putExtra("EXTRA_CATEGORY_KEY", key)
                    intent.putExtra("EXTRA_TITLE", title)
                    intent.putExtra("EXTRA_FROM", "search_recommend")
                    ActivityLauncher.start(context, intent)
                }
            }
            22 -> {
                val fragment = target as SearchResultBinder
                val key = fragment.keyword
                // Clicks with a null or empty keyword are ignored.
                if (key != null && key.isNotEmpty()) {
                    val context = fragment.context()
                    val intentContext = fragment.context()
                    val type = (payload as SourceGroup).getType()
                    // The keyword is read a second time here; the "" fallback applies only if it
                    // is null on that read.
                    val extraKey = fragment.keyword ?: ""
                    val intent = Intent(intentContext, SearchSourceListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("EXTRA_TYPE", type)
                    intent.putExtra("EXTRA_KEY", extraKey)
                    intent.putExtra("EXTRA_FROM", "search_result")
                    ActivityLauncher.start(context, intent)
                }
            }
            23 -> {
                val playerView = target as AdPlayer
                val textureView = payload as TextureView
                // If the source, URI, path or player is missing, the click ends silently, before
                // the clicked flag is set or playback is stopped.
                val nativeAdSource = playerView.source ?: return
                val videoUri = (nativeAdSource as VideoMediaSource).uri ?: return
                val videoAsset = videoUri.getPath() ?: return
                val player = playerView.mediaPlayer ?: return
                AdLog.debug("Video has been clicked")
                AdPlayer.current = playerView
                playerView.clicked = true
                // The resume position is taken only from a prepared, playing player; otherwise
                // playback restarts at 0. It is read before stopPlayback so it comes from the
                // running player.
                val seekTo = if (playerView.isPrepared() && player.isPlaying()) {
                    player.getCurrentPosition()
                } else {
                    0
                }
                playerView.stopPlayback()
                val playerIntent = Intent(textureView.context, VideoPlayerActivity::class.java)
                playerIntent.putExtra("io.bidmachine.fileUri", videoAsset)
                playerIntent.putExtra("io.bidmachine.seekTo", seekTo)
                val ctx = textureView.context
                runCatching {
                    // NEW_TASK is added only for non-Activity contexts. A failed start, for
                    // example when no activity matches, is logged through AdLog instead of
                    // crashing the click.
                    if (ctx !is Activity) {
                        playerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    ctx.startActivity(playerIntent)
                }.onFailure(AdLog::error)
            }
            24 -> {
                val fragment = payload as ThemeInstallFragment
                val vm = fragment.resourceViewModel
                // The unlock key combines the fragment key with "control". onSuccess and onFailure
                // are the callbacks for the two outcomes of the unlock.
                val targetName = AdManager.resourceKey(fragment.key, "control")
                val onSuccess = ThemeInstallAction(fragment, 5)
                val onFailure = ThemeInstallCallback(fragment, 0)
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
            25 -> {
                val fragment = payload as ThemeInstallFragment2
                val viewModel = fragment.resourceViewModel
                // The same unlock flow as above, keyed with "live" instead of "control".
                val targetName = AdManager.resourceKey(fragment.key, "live")
                val onSuccess = UnlockAction(fragment, 6)
                val onFailure = ThemeAdapterFactory(fragment, 8)
                val activity = target as FragmentActivity
                AdManager.unlockWithAd(
                    activity,
                    viewModel,
                    targetName,
                    "theme_install_live_item_watermark",
                    onSuccess,
                    onFailure,
                    true,
                )
            }
            26 -> {
                val context = target as ResourceListFragment
                val host = payload as FragmentActivity
                val intent = Intent(host, SettingsActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            27 -> {
                val fragment = target as WallpaperFragment
                // A fragment no longer attached to an activity ignores the click.
                val host = fragment.getActivity() ?: return
                val vm = fragment.resourceViewModel
                val key = fragment.key
                val category = payload as String
                val targetName = AdManager.resourceKey(key, category)
                val onSuccess = UnlockCallback(fragment, 1)
                // The category is passed to the failure callback so it knows which item the unlock
                // was for.
                val onFailure = UnitFunction(10, fragment, category)
                AdManager.unlockWithAd(
                    host,
                    vm,
                    targetName,
                    "theme_install_wallpaper_item_watermark",
                    onSuccess,
                    onFailure,
                    true,
                )
            }
            28 -> {
                val feedbackLayout = target as FeedBackLinerLayout
                val rb = payload as RadioButton
                FeedBackLinerLayout.b(feedbackLayout, rb, view)
            }
            else -> {
                // Every kind not listed above, including negative values, falls through to this
                // branch.
                val adapter = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.f_2
                val note = payload as String
                adapter.a.d(note)
            }
        }
    }
}
