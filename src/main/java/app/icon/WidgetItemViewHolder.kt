/*
 * Binds one widget card. bindViews looks up each child view once and caches them in Views.
 * bindData sets the preview's size and image and the lock, free and watermark controls for the
 * item. The adapter must set the flags and the two lateinit sets before bindData runs. Each
 * preview load is posted as a Runnable kept in pendingIconUpdate, so a rebind can replace it and
 * the adapter can cancel it on recycle.
 */
package app.icon

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.search.WidgetInstallFragment
import app.views.ViewLookup as ViewFinder
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.live.wallpaper.theme.background.launcher.free.model.WidgetDetailItem
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import remoteconfig.FirebaseRemoteConfigManager
import viewholders.BaseViewBinder
import java.io.File

internal class WidgetItemViewHolder(layoutRes: Int) : BaseViewBinder(layoutRes) {
    /**
     * When true, isPremium or isWatermarkRemoved hides the watermark controls; isPremium also
     * hides the lock labels.
     */
    var isPremium: Boolean = false
    var isWatermarkRemoved: Boolean = false
    lateinit var itemWatermarkRemoved: Set<String>
    var watermarkCallback: WidgetInstallFragment? = null
    lateinit var watermarkRemoveDisabled: Any
    /**
     * Null until bindViews finds every child; bindData returns early while it is null.
     */
    var binding: Views? = null
    /**
     * The preview load that is currently posted to the image view, or null when none is queued.
     */
    var pendingIconUpdate: Runnable? = null

    /**
     * Holds the children in the order bindViews passes them. bindData uses these field names, not
     * the local names in bindViews.
     */
    class Views(
        val freeLabel: TextView, val lockLabel: TextView, val lockHint: TextView, val preview: ShapeableImageView,
        val installBadge: TextView, val removeWatermarkButton: ImageView, val installButton: ImageView,
        val watermarkContainer: ConstraintLayout,
    )

    override fun getLayoutId(): Int = 2131624438

