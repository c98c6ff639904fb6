/*
 * Binds a thumbnail row with a loading animation. In mode 0 the data is a favorite entity, and in
 * any other mode it is a source brief. The mode selects the inflated layout. On each bind the
 * animation is played from PAG_PATH and the thumbnail is loaded with Glide, using a request chain
 * chosen by the source type and a fixed placeholder image. Brief rows also show a badge only when
 * the item is not free. bindViews and bindData are final, so subclasses keep this flow.
 */
package app.icon

import android.view.View
import android.widget.ImageView
import app.result.SourceType
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.monti.lib.pag.PagAnimationImageView
import remoteconfig.ImageTransform
import viewholders.BaseViewBinder

open class SourceViewHolder(
    protected val sourceType: SourceType,
    private val mode: Int
) : BaseViewBinder(viewTypeIndex = 1) {

    /**
     * Set in bindViews from the inflated view. bindData returns without drawing while it is null.
     */
    private var binding: com.facebook.applinks.a_2? = null

    override fun getLayoutId(): Int {
        // Mode 0 inflates one layout resource and every other mode inflates another.
        return when (mode) {
            0 -> 2131624319
            else -> 2131624749
        }
    }

    /**
     * Both modes build the binding the same way. Only the inflated layout differs.
     */
    final override fun bindViews() {
        when (mode) {
            0 -> {
                view?.let { binding = com.facebook.applinks.a_2.d(it) }
            }

            else -> {
                view?.let { binding = com.facebook.applinks.a_2.d(it) }
            }
        }
    }

    final override fun bindData(position: Int, data: Any) {
        when (mode) {
            0 -> {
                // Mode 0 requires a FavoriteResEntity. Any other data type throws a
                // ClassCastException.
                val entity = data as FavoriteResEntity
                val binding = binding ?: return
                val imageView = binding.c as ShapeableImageView
                val thumbUrl = entity.thumb

                (binding.b as PagAnimationImageView).path = PAG_PATH
                (binding.b as PagAnimationImageView).setRepeatCount(0)
                (binding.b as PagAnimationImageView).play()
                // A null, empty or "none" thumbnail takes the else branch and shows the
                // placeholder image.
                if (!thumbUrl.isNullOrEmpty() && thumbUrl != "none") {
                    // Icons add an ImageTransform to the request, widgets load it unchanged, and
                    // every other type adds one more call to the chain.
                    if (sourceType == SourceType.ICON) {
                        Glide.with(imageView)
                            .load(thumbUrl)
                            .t(ImageTransform(), true)
                            .k(R.mipmap.chack_1img)
                            .into(imageView)
                    } else if (sourceType == SourceType.WIDGET) {
                        Glide.with(imageView)
                            .load(thumbUrl)
                            .k(R.mipmap.chack_1img)
                            .into(imageView)
                    } else {
                        Glide.with(imageView)
                            .load(thumbUrl)
                            .b()
                            .k(R.mipmap.chack_1img)
                            .into(imageView)
                    }
                } else {
                    // Clearing first cancels any load still running for this view, which could
                    // otherwise replace the placeholder later.
                    Glide.with(imageView).clear(imageView)
                    imageView.setImageResource(R.mipmap.chack_1img)
                }
            }

            else -> {
                // Modes other than 0 require a SourceBrief, which also drives the free badge
                // below.
                val brief = data as SourceBrief
                val binding = binding ?: return
                val imageView = binding.c as ShapeableImageView
                val thumbUrl = brief.thumb

                (binding.b as PagAnimationImageView).path = PAG_PATH
                (binding.b as PagAnimationImageView).setRepeatCount(0)
                (binding.b as PagAnimationImageView).play()
                // Same thumbnail rule as mode 0: a null, empty or "none" value shows the
                // placeholder.
                if (!thumbUrl.isNullOrEmpty() && thumbUrl != "none") {
                    if (sourceType == SourceType.ICON) {
                        Glide.with(imageView)
                            .load(thumbUrl)
                            .t(ImageTransform(), true)
                            .k(R.mipmap.chack_1img)
                            .into(imageView)
                    } else if (sourceType == SourceType.WIDGET) {
                        Glide.with(imageView)
                            .load(thumbUrl)
                            .k(R.mipmap.chack_1img)
                            .into(imageView)
                    } else {
                        Glide.with(imageView)
                            .load(thumbUrl)
                            .b()
                            .k(R.mipmap.chack_1img)
                            .into(imageView)
                    }
                } else {
                    // Clearing stops an earlier request for this view from overwriting the
                    // placeholder.
                    Glide.with(imageView).clear(imageView)
                    imageView.setImageResource(R.mipmap.chack_1img)
                }

                // Handle free/premium badge
                if (brief.ifFree()) {
                    (binding.d as ImageView).visibility = View.GONE
                } else {
                    (binding.d as ImageView).visibility = View.VISIBLE
                }
            }
        }
    }


    companion object {

        /**
         * Animation asset path set on the loading view on every bind, in both modes.
         */
        const val PAG_PATH = "assets://pag/loading.pag"
    }

}
