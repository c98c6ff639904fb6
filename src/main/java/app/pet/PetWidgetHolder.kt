/*
 * Binds one item of a pet widget background or style list. Variant 0 expects
 * PetWidgetBackgroundEntity and any other variant expects PetWidgetStyleEntity, and both fill the
 * same ControlButtonsBinding views. widgetType selects both the item layout and which preview
 * image is loaded, so it is read by getLayoutId and should be set before the layout is requested.
 * bindViews must run before bindData, since bindData does nothing while binding is null.
 */
package app.pet

import android.view.View
import app.binding.ControlButtonsBinding
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import android.util.TypedValue
import app.image.CornerTransform as RoundCornerTransform
import viewholders.BaseViewBinder

class PetWidgetHolder(val variant: Int) : BaseViewBinder(1) {

    override fun getLayoutId(): Int {
        return when (variant) {
            // Type 2 uses the large item layout, and any other type, including the default 0, uses
            // the regular one. Both variants pick layouts the same way.
            0 -> if (widgetType == 2) R.layout.pet_widget_bg_large_item_layout else R.layout.pet_widget_bg_item_layout
            else -> if (widgetType == 2) R.layout.pet_widget_bg_large_item_layout else R.layout.pet_widget_bg_item_layout
        }
    }

    /**
     * Widget size: 1 loads the small image, 2 the medium one, and anything else, including the
     * default 0, the large one.
     */
    var widgetType: Int = 0
    var binding: ControlButtonsBinding? = null

    /**
     * The binding attaches to itemView; when itemView is null, binding stays null and later
     * bindData calls draw nothing.
     */
    override fun bindViews() {
        when (variant) {
            0 -> {
                itemView?.let {
                    binding = ControlButtonsBinding.bind(it)
                }
            }
            else -> {
                itemView?.let {
                    binding = ControlButtonsBinding.bind(it)
                }
            }

        }
    }

    override fun bindData(pos: Int, itemModel: Any?) {
        when (variant) {
            0 -> {
                // A null item, or one of another type, makes this cast throw before anything is
                // drawn.
                val model = itemModel as PetWidgetBackgroundEntity
                binding?.run {
                    // Corner radius of 5 dp in pixels
                    val size = TypedValue.applyDimension(1, 5f, getContext().resources.displayMetrics).toInt()

                    // secondButton holds the preview. For example, at a density of 3 the radius
                    // above is 15 px, and at 1.5 it is 7 px because toInt drops the fraction.
                    val previewHolder = secondButton
                    when(widgetType) {
                        1 -> {
                            Glide.with(getContext()).load(model.small)
                                .transform(RoundCornerTransform(size))
                                .into(previewHolder)
                        }
                        2 -> {
                            Glide.with(getContext()).load(model.medium)
                                .transform(RoundCornerTransform(size))
                                .into(previewHolder)
                        }
                        else -> {
                            Glide.with(getContext()).load(model.large)
                                .transform(RoundCornerTransform(size))
                                .into(previewHolder)
                        }
                    }

                    // INVISIBLE keeps the selection marker's layout space, unlike GONE.
                    if (model.select) {
                        firstButton.setVisibility(View.VISIBLE)
                    } else {
                        firstButton.setVisibility(View.INVISIBLE)
                    }

                    // Any nonzero level shows the third view, so a negative level shows it too.
                    if (model.level != 0) {
                        thirdButton.setVisibility(View.VISIBLE)
                    } else {
                        thirdButton.setVisibility(View.INVISIBLE)
                    }
                }
            }
            else -> {
                // Mirrors the background branch, reading the same small, medium, large, select and
                // level fields from PetWidgetStyleEntity.
                val model = itemModel as PetWidgetStyleEntity
                binding?.run {
                    // Corner radius of 5 dp in pixels
                    val size = TypedValue.applyDimension(1, 5f, getContext().resources.displayMetrics).toInt()

                    val previewHolder = secondButton
                    when(widgetType) {
                        1 -> {
                            Glide.with(getContext()).load(model.small)
                                .transform(RoundCornerTransform(size))
                                .into(previewHolder)
                        }
                        2 -> {
                            Glide.with(getContext()).load(model.medium)
                                .transform(RoundCornerTransform(size))
                                .into(previewHolder)
                        }
                        else -> {
                            Glide.with(getContext()).load(model.large)
                                .transform(RoundCornerTransform(size))
                                .into(previewHolder)
                        }
                    }
                    if (model.select) {
                        firstButton.setVisibility(View.VISIBLE)
                    } else {
                        firstButton.setVisibility(View.INVISIBLE)
                    }

                    if (model.level != 0) {
                        thirdButton.setVisibility(View.VISIBLE)
                    } else {
                        thirdButton.setVisibility(View.INVISIBLE)
                    }
                }
            }
        }
    }
}