    override fun bindViews() {
        val root = itemView ?: return
        // missingId is moved forward before each lookup, so when one fails, the labelled block
        // exits early and the exception names the view that was not found.
        var missingId = 2131427583
        run lookup@{
            val wallpaperTitle = ViewFinder.findChildViewById(
                2131427583,
                root
            ) as TextView?
                ?: return@lookup
            // The root must be a MaterialCardView; any other type makes this cast throw
            // ClassCastException.
            val root = root as MaterialCardView
            missingId = 2131428224
            val textProWidget = ViewFinder.findChildViewById(
                2131428224,
                root
            ) as TextView?
                ?: return@lookup
            missingId = 2131428308
            val textPro = ViewFinder.findChildViewById(
                2131428308,
                root
            ) as TextView?
                ?: return@lookup
            missingId = 2131429113
            val wallpaperImage = ViewFinder.findChildViewById(
                2131429113,
                root
            ) as ShapeableImageView?
                ?: return@lookup
            missingId = 2131429642
            val wallpaperAdBadge = ViewFinder.findChildViewById(
                2131429642,
                root
            ) as TextView?
                ?: return@lookup
            missingId = 2131429737
            val btnAddToScreen = ViewFinder.findChildViewById(
                2131429737,
                root
            ) as ImageView?
                ?: return@lookup
            missingId = 2131429738
            val btnBottomActionShare = ViewFinder.findChildViewById(
                2131429738,
                root
            ) as ImageView?
                ?: return@lookup
            missingId = 2131429739
            val containerAdWatermark = ViewFinder.findChildViewById(
                2131429739,
                root
            ) as ConstraintLayout?
                ?: return@lookup
            this.binding = Views(
                wallpaperTitle,
                textProWidget,
                textPro,
                wallpaperImage,
                wallpaperAdBadge,
                btnAddToScreen,
                btnBottomActionShare,
                containerAdWatermark
            )
            // Returns from bindViews on success, so only a failed lookup reaches the throw below.
            return
        }
        // getResourceName turns the id into its resource name for the error message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData(position: Int, data: Any?) {
        // data must be a WidgetItem; anything else throws ClassCastException.
        val widget = data as WidgetItem
        val viewBinding = this.binding ?: return
        val imageView = viewBinding.preview as ShapeableImageView
        val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
        val resources = this.getContext().resources
        val randomRatio =
            if (resources != null) {
                resources.getBoolean(2131034120)
            } else {
                false
            }

        val ratio: String
        val dimensionIndex: Int
        // Every third position (0, 3, 6, ...) gets the first ratio string and the second preview
        // from the item's list. All other positions get the second ratio and the first preview, so
        // position 4 uses index 0.
        if (position % 3 == 0) {
            ratio = this.getContext().getString(
                2132018775
            )
            dimensionIndex = 1
        } else {
            ratio = this.getContext().getString(
                2132018776
            )
            dimensionIndex = 0
        }

        layoutParams.dimensionRatio = ratio
        imageView.layoutParams = layoutParams

        // A preview is used only when the item has exactly three entries. A null list, any other
        // size or a null preview falls back to the fixed image.
        val previewFile: File? = widget.list
            ?.takeIf { it.size == 3 }
            ?.let { it.getOrNull(dimensionIndex) }
            ?.preview
        if (previewFile == null) {
            // The queued load is cancelled and Glide is cleared first, so an earlier request
            // cannot overwrite the fixed image.
            this.pendingIconUpdate?.let { imageView.removeCallbacks(it) }
            this.pendingIconUpdate = null
            val glide = Glide.with(imageView)
            glide.clear(imageView)
            imageView.setImageResource(
                2131231867
            )
        } else {
            // The previous load posted on this reused view is cancelled, so the card ends up
            // showing this item's preview.
            val old = this.pendingIconUpdate
            if (old != null) {
                imageView.removeCallbacks(old)
            }
            Glide.with(imageView).clear(imageView)
            // kind 8 of IconUpdateRunnable: the preview file is loaded into the card
            val newRunnable = Runnable { Glide.with(imageView).load(previewFile).into(imageView) }
            this.pendingIconUpdate = newRunnable
            // The load runs later from the view's message queue, which is why it can still be
            // cancelled on recycle or rebind.
            imageView.post(newRunnable)
        }

        val isLock = widget.isLock
        // The check uses the goods name, the same key that watermarkRemoveDisabled is checked with
        // below.
        val isUnlockedItem = this.itemWatermarkRemoved.contains(widget.themeGoodsName)
        // Watermark controls show only for free items whose watermark is still on.
        val showWatermark = hasWatermarkTier(com.facebook.appevents.p_2.x()) &&
            !isWatermarkRemoved &&
            !isPremium &&
            !isLock &&
            !isUnlockedItem
        (viewBinding.watermarkContainer as ConstraintLayout).setVisibility(
            if (showWatermark) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
        )

        (viewBinding.installBadge as TextView).setVisibility(
            if (FirebaseRemoteConfigManager.getInstance().getAdBadgeController(false).installBadge &&
                widget.isLock &&
                !isPremium &&
                !showWatermark
            ) {
                // The install badge also needs the remote-config badge flag. Like the lock label
                // and hint, it is never shown together with the watermark controls.
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
        )
        (viewBinding.lockLabel as TextView).setVisibility(
            if (widget.isLock && !isPremium && !showWatermark) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
        )
        (viewBinding.lockHint as TextView).setVisibility(
            if (widget.isLock && !isPremium && !showWatermark) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
        )
        (viewBinding.freeLabel as TextView).setVisibility(
            if ((widget.isLock && !isPremium) || showWatermark) {
                // For example, a locked item with isPremium true still shows the free label,
                // because showWatermark is then false as well.
                android.view.View.GONE
            } else {
                android.view.View.VISIBLE
            }
        )

        // Listeners and the remove button's enabled state are set only while the watermark
        // controls are visible. The remove button is disabled for goods names in
        // watermarkRemoveDisabled, which must be a Set or the cast throws.
        if (showWatermark) {
            (viewBinding.removeWatermarkButton as ImageView).setEnabled(
                !(watermarkRemoveDisabled as Set<*>).contains(
                    widget.themeGoodsName
                )
            )
            (viewBinding.installButton as ImageView).setOnClickListener(
                WidgetClickListener(this, widget, 0)
            )
            (viewBinding.removeWatermarkButton as ImageView).setOnClickListener(
                WidgetClickListener(this, widget, 1)
            )
        }
    }
}
