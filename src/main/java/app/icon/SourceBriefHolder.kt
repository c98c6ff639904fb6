/*
 * Binds one SourceBrief card in a grid of themes, icons or widgets: selection mark, animated new
 * tag, type badges, thumbnail and, when labels are shown, rounded corners. The holder's sourceType
 * picks the image path. Widgets get a span-dependent thumbnail and aspect ratio and load after a
 * post; icons are fit-centered; everything else is center-cropped. Corner radius and shape model
 * are computed once and kept in the companion, so all holders share them. Subclasses may override
 * getNewTagPath and getPlaceholderRes; an empty tag path hides the tag.
 */
package app.icon

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.banner.BannerBinding
import app.result.SourceType
import com.bumptech.glide.Glide
import com.google.android.material.shape.ShapeAppearanceModel
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.bumptech.glide.load.resource.bitmap.FitCenter
import app.search.WidgetSpanSizeLookup
import remoteconfig.AppState
import viewholders.BaseViewBinder

open class SourceBriefHolder(var selectable: Boolean, val sourceType: SourceType, val showLabel: Boolean = false, listKey: String = "", val compactMode: Boolean = false) : BaseViewBinder(1) {
    companion object {
        /**
         * Negative means not yet computed; it is set on first use to 10dp rounded down to whole
         * pixels.
         */
        var cornerRadius: Float = -1f
        /**
         * Built on first use with 9.5dp corners and reused for every thumbnail, so the density of
         * the first context decides the size.
         */
        var cachedShapeModel: ShapeAppearanceModel? = null
    }

    var binding: BannerBinding? = null
    @JvmField
    val placeholderRes = R.drawable.ic_theme_test
    @JvmField
    val newTagPath = "assets://pag/new_tag.pag"
    /**
     * The pending widget image load, kept so a rebind can cancel it before posting a new one.
     */
    var loadTask: Runnable? = null

    final override fun bindViews() {
        itemView?.let { view ->
            binding = BannerBinding.bind(view)
        }
    }

