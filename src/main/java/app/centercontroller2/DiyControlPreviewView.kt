/*
 * Shows a scaled-down, non-interactive preview of a custom control panel and restyles it from a
 * DiyControlUserConfig. The init block inflates the layout, requires each child view by ID and
 * bundles them into binding. onSizeChanged scales binding.headerView to fit this view.
 * applyUserConfig compares the new config with the last one, rebuilds only the tinted drawables
 * whose inputs changed, and gives each target view its own copy of them. The cached drawables and
 * userConfig are the state carried between successive applyUserConfig calls.
 */
package app.centercontroller2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.MainScreenBinding
import app.centercontroller.CenterControllerUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBindings
import com.elbelix.plugin.views.RoundedCornerImageView
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControlUserConfig
import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView
import theme.DrawableResources
import theme.IdResources
import theme.LayoutResources
import theme.ThemeConstants

class DiyControlPreviewView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context, null, 0) {
    val binding: MainScreenBinding
    /**
     * Holds the last config that was applied, and applyUserConfig compares each new config against
     * it. It starts as a default instance, so on the first call only fields that differ from those
     * defaults count as changed.
     */
    private var userConfig = DiyControlUserConfig()

    /**
     * These are tinted template drawables cached across applyUserConfig calls, and views only ever
     * receive copies made by cloneDrawable. A null field forces that template to be rebuilt on the
     * next call, and a null shapeDrawable also rules out the early return.
     */
    private var shapeDrawable: Drawable? = null
    private var shapeOutlineDrawable: Drawable? = null
    private var shapeBorderDrawable: Drawable? = null
    private var controlBgDrawable: Drawable? = null
    private var secondBgDrawable: Drawable? = null
    private var soundSlideDrawable: Drawable? = null
    private var soundSlideAltDrawable: Drawable? = null

