/*
 * Shows a preview of a theme item in a dialog. onCreateView checks the layout for eleven required
 * children, builds a BannerBinding from the root and eight of them, and clears the window's
 * background and title. onViewCreated fills the preview according to type: it sets a frame
 * drawable for the DIY and widget kinds and loads imageUrl and thumbnailUrl with Glide. It also
 * makes the close icon and the backdrop dismiss the dialog. Callers set themeData, the URLs and
 * type before showing the dialog; if themeData is left null, the fragment calls dismiss on itself.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.graphics.drawable.ColorDrawable
import android.view.Window
import app.databinding.BannerBinding
import app.result.PreviewType
import app.views.ViewLookup as ViewUtils
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.view.GradientBackgroundView
import com.elbelix.plugin.views.RoundedCornerImageView

class ThemePreviewDialogFragment() : BaseDialogFragment() {
    /** The previewed item. */
    var themeData: Any? = null
    /**
     * The main image: it is loaded into image for most types and into imageOri for WIDGET.
     */
    var imageUrl: String? = null
    /**
     * Read only for WIDGET, where it fills both imageBlack and imageOriBlack.
     */
    var thumbnailUrl: String? = null
    /**
     * Selects the branch in onViewCreated; left at DEFAULT, it takes the else branch and shows
     * only imageUrl.
     */
    var type: PreviewType = PreviewType.DEFAULT
    /**
     * Set only after all eleven lookups succeed. The first ImageView and the two TextViews are
     * checked but not kept.
     */
    lateinit var binding: BannerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_dialog_theme_preview,
            container,
            false
        )
        // missingId follows the chain of lookups, so the exception reports the first absent view.
        // For example, if the first two views are found but the close icon is missing, the message
        // names the close icon's resource.
        var missingId = 2131427571
        if ((ViewUtils.findChildViewById(2131427571, view) as ImageView?) != null) {
            missingId = 2131427699
            val background = ViewUtils.findChildViewById(2131427699, view) as GradientBackgroundView?
            if (background != null) {
                missingId = 2131427788
                val closeIcon = ViewUtils.findChildViewById(2131427788, view) as ImageView?
                if (closeIcon != null) {
                    missingId = 2131428627
                    val previewImage = ViewUtils.findChildViewById(2131428627, view) as ImageView?
                    if (previewImage != null) {
                        missingId = 2131429113
                        val image = ViewUtils.findChildViewById(2131429113, view) as RoundedCornerImageView?
                        if (image != null) {
                            missingId = 2131429461
                            if ((ViewUtils.findChildViewById(2131429461, view) as TextView?) != null) {
                                missingId = 2131429554
                                if ((ViewUtils.findChildViewById(2131429554, view) as TextView?) != null) {
                                    missingId = 2131429753
                                    val imageBlack =
                                        ViewUtils.findChildViewById(2131429753, view) as RoundedCornerImageView?
                                    if (imageBlack != null) {
                                        missingId = 2131429754
                                        val imageDiy =
                                            ViewUtils.findChildViewById(2131429754, view) as ConstraintLayout?
                                        if (imageDiy != null) {
                                            missingId = 2131429755
                                            val imageOri =
                                                ViewUtils.findChildViewById(2131429755, view) as RoundedCornerImageView?
                                            if (imageOri != null) {
                                                missingId = 2131429757
                                                val imageOriBlack =
                                                    ViewUtils.findChildViewById(2131429757, view) as RoundedCornerImageView?
                                                if (imageOriBlack != null) {
                                                    binding = BannerBinding(
                                                        view as ConstraintLayout,
                                                        background,
                                                        closeIcon,
                                                        previewImage,
                                                        image,
                                                        imageBlack,
                                                        imageDiy,
                                                        imageOri,
                                                        imageOriBlack
                                                    )
                                                    val dialog = getDialog()
                                                    if (dialog != null) {
                                                        val window = dialog.window
                                                        if (window != null) {
                                                            // The same window treatment as the password dialog:
                                                            // no background fill and no title bar, so the
                                                            // ConstraintLayout root sets the look.
                                                            window.setBackgroundDrawable(ColorDrawable(0))
                                                            window.requestFeature(Window.FEATURE_NO_TITLE)
                                                        }
                                                    }
                                                    return binding.root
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (themeData == null) {
            dismissAllowingStateLoss()
        }
        val previewType = type
        // DIY_WIDGET and DIY_ICON only swap the frame drawable, and no Glide load runs for them.
        // WIDGET swaps the frame and hides image in favour of the imageDiy group. Every other type
        // loads imageUrl into image.
        when (previewType) {
            PreviewType.DIY_WIDGET -> {
                (binding.previewImage as ImageView).setImageResource(2131231954)
            }

            PreviewType.DIY_ICON -> {
                (binding.previewImage as ImageView).setImageResource(2131231953)
            }

            PreviewType.WIDGET -> {
                (binding.previewImage as ImageView).setImageResource(2131231956)
                (binding.image as RoundedCornerImageView).setVisibility(View.GONE)
                (binding.imageDiy as ConstraintLayout).setVisibility(View.VISIBLE)
                // In the WIDGET group, imageOriBlack and imageBlack both show thumbnailUrl and
                // imageOri shows imageUrl. Glide ties each request to this fragment's lifecycle,
                // so loads stop when the fragment is destroyed.
                Glide.with(this@ThemePreviewDialogFragment).load(thumbnailUrl)
                    .into(binding.imageOriBlack as RoundedCornerImageView)
                Glide.with(this@ThemePreviewDialogFragment).load(imageUrl)
                    .into(binding.imageOri as RoundedCornerImageView)
                Glide.with(this@ThemePreviewDialogFragment).load(thumbnailUrl)
                    .into(binding.imageBlack as RoundedCornerImageView)
            }

            else -> {
                // Covers DEFAULT and any other type without a branch of its own.
                Glide.with(this@ThemePreviewDialogFragment).load(imageUrl)
                    .into(binding.image as RoundedCornerImageView)
            }
        }
        // kinds 0 and 1 of app.dialogs.ControllerAdapter: the close icon and the backdrop close it
        (binding.closeIcon as ImageView).setOnClickListener { dismiss() }
        (binding.background as GradientBackgroundView).setOnClickListener { dismiss() }
    }
}