    final override fun bindData(position: Int, data: Any?) {
        val model = data as SourceBrief
        binding?.selectedIcon?.visibility = if (selectable) View.VISIBLE else View.GONE
        if (selectable) binding?.selectedIcon?.isSelected = model.isSelected
        // compactMode suppresses the new tag, the live badge and the free badge.
        if (!compactMode && getNewTagPath().isNotEmpty() && model.isNew) {
            binding?.newTagView?.run {
                visibility = View.VISIBLE
                setRepeatCount(0)
                path = getNewTagPath()
                play()
            }
        } else binding?.newTagView?.visibility = View.GONE
        binding?.bigThemeBadge?.visibility = if (model.localType == SourceType.BIG_THEME) View.VISIBLE else View.GONE
        binding?.liveBadge?.visibility = if (!compactMode && model.localType == SourceType.LIVE_WALLPAPER) View.VISIBLE else View.GONE
        binding?.thumbView?.apply {
            var smallCutUrl: String? = model.thumb
            if (sourceType == SourceType.WIDGET) {
                val binding = this@SourceBriefHolder.binding ?: return
                val layoutParams = binding.thumbView?.layoutParams as ConstraintLayout.LayoutParams
                // rb is the span. Watermark pages ask the widget grid (WidgetSpanSizeLookup). In landscape, positions
                // ending in 0 or 1 of each ten span 2, so 10 and 11 span 2 but 12 spans 1. In
                // portrait every third position (0, 3, 6…) spans 2.
                val rb = if (this@SourceBriefHolder is WidgetCategoryPage && this@SourceBriefHolder.showWatermark) WidgetSpanSizeLookup(this@SourceBriefHolder.getContext(), 2).getSpanSize(position) else if (this@SourceBriefHolder.getContext().resources?.getBoolean(R.bool.landscape_t) ?: false) (if (position % 10 == 0 || position % 10 == 1) 2 else 1) else (if (position % 3 == 0) 2 else 1)
                // Single-span cells use previewSmall; double-span cells keep the full thumb.
                smallCutUrl = if (rb == 1) model.previewSmall else model.thumb
                if (this@SourceBriefHolder is WidgetCategoryPage && this@SourceBriefHolder.showWatermark) {
                    val ctx = this@SourceBriefHolder.getContext()
                    // Watermark cells are a third of the screen width (a sixth in landscape) minus
                    // 4dp on each side. For example, 1080px wide at density 3 gives 360 - 24 =
                    // 336. A non-positive result falls back to 360.
                    val b = ctx.resources.displayMetrics.widthPixels / (if (ctx.resources?.getBoolean(R.bool.landscape_t) ?: false) 6 else 3) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, ctx.resources.displayMetrics).toInt() * 2
                    val wh = if (b <= 0) 360 else b
                    binding.cardView?.run { val cardParams = this.layoutParams; cardParams.height = wh; this.layoutParams = cardParams }
                    (this.parent as? ConstraintLayout)?.run { val parentParams = this.layoutParams; parentParams.height = -1; this.layoutParams = parentParams }
                    // The thumb then fills the card's fixed height instead of keeping a ratio, and
                    // its parent stretches to match.
                    layoutParams.dimensionRatio = null; layoutParams.height = 0; layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                } else layoutParams.dimensionRatio = if (rb == 1) this@SourceBriefHolder.getContext().getString(2132018776) else this@SourceBriefHolder.getContext().getString(2132018775)
                // Reassigning layoutParams makes the view request a new layout with the changed
                // values.
                this.layoutParams = layoutParams
            }
            binding?.loadingView?.path = "assets://pag/loading.pag"
            binding?.loadingView?.setRepeatCount(0)
            binding?.loadingView?.play()
            // A null, empty or "none" thumbnail clears any running Glide request, so a recycled
            // view cannot receive an old image, then shows the placeholder.
            if (smallCutUrl.isNullOrEmpty() || smallCutUrl.equals("none")) {
                Glide.with(this).clear(this)
                setImageResource(R.drawable.ic_theme_test)
            } else {
                when (sourceType) {
                    SourceType.ICON -> {
                        Glide.with(this).load(smallCutUrl).transform(FitCenter()).placeholder(getPlaceholderRes()).into(this)
                    }
                    SourceType.WIDGET -> {
                        // Cancels a load posted for this view's previous item and clears the old
                        // image before queuing the new one. The post defers loading to a later
                        // main-thread pass, and the attached check drops loads for views already
                        // detached.
                        loadTask?.let { this.removeCallbacks(it) }
                        Glide.with(this).clear(this)
                        val task = Runnable { if (isAttachedToWindow) Glide.with(this).load(smallCutUrl).into(this) } // kind 23 of callbacks.DispatchRunnable
                        loadTask = task
                        this.post(task)
                    }
                    else -> {
                        Glide.with(this).load(smallCutUrl).centerCrop().placeholder(getPlaceholderRes()).into(this)
                    }
                }
            }
        }
        binding?.freeBadge?.visibility = if (!compactMode && !model.ifFree()) View.VISIBLE else View.GONE
        // The debug label is always filled but is visible only when AppState.debug and showLabel
        // are both true.
        binding?.labelView?.text = "page:${model.localPage} index:${model.localIndexInPage} key:${model.key}"
        binding?.labelView?.visibility = if (AppState.debug && showLabel) View.VISIBLE else View.GONE
        // Rounded corners apply only with showLabel on, compactMode off, a source type other than
        // widget or icon, and MainActivity.cardCornersEnabled set.
        val cardSpring = if (showLabel) {
            if (!compactMode) when (sourceType) { SourceType.WIDGET, SourceType.ICON -> false; else -> MainActivity.cardCornersEnabled } else false
        } else false
        if (cardSpring) {
            binding?.cardView?.apply {
                val ctx = this@SourceBriefHolder.getContext()
                if (SourceBriefHolder.Companion.cornerRadius < 0f) {
                    SourceBriefHolder.Companion.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, ctx.resources.displayMetrics).toInt().toFloat()
                }
                radius = SourceBriefHolder.Companion.cornerRadius
            }
            binding?.thumbView?.apply {
                val ctx = this@SourceBriefHolder.getContext()
                if (SourceBriefHolder.Companion.cachedShapeModel == null) {
                    val b = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.5f, ctx.resources.displayMetrics).toInt().toFloat()
                    // Default corner and edge treatments with the same absolute size on every corner
                    SourceBriefHolder.Companion.cachedShapeModel = ShapeAppearanceModel.builder()
                        .setAllCornerSizes(b)
                        .build()
                }
                shapeAppearanceModel = SourceBriefHolder.Companion.cachedShapeModel!!
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.theme_page_item
    open fun getNewTagPath(): String = newTagPath
    open fun getPlaceholderRes(): Int = placeholderRes
}