    init {
        // Inflate the layout
        val view =
            LayoutInflater.from(context).inflate(LayoutResources.view_diy_control_preview, this, false)
        // With attachToRoot = false, inflate returns the layout's own root rather than this
        // FrameLayout, so it is added here explicitly and is the view every lookup below searches.
        addView(view)

        // Look up the required child views; a missing one fails with its resource name
        fun missingView(id: Int): Nothing {
            // Because the function returns Nothing, it can follow ?: and the bound value stays
            // non-null, while the resource name makes the failing ID readable in the crash.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Each `as T?` cast yields null only when no view has that ID. A view of the wrong type
        // throws ClassCastException here instead of reaching missingView.
        val actionAirplane = ViewBindings.findChildViewById<View>(view, IdResources.action_airplane) as ImageView?
            ?: missingView(IdResources.action_airplane)
        val actionBluetooth = ViewBindings.findChildViewById<View>(view, IdResources.action_bluetooth) as ImageView?
            ?: missingView(IdResources.action_bluetooth)
        val actionData = ViewBindings.findChildViewById<View>(view, IdResources.action_data) as ImageView?
            ?: missingView(IdResources.action_data)
        val actionWifi = ViewBindings.findChildViewById<View>(view, IdResources.action_wifi) as ImageView?
            ?: missingView(IdResources.action_wifi)
        val autoRotate = ViewBindings.findChildViewById<View>(view, IdResources.auto_rotate) as ImageView?
            ?: missingView(IdResources.auto_rotate)
        val battery = ViewBindings.findChildViewById<View>(view, IdResources.battery) as ImageView?
            ?: missingView(IdResources.battery)
        val bg = ViewBindings.findChildViewById<View>(view, IdResources.bg) as RoundedCornerImageView?
            ?: missingView(IdResources.bg)
        val brightnessPanel = ViewBindings.findChildViewById<View>(view, IdResources.brightness_panel) as SeekBarControlView?
            ?: missingView(IdResources.brightness_panel)
        val calculator = ViewBindings.findChildViewById<View>(view, IdResources.calculator) as ImageView?
            ?: missingView(IdResources.calculator)
        val camera = ViewBindings.findChildViewById<View>(view, IdResources.camera) as ImageView?
            ?: missingView(IdResources.camera)
        val flashlight = ViewBindings.findChildViewById<View>(view, IdResources.flashlight) as ImageView?
            ?: missingView(IdResources.flashlight)
        ViewBindings.findChildViewById<View>(view, IdResources.focus_icon) as ImageView?
            ?: missingView(IdResources.focus_icon)
        val focusPanel = ViewBindings.findChildViewById<View>(view, IdResources.focus_panel) as ConstraintLayout?
            ?: missingView(IdResources.focus_panel)
        val focusText = ViewBindings.findChildViewById<View>(view, IdResources.focus_text) as ImageView?
            ?: missingView(IdResources.focus_text)
        ViewBindings.findChildViewById<View>(view, IdResources.music_next) as ImageView?
            ?: missingView(IdResources.music_next)
        val musicPanel = ViewBindings.findChildViewById<View>(view, IdResources.music_panel) as ConstraintLayout?
            ?: missingView(IdResources.music_panel)
        ViewBindings.findChildViewById<View>(view, IdResources.music_play) as ImageView?
            ?: missingView(IdResources.music_play)
        ViewBindings.findChildViewById<View>(view, IdResources.music_previous) as ImageView?
            ?: missingView(IdResources.music_previous)
        val musicSubtitle = ViewBindings.findChildViewById<View>(view, IdResources.music_subtitle) as TextView?
            ?: missingView(IdResources.music_subtitle)
        val musicTitle = ViewBindings.findChildViewById<View>(view, IdResources.music_title) as TextView?
            ?: missingView(IdResources.music_title)
        val mute = ViewBindings.findChildViewById<View>(view, IdResources.mute) as ImageView?
            ?: missingView(IdResources.mute)
        val networkPanel = ViewBindings.findChildViewById<View>(view, IdResources.network_panel) as ConstraintLayout?
            ?: missingView(IdResources.network_panel)
        val previewContent = ViewBindings.findChildViewById<View>(view, IdResources.preview_content) as ConstraintLayout?
            ?: missingView(IdResources.preview_content)
        // This casts the inflated root itself. If the layout's root is not a ConstraintLayout,
        // construction fails here with ClassCastException, and from here on view is smart-cast to
        // ConstraintLayout.
        view as ConstraintLayout
        val record = ViewBindings.findChildViewById<View>(view, IdResources.record) as ImageView?
            ?: missingView(IdResources.record)
        val recording = ViewBindings.findChildViewById<View>(view, IdResources.recording) as ImageView?
            ?: missingView(IdResources.recording)
        val screenshot = ViewBindings.findChildViewById<View>(view, IdResources.screenshot) as ImageView?
            ?: missingView(IdResources.screenshot)
        val setup = ViewBindings.findChildViewById<View>(view, IdResources.setup) as ImageView?
            ?: missingView(IdResources.setup)
        val timing = ViewBindings.findChildViewById<View>(view, IdResources.timing) as ImageView?
            ?: missingView(IdResources.timing)
        val volumePanel = ViewBindings.findChildViewById<View>(view, IdResources.volume_panel) as SeekBarControlView?
            ?: missingView(IdResources.volume_panel)

        // The arguments are positional, so their order must match MainScreenBinding's constructor;
        // swapping two of the same type would still compile and bind the wrong views.
        binding = MainScreenBinding(
            actionAirplane, actionBluetooth, actionData, actionWifi,
            autoRotate, battery, bg, brightnessPanel, calculator,
            camera, flashlight, focusPanel, focusText, musicPanel,
            musicSubtitle, musicTitle, mute, networkPanel,
            previewContent, record, recording, screenshot, setup,
            timing, volumePanel
        )

        // Disable interactions for preview
        brightnessPanel.setInteractionEnabled(false)
        volumePanel.setInteractionEnabled(false)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are skipped so the content is never scaled down to nothing.
        if (w > 0 && h > 0) {
            // The content is designed at 230 x 505 dp, and converting with toInt() gives whole
            // pixels, e.g. 460 x 1010 px at density 2.
            val originalWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                230f,
                context.resources.displayMetrics
            ).toInt().toFloat()
            val originalHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                505f,
                context.resources.displayMetrics
            ).toInt().toFloat()

            // The smaller axis ratio is used so the content fits in both directions, and 0.98
            // leaves a 2% margin. At density 2 in a 400 x 900 px view: min(400 / 460, 900 / 1010)
            // = min(0.870, 0.891) = 0.870, and times 0.98 that is about 0.852.
            val scaleFactor = 0.98f * minOf(w / originalWidth, h / originalHeight)

            // 1dp offset subtracted from the horizontal translation
            val reductionPx = 1f
            // reductionPx holds 1 in dp units, and reductionDp is that value in whole pixels, e.g.
            // 2 at density 2. Only dx subtracts it, which moves the content that far left of
            // centre.
            val reductionDp = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                reductionPx,
                context.resources.displayMetrics
            ).toInt().toFloat()

            // Apply scaling to the demo content
            binding.headerView.apply {
                // Scales from the top-left, then shifts by half the space left in this view so the
                // content ends up centred. In that example dx = (400 - 460 * 0.852) / 2 - 2 = 2 px.
                pivotX = 0f
                pivotY = 0f
                scaleX = scaleFactor
                scaleY = scaleFactor

                val dx = (w - originalWidth * scaleFactor) / 2f - reductionDp
                // dy has no offset, so vertical centring is exact: with the numbers above, dy =
                // (900 - 1010 * 0.852) / 2, about 19.7 px.
                val dy = (h - originalHeight * scaleFactor) / 2f

                translationX = dx
                translationY = dy
            }
        }
    }

    // Returns a mutated copy of the drawable, falling back to mutating it in place
    private fun cloneDrawable(drawable: Drawable?): Drawable? {
        return try {
            // newDrawable() from constantState makes a separate instance, and mutate() gives it
            // its own state, so a tint or bounds change made through one view does not show in
            // another. A drawable without constantState is mutated in place and stays shared, and
            // a null input returns null.
            drawable?.constantState?.newDrawable()?.mutate() ?: drawable?.mutate()
        } catch (e: Throwable) {
            // If copying fails for any reason, the original shared instance is returned, so the
            // view still gets a background.
            drawable
        }
    }

    /**
     * Works in two stages: first the image and text colours, each redone only when its field
     * differs, then the shape-based drawables. userConfig is replaced at the end of either path,
     * so if Color.parseColor throws on a malformed colour string the old config is kept and the
     * same differences are retried on the next call.
     */
    fun applyUserConfig(config: DiyControlUserConfig) {
        val shapeChanged = config.shape != userConfig.shape
        val colorChanged = config.svgColor != userConfig.svgColor
        val imageChanged = config.backgroundImage != userConfig.backgroundImage
        val fontColorChanged = config.fontColor != userConfig.fontColor
        // Image and text
        with(binding) {
            if (imageChanged) {
                // Load the user's background image
                CenterControllerUtils.loadImageWithWatermark(
                    coverImage,
                    config.backgroundImage,
                    addWatermark = false
                )
            }
            if (fontColorChanged) {
                val fontColor = Color.parseColor(config.fontColor)
                subtitleText.setTextColor(fontColor)
                titleText.setTextColor(fontColor)
                menuButton.imageTintList = ColorStateList.valueOf(fontColor)
            }
        }

        val shapeId = config.shape
        val svgFill = config.svgColor

        // If neither shape nor svg color changed and shapeDrawable already exists, early-return.
        if (!(shapeId != userConfig.shape || colorChanged || shapeDrawable == null)) {
            userConfig = config
            return
        }
        // Always rebuilt once past the early return. If no drawable exists for shapeId, it becomes
        // null, every view below gets a null background, and the next call cannot take the early
        // return.
        shapeDrawable = shapeId.let {
            CenterControllerUtils.getDiyControlDrawable(it, context)?.let { drawable ->
                DrawableCompat.wrap(drawable).apply { DrawableCompat.setTint(this, Color.parseColor(svgFill)) }
            }
        }

        // Recreate the outline drawable when missing or when the shape changed
        if (shapeOutlineDrawable == null || shapeChanged) {
            // The shape drawable is fetched once each for the fill, outline and border tints.
            // Outline and border depend only on the shape, so a colour change alone leaves them
            // cached.
            shapeOutlineDrawable = CenterControllerUtils.getDiyControlDrawable(shapeId, context)?.let { drawable ->
                DrawableCompat.wrap(drawable).apply { DrawableCompat.setTint(this, Color.parseColor(ThemeConstants.colorBlue)) }
            }
        }

        if (shapeBorderDrawable == null || shapeChanged) {
            shapeBorderDrawable = CenterControllerUtils.getDiyControlDrawable(shapeId, context)?.let {
                DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, Color.parseColor(ThemeConstants.colorTranslucentWhite)) }
            }
        }

        // These three backgrounds take the svgColor tint and do not depend on the shape, so only a
        // colour change or a missing cache rebuilds them.
        if (controlBgDrawable == null || colorChanged) {
            controlBgDrawable = CenterControllerUtils.loadMutableDrawable(DrawableResources.diy_home_control_bg, context)?.let { drawable ->
                DrawableCompat.wrap(drawable).apply { DrawableCompat.setTint(this, Color.parseColor(svgFill)) }
            }
        }

        if (secondBgDrawable == null || colorChanged) {
            secondBgDrawable = CenterControllerUtils.loadMutableDrawable(DrawableResources.diy_home_second_bg_focus, context)?.let { drawable ->
                DrawableCompat.wrap(drawable).apply { DrawableCompat.setTint(this, Color.parseColor(svgFill)) }
            }
        }

        if (soundSlideDrawable == null || colorChanged) {
            soundSlideDrawable = CenterControllerUtils.loadMutableDrawable(DrawableResources.diy_common_home_sound_slide, context)?.let { drawable ->
                DrawableCompat.wrap(drawable).apply { DrawableCompat.setTint(this, Color.parseColor(svgFill)) }
            }
        }

        // Always tinted white, so it is built once and then kept. It is the selected state for
        // both sliders below, while soundSlideDrawable carries the user's colour as the unselected
        // state.
        if (soundSlideAltDrawable == null) {
            soundSlideAltDrawable = CenterControllerUtils.loadMutableDrawable(DrawableResources.diy_common_home_sound_slide, context)?.let { drawable ->
                DrawableCompat.wrap(drawable).apply { DrawableCompat.setTint(this, Color.parseColor(ThemeConstants.colorWhite)) }
            }
        }

        // Every view gets its own cloneDrawable copy even when the template is the same, because
        // one Drawable holds a single set of bounds and one callback. The `as ImageView` casts
        // throw ClassCastException if a binding field is another View type.
        with(binding) {
            (bannerContainer as ImageView).background = cloneDrawable(shapeDrawable)
            (animationView as ImageView).background = cloneDrawable(shapeDrawable)
            closeButton.background = cloneDrawable(shapeDrawable)
            (reportView as ImageView).background = cloneDrawable(shapeDrawable)
            (primaryButton as ImageView).background = cloneDrawable(shapeDrawable)
            (secondaryButton as ImageView).background = cloneDrawable(shapeDrawable)
            (overlay as ImageView).background = cloneDrawable(shapeDrawable)
            (progressIndicator as ImageView).background = cloneDrawable(shapeDrawable)
            (adBanner as ImageView).background = cloneDrawable(shapeDrawable)
            (videoView as ImageView).background = cloneDrawable(shapeDrawable)
            (cardView as ImageView).background = cloneDrawable(shapeDrawable)
            // The fill tint went to the eleven views above; the blue outline goes to iconImage,
            // the translucent-white border to the next three views, and the colour-tinted
            // backgrounds to the three layouts after them.
            iconImage.background = cloneDrawable(shapeOutlineDrawable)
            thumbnail.background = cloneDrawable(shapeBorderDrawable)
            previewImage.background = cloneDrawable(shapeBorderDrawable)
            backgroundImage.background = cloneDrawable(shapeBorderDrawable)
            footerLayout.background = cloneDrawable(controlBgDrawable)
            contentLayout.background = cloneDrawable(controlBgDrawable)
            rootLayout.background = cloneDrawable(secondBgDrawable)

            (controlBar as SeekBarControlView).setupSlider(
                iconLeft = DrawableResources.diy_home_light_icon,
                iconRight = DrawableResources.diy_home_light_icon,
                drawableSelected = cloneDrawable(soundSlideAltDrawable),
                drawableUnselected = cloneDrawable(soundSlideDrawable),
                drawableHeightDp = 42,
                drawableWidthDp = 92,
            )

            (auxiliaryView as SeekBarControlView).setupSlider(
                iconLeft = DrawableResources.diy_common_home_sound_big,
                iconRight = DrawableResources.diy_common_home_sound_big,
                drawableSelected = cloneDrawable(soundSlideAltDrawable),
                drawableUnselected = cloneDrawable(soundSlideDrawable),
                drawableHeightDp = 72,
                drawableWidthDp = 92,
            )
        }
        userConfig = config
    }
}
