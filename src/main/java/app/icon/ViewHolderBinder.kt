/*
 * Binds one recyclable list row whose layout and behaviour are chosen by an integer view type.
 * getLayoutId maps types 0 to 9 to layouts, and any other value falls back to the icon layout.
 * bindViews checks the row's child views and builds a holder in binding or auxBinding, and
 * bindData then casts the row's data to that type's model and fills the views. Constructors place
 * a host, listener, activity or lifecycle owner in the same two untyped fields, and bindViews may
 * overwrite them. bindViews must run before bindData, and for types 3, 6 and 8 bindData also reads
 * the object a constructor left in the other field.
 */
package app.icon

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bindings.common.DiyColorBinding
import app.bindings.common.DiyIconBinding
import app.bindings.config.ExpandableItemViewHolder
import app.bindings.feedback.AdmConfigSearchBinding
import app.bindings.install.BannerBinding
import app.bindings.widget.ExpandableItemHolder
import app.bridge.Dispatcher
import app.callbacks3.DispatchClickListener
import app.listeners.ViewClickListener2
import app.model.IconEntry
import app.permissions.ControlPermissionsListener
import app.ui.drawable.BannerViewHolder
import app.ui.drawable.ErrorCallback
import app.ui.drawable.StateListener
import app.unlock.UnlockState
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.card.MaterialCardView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.model.BannerInfo
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfo
import com.live.wallpaper.theme.background.launcher.free.model.ThemeInstallFragmentModel
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import com.monti.lib.pag.PagAnimationImageView
import iconpack.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewholders.BaseViewBinder
import java.io.File

/**
 * The primary constructor only fixes the view type and passes 1 to the base binder; each secondary
 * constructor delegates to it and then stores one collaborator in binding or auxBinding.
 */
class ViewHolderBinder(val viewType: Int) : BaseViewBinder(1) {
    /**
     * Main slot: bindViews puts the view holder here for every type except 3 and 8. For those two
     * it stays as the host constructor left it, and bindData casts it to a host type.
     */
    var binding: Any? = null   // ViewBinding / ViewHolder 实例
    /**
     * Second slot: the listener, activity, lifecycle owner or permissions listener given to a
     * constructor lives here. bindViews replaces it with the view holder for types 3, 8 and 9.
     */
    var auxBinding: Any? = null

    /**
     * Pulse animation currently running on the apply button. It is kept so that a rebind can
     * cancel the old set before it starts a new one.
     */
    private var applyAnimator: AnimatorSet? = null

    /**
     * The host goes into binding, where bindData for types 3 and 8 reads it back, because their
     * bindViews branches write only to auxBinding.
     */
    constructor(host: BinderOwner, viewType: Int) : this(viewType) {
        binding = host
    }

    /**
     * Fixes type 7, the settings row, and keeps the listener in auxBinding, which type 7's
     * bindViews does not touch.
     */
    constructor(listener: StateListener) : this(7) {
        auxBinding = listener
    }

    /**
     * The caller chooses the type; the activity is kept in auxBinding until a bindViews branch for
     * type 3, 8 or 9 replaces it.
     */
    constructor(activity: FragmentActivity, viewType: Int) : this(viewType) {
        auxBinding = activity
    }

    /**
     * Fixes type 6, whose bindData casts auxBinding back to a LifecycleOwner and launches icon
     * loading in its lifecycleScope, so that work follows this owner's lifecycle.
     */
    constructor(viewLifecycleOwner: LifecycleOwner) : this(6) {
        auxBinding = viewLifecycleOwner
    }

    /**
     * The caller chooses the type; the permissions listener is kept in auxBinding.
     */
    constructor(controlPermissionsListener: ControlPermissionsListener, viewType: Int) : this(viewType) {
        auxBinding = controlPermissionsListener
    }

    /**
     * Example: viewType 4 inflates layout_apply_button. A type of 10 or -1 falls through to
     * item_icon, which matches the else branches of bindViews and bindData.
     */
    override fun getLayoutId(): Int = when (viewType) {
        0 -> R.layout.item_banner
        1 -> R.layout.item_widget
        2 -> R.layout.item_standard_config
        3 -> R.layout.item_admob
        4 -> R.layout.layout_apply_button
        5 -> R.layout.item_helper_admob
        6 -> R.layout.item_diy_icon
        7 -> R.layout.item_setting
        8 -> R.layout.layout_banner_ad
        9 -> R.layout.item_remove_ad
        else -> R.layout.item_icon
    }

    /**
     * Each branch checks the required children in a fixed order. A null result, or an inflated
     * root of the wrong class (ClassCastException), stops the bind with an exception. If itemView
     * is null, the branch assigns nothing, so the slots keep what the constructors stored.
     */
    override fun bindViews() {
        when (viewType) {
            0 -> { // 横幅
                val root = itemView
                if (root != null) {
                    // The banner row needs only this one child. If it is null, the exception names
                    // the view's resource entry.
                    val iv = Ld.b_2.t(R.id.banner_image, root) as ImageView?
                    if (iv == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + root.resources.getResourceName(R.id.banner_image)
                        )
                    }
                    // The cast's value is not kept. It only requires the inflated root to be a
                    // CardView and throws ClassCastException otherwise.
                    root as CardView
                    binding = BannerViewHolder(iv, 3)
                }
            }
            1 -> { // 折叠分组
                val root = itemView
                if (root != null) {
                    // missingId is moved forward before each lookup. For example, if image_icon
                    // and text_title are found but text_description is null, control falls to the
                    // throw below with missingId set to text_description.
                    var missingId = R.id.image_icon
                    val imageIcon = Ld.b_2.t(R.id.image_icon, root) as ImageView?
                    if (imageIcon != null) {
                        missingId = R.id.text_title
                        val textTitle = Ld.b_2.t(R.id.text_title, root) as TextView?
                        if (textTitle != null) {
                            missingId = R.id.text_description
                            val textDescription = Ld.b_2.t(R.id.text_description, root) as TextView?
                            if (textDescription != null) {
                                missingId = R.id.text_tertiary_title
                                val textTertiary = Ld.b_2.t(R.id.text_tertiary_title, root) as TextView?
                                if (textTertiary != null) {
                                    missingId = R.id.tv_replace
                                    val tvReplace = Ld.b_2.t(R.id.tv_replace, root) as TextView?
                                    if (tvReplace != null) {
                                        root as CardView
                                        binding = ExpandableItemHolder(
                                            imageIcon,
                                            textTitle,
                                            textDescription,
                                            textTertiary,
                                            tvReplace,
                                            17
                                        )
                                        // Returning here skips the shared throw, so reaching that
                                        // throw means one of the nested checks failed.
                                        return
                                    }
                                }
                            }
                        }
                    }
                    // missingId holds the id of the first lookup that came back null, because
                    // later ids are assigned only after earlier checks succeed.
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            2 -> { // 折叠二级项
                val root = itemView
                if (root != null) {
                    // The sub-item row uses the same pattern over eight children, checked in the
                    // order written. The first null stops the chain and is reported.
                    var missingId = R.id.image_dropdown
                    val imageDropdown = Ld.b_2.t(R.id.image_dropdown, root) as ImageView?
                    if (imageDropdown != null) {
                        missingId = R.id.image_right
                        val imageRight = Ld.b_2.t(R.id.image_right, root) as ImageView?
                        if (imageRight != null) {
                            missingId = R.id.group_layout
                            val groupLayout = Ld.b_2.t(R.id.group_layout, root) as ConstraintLayout?
                            if (groupLayout != null) {
                                missingId = R.id.image_icon
                                val imageIcon = Ld.b_2.t(R.id.image_icon, root) as ImageView?
                                if (imageIcon != null) {
                                    missingId = R.id.image_recommend
                                    val imageRecommend = Ld.b_2.t(R.id.image_recommend, root) as ImageView?
                                    if (imageRecommend != null) {
                                        missingId = R.id.text_title
                                        val textTitle = Ld.b_2.t(R.id.text_title, root) as TextView?
                                        if (textTitle != null) {
                                            missingId = R.id.text_description
                                            val textDescription = Ld.b_2.t(R.id.text_description, root) as TextView?
                                            if (textDescription != null) {
                                                missingId = R.id.tv_replace
                                                val tvReplace = Ld.b_2.t(R.id.tv_replace, root) as TextView?
                                                if (tvReplace != null) {
                                                    root as CardView
                                                    // bindData later reads this holder's fields by name
                                                    // (arrow, arrowGo, container, icon, recommed, title,
                                                    // description, button), so the argument order must
                                                    // match its constructor.
                                                    binding = ExpandableItemViewHolder(
                                                        imageDropdown,
                                                        imageRight,
                                                        groupLayout,
                                                        imageIcon,
                                                        imageRecommend,
                                                        textTitle,
                                                        textDescription,
                                                        tvReplace
                                                    )
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            3 -> { // 上传模式
                val root = itemView
                if (root != null) {
                    // Type 3 puts its holder in auxBinding, not binding. This leaves binding for
                    // the upload host that bindData passes to the delete listener.
                    var missingId = R.id.add_card
                    val addCard = Ld.b_2.t(R.id.add_card, root) as MaterialCardView?
                    if (addCard != null) {
                        missingId = R.id.delete_upload
                        val deleteUpload = Ld.b_2.t(R.id.delete_upload, root) as ImageView?
                        if (deleteUpload != null) {
                            // The root type is checked between lookups. A root of another class
                            // therefore fails after add_card and delete_upload are found but
                            // before the remaining four are checked.
                            root as ConstraintLayout
                            missingId = R.id.image_upload
                            val imageUpload = Ld.b_2.t(R.id.image_upload, root) as ImageView?
                            if (imageUpload != null) {
                                missingId = R.id.tv_picker_hint
                                val pickerHint = Ld.b_2.t(R.id.tv_picker_hint, root) as TextView?
                                if (pickerHint != null) {
                                    missingId = R.id.upload_video
                                    val uploadVideo = Ld.b_2.t(R.id.upload_video, root) as ImageView?
                                    if (uploadVideo != null) {
                                        missingId = R.id.image_upload_icon
                                        val uploadIcon = Ld.b_2.t(R.id.image_upload_icon, root) as ImageView?
                                        if (uploadIcon != null) {
                                            auxBinding = AdmConfigSearchBinding(
                                                addCard,
                                                deleteUpload,
                                                imageUpload,
                                                pickerHint,
                                                uploadVideo,
                                                uploadIcon
                                            )
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            4 -> { // 应用按钮
                // There is no required-view check here. If the lookup returns null, binding
                // becomes null and type 4's bindData sets neither the listener nor the animation.
                // A view that is not a Button throws on the cast.
                binding = findViewById(R.id.apply_button) as Button?
            }
            5 -> { // helper admob
                val root = itemView
                if (root != null) {
                    var missingId = R.id.banner_image
                    val bannerImage = Ld.b_2.t(R.id.banner_image, root) as ImageView?
                    if (bannerImage != null) {
                        // The root must be a MaterialCardView. The cast comes after banner_image
                        // is found and before pag_loading is checked.
                        root as MaterialCardView
                        missingId = R.id.pag_loading
                        val pagLoading = Ld.b_2.t(R.id.pag_loading, root) as PagAnimationImageView?
                        if (pagLoading != null) {
                            binding = DiyColorBinding(24, bannerImage, pagLoading)
                            return
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            6 -> { // DIY icon
                val root = itemView
                if (root != null) {
                    var missingId = R.id.iv_app
                    val ivApp = Ld.b_2.t(R.id.iv_app, root) as ImageView?
                    if (ivApp != null) {
                        missingId = R.id.tv_app_name
                        val tvAppName = Ld.b_2.t(R.id.tv_app_name, root) as TextView?
                        if (tvAppName != null) {
                            root as ConstraintLayout
                            binding = DiyIconBinding(ivApp, tvAppName)
                            return
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            7 -> { // 设置按钮
                val root = itemView
                if (root != null) {
                    var missingId = R.id.setting_button
                    val settingButton = Ld.b_2.t(R.id.setting_button, root) as TextView?
                    if (settingButton != null) {
                        missingId = R.id.switch_notification
                        // switch_notification and language_button_wrapper are only checked to
                        // exist as TextViews. Only setting_button goes into the holder.
                        if (Ld.b_2.t(R.id.switch_notification, root) as TextView? != null) {
                            missingId = R.id.language_button_wrapper
                            if (Ld.b_2.t(R.id.language_button_wrapper, root) as TextView? != null) {
                                root as ConstraintLayout
                                binding = Dispatcher(settingButton, 28)
                                return
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + root.resources.getResourceName(missingId)
                    )
                }
            }
            8 -> {
                val root = itemView
                if (root != null) {
                    // The holder goes to auxBinding, and binding keeps the host that type 8's
                    // bindData casts to WallpaperFragment.
                    auxBinding = BannerBinding.bind(root)
                }
            }
            9 -> { // 去广告项
                val root = itemView
                if (root != null) {
                    // No required-view check here. A missing id leaves that slot null, and type
                    // 9's bindData then skips that view.
                    auxBinding = root.findViewById<ImageView>(R.id.image_upload_icon)
                    binding = root.findViewById<ImageView>(R.id.remove_ad_loading)
                }
            }
            else -> { // icon
                val root = itemView
                if (root != null) {
                    // The fallback icon row needs only image_icon, with a ConstraintLayout root,
                    // and its holder goes into binding.
                    val iv = Ld.b_2.t(R.id.image_icon, root) as ImageView?
                    if (iv == null) {
                        throw NullPointerException(
                            "Missing required view with ID: " + root.resources.getResourceName(R.id.image_icon)
                        )
                    }
                    root as ConstraintLayout
                    binding = ErrorCallback(iv, 3)
                }
            }
        }
    }

    /**
     * Each branch casts data to the model for its type, so data of another type throws
     * ClassCastException. When the holder from bindViews is null, the branch makes no changes.
     */
    override fun bindData(position: Int, data: Any) {
        when (viewType) {
            0 -> { // 横幅图片加载
                // A non-empty banner URL is loaded with a centre crop. A null or empty one loads
                // the icon_error drawable instead, so a recycled row never keeps an old image.
                val info = data as BannerInfo
                val viewHolder = binding as BannerViewHolder?
                if (viewHolder != null) {
                    val imageView = viewHolder.imageView as ImageView
                    val image = info.banner
                    if (!image.isNullOrEmpty()) {
                        Glide.with(imageView).load(image).transform(CenterCrop()).into(imageView)
                    } else {
                        Glide.with(imageView).load(R.drawable.icon_error).into(imageView)
                    }
                    // The listener is set again on each bind, so a recycled view dispatches the
                    // BannerInfo it is showing now.
                    imageView.setOnClickListener(DispatchClickListener(13, info, this))
                }
            }
            1 -> { // 折叠分组
                val item = data as ItemData
                val holder = binding as ExpandableItemHolder?
                if (holder != null) {
                    (holder.title as TextView).text = item.title
                    (holder.description as TextView).text = item.description
                    (holder.icon as ImageView).setImageResource(item.iconRes)
                    val tertiaryTitle = holder.tertiaryTitle as TextView
                    val linkText = item.linkText
                    // Visibility depends on a check on linkText, while the text is set either way.
                    // A hidden row therefore still carries the current link.
                    tertiaryTitle.visibility = if (!dh.l_2.q0(linkText)) View.VISIBLE else View.GONE
                    tertiaryTitle.text = linkText
                    // Assigning the flags replaces every paint flag with just the underline flag;
                    // it does not add the flag to those already set.
                    tertiaryTitle.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                    val current = item.inUse
                    val button = holder.button as TextView
                    // The in-use item shows a disabled "in use" label, and the others show an
                    // enabled "enable" label. Both branches set background, text and enabled
                    // state, so a recycled row never mixes states.
                    if (current) {
                        button.setBackgroundResource(R.drawable.enter_theme_tag_bg)
                        button.text = getContext().getString(R.string.adm_in_use)
                        button.isEnabled = false
                    } else {
                        button.setBackgroundResource(R.drawable.apply_theme_bg)
                        button.text = getContext().getString(R.string.enable)
                        button.isEnabled = true
                    }
                    // The listener captures the position passed to this bind, not one looked up at
                    // click time.
                    button.setOnClickListener(ControllerClickAction(this, position, 0))
                }
            }
            2 -> { // 折叠二级项
                val item = data as ItemData
                val holder = binding as ExpandableItemViewHolder?
                if (holder != null) {
                    (holder.title as TextView).text = item.title
                    (holder.description as TextView).text = item.description
                    val imgRes = item.iconRes
                    val icon = holder.icon as ImageView
                    icon.setImageResource(imgRes)
                    val arrow = holder.arrow as ImageView
                    // Expanded rows turn the arrow to 90° and show the icon. Collapsed rows turn
                    // it to -90° and hide the icon with GONE, which also removes the icon's space.
                    if (item.expanded) { // 展开
                        arrow.rotation = 90f
                        icon.visibility = View.VISIBLE
                    } else {
                        arrow.rotation = -90f
                        icon.visibility = View.GONE
                    }
                    val current = item.inUse
                    val button = holder.button as TextView
                    if (current) {
                        button.setBackgroundResource(R.drawable.enter_theme_tag_bg)
                        button.text = getContext().getString(R.string.adm_in_use)
                        button.isEnabled = false
                    } else {
                        // An item that is not in use gets the template background and the
                        // "downloaded" label, unlike the group row's "enable" label.
                        button.setBackgroundResource(R.drawable.apply_template_bg)
                        button.text = getContext().getString(R.string.downloaded)
                        button.isEnabled = true
                    }
                    val recommed = holder.recommed as ImageView
                    recommed.visibility = if (item.recommended) View.VISIBLE else View.GONE
                    val showArrow = item.showArrow
                    val arrowGo = holder.arrowGo as ImageView
                    // showArrow swaps controls. The dropdown arrow and button turn INVISIBLE, so
                    // they keep their layout space, and arrowGo appears. Otherwise the first two
                    // show and arrowGo is GONE.
                    if (showArrow) {
                        arrow.visibility = View.INVISIBLE
                        button.visibility = View.INVISIBLE
                        arrowGo.visibility = View.VISIBLE
                    } else {
                        arrow.visibility = View.VISIBLE
                        button.visibility = View.VISIBLE
                        arrowGo.visibility = View.GONE
                    }

                    // arrowGo and the button get the same binder and position, told apart only by
                    // the last argument, 0 or 1.
                    arrowGo.setOnClickListener(ControllerConfigRepository(this, position, 0))
                    button.setOnClickListener(ControllerConfigRepository(this, position, 1))

                    // The whole container click also receives the item itself, not just its
                    // position.
                    val clickContainer = AdLoader2(this, position, item)
                    (holder.container as ConstraintLayout).setOnClickListener(clickContainer)
                }
            }
            3 -> { // 上传模式
                val mode = data as FeedbackUploadMode
                val holder = auxBinding as AdmConfigSearchBinding?
                if (holder != null) {
                    // Placeholder entries show the hint text and picker image and hide the card,
                    // the delete icon and the video badge. Real uploads hide the hint, keep
                    // uploadImage's space with INVISIBLE, show the card and load mode.uri into
                    // uploadIcon.
                    val placeholder = mode.isPlaceholder
                    val uploadCard = holder.uploadCard as MaterialCardView
                    val uploadImage = holder.uploadImage as ImageView
                    val videoIcon = holder.videoIcon as ImageView
                    val pickerHint = holder.pickerHint as TextView
                    val deleteUpload = holder.deleteUpload as ImageView
                    if (placeholder) {
                        deleteUpload.visibility = View.GONE
                        pickerHint.visibility = View.VISIBLE
                        videoIcon.visibility = View.GONE
                        uploadImage.visibility = View.VISIBLE
                        uploadCard.visibility = View.GONE
                        pickerHint.text = mode.hintText
                    } else {
                        deleteUpload.visibility = View.VISIBLE
                        pickerHint.visibility = View.GONE
                        uploadImage.visibility = View.INVISIBLE
                        uploadCard.visibility = View.VISIBLE
                        // The video badge is shown only for uploads flagged as video, on top of
                        // the preview loaded below.
                        videoIcon.visibility = if (mode.video) View.VISIBLE else View.GONE
                        val uploadIcon = holder.uploadIcon as ImageView
                        Glide.with(uploadIcon).load(mode.uri)
                            .into(uploadIcon)
                        // binding still holds the host from the host constructor here, because
                        // type 3's bindViews writes only auxBinding. Only real uploads get this
                        // listener, and placeholders hide the delete icon.
                        deleteUpload.setOnClickListener(DispatchClickListener(16, binding as FeedbackUploadHost?, mode))
                    }
                }
            }
            4 -> { // 应用按钮
                val button = binding as Button?
                button?.setOnClickListener(ViewClickListener2(this, 19))
                val animatedButton = binding as Button?
                if (animatedButton != null) {
                    // Nine evenly spaced keyframes over 1500 ms, 187.5 ms apart. Scale holds at 1,
                    // rises to 1.1, returns to 1, dips to 0.9, returns to 1 at 750 ms, then rests
                    // at 1 for the remaining 750 ms. That gives one short pulse followed by a
                    // pause.
                    val scaleX = ObjectAnimator.ofFloat(animatedButton, "scaleX", 1f, 1f, 1.1f, 1f, 0.9f, 1f, 1f, 1f, 1f)
                    val scaleY = ObjectAnimator.ofFloat(animatedButton, "scaleY", 1f, 1f, 1.1f, 1f, 0.9f, 1f, 1f, 1f, 1f)
                    // -1 equals ValueAnimator.INFINITE, so both axes repeat until the set is
                    // cancelled.
                    scaleX.repeatCount = -1
                    scaleY.repeatCount = -1
                    // Cancelling the previous set before replacing it stops animators from
                    // stacking on the same button when the row is bound again.
                    applyAnimator?.cancel()
                    val set = AnimatorSet()
                    applyAnimator = set
                    // with() starts both scale animators together, and the set's duration
                    // overrides each child's, so the two axes stay in step.
                    set.play(scaleX)?.with(scaleY)
                    set.duration = 1500
                    set.start()
                }
            }
            5 -> { // helper admob
                // The loading animation is given its asset path, a repeat count of 0 and then
                // play, in that order, before the banner image request starts.
                val src = data as LayoutInfo
                val pathHolder = binding as DiyColorBinding?
                if (pathHolder != null) {
                    (pathHolder.loadingView as PagAnimationImageView).setPath("assets://pag/loading.pag")
                }
                val repeatHolder = binding as DiyColorBinding?
                if (repeatHolder != null) {
                    (repeatHolder.loadingView as PagAnimationImageView).setRepeatCount(0)
                }
                val playHolder = binding as DiyColorBinding?
                if (playHolder != null) {
                    (playHolder.loadingView as PagAnimationImageView).play()
                }
                val holder = binding as DiyColorBinding?
                if (holder != null) {
                    val bannerImage = holder.bannerImage as ImageView
                    // Same rule as the banner row: a non-empty URL is centre-cropped, and null or
                    // empty shows icon_error.
                    val image = src.banner
                    if (!image.isNullOrEmpty()) {
                        Glide.with(bannerImage).load(image).transform(CenterCrop()).into(bannerImage)
                    } else {
                        Glide.with(bannerImage).load(R.drawable.icon_error).into(bannerImage)
                    }
                    bannerImage.setOnClickListener(DispatchClickListener(19, src, this))
                }
            }
            6 -> { // DIY icon
                val app = data as AppInfo
                val holder = binding as DiyIconBinding?
                if (holder != null) {
                    val icon = holder.icon as ImageView
                    val pkgName = app.pkgName
                    // The view is tagged with the package it should show. If the row is recycled
                    // for another app before the background load ends, the tag no longer matches
                    // and the late drawable is dropped.
                    icon.setTag(R.id.compat_js, pkgName)
                    // An empty package name starts no load, but the tag is still updated, so any
                    // older load in flight for this view will not apply its result.
                    if (pkgName.length > 0) {
                        (auxBinding as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                            // 后台读取图标，标签仍对应同一应用时再显示
                            val drawable = runCatching {
                                // runCatching turns a failed lookup, such as an uninstalled
                                // package, into null. On a matching tag, setImageDrawable(null)
                                // then clears the icon.
                                icon.context.packageManager.getApplicationIcon(app.pkgName)
                            }.getOrNull()
                            // The package-manager call runs on IO, but the tag check and the view
                            // update must run on the main thread.
                            withContext(Dispatchers.Main) {
                                // The tag is compared with the package captured by this coroutine.
                                // For example, a row tagged first for one app and then for another
                                // only displays the second app's icon.
                                if (icon.getTag(R.id.compat_js) == app.pkgName) {
                                    icon.setImageDrawable(drawable)
                                }
                            }
                        }
                    }
                }
            }
            7 -> { // 设置按钮
                val holder = binding as Dispatcher?
                if (holder != null) {
                    val btn = holder.textView as TextView?
                    btn?.setOnClickListener(ViewClickListener2(this, 22))
                }
            }
            8 -> {
                val renderData = data as ThemeInstallFragmentModel
                val b = auxBinding as BannerBinding?
                if (b != null) {
                    (b.image as ImageView).setImageBitmap(renderData.image)
                    val adTag = b.adTag as TextView
                    adTag.visibility = if (renderData.showAd) View.VISIBLE else View.GONE
                    val info = renderData.txt
                    val infoTextView = b.label as TextView
                    infoTextView.text = info
                    infoTextView.setCompoundDrawablesWithIntrinsicBounds(renderData.startIcon, 0, 0, 0)

                    // binding is the host stored by the host constructor, because type 8's
                    // bindViews writes only auxBinding.
                    val itemHolder = binding as WallpaperFragment
                    val listener = itemHolder.stateListener
                    val preview: Boolean
                    // preview needs a state listener and a non-empty goodsName. Then it is true
                    // only when the tier check passes, the goods are neither unlocked nor locked,
                    // they appear in watermarkGoods, and they are not pending. Example: listed
                    // goods with both flags false, not pending and the tier check passing gives
                    // preview true.
                    if (listener != null && renderData.goodsName.length != 0) {
                        val state = listener.state as UnlockState
                        val watermarkGoods = state.watermarkGoods
                        val listed = watermarkGoods != null && watermarkGoods.contains(renderData.goodsName)
                        val locked = state.locked
                        val unlocked = state.unlocked
                        val name = renderData.goodsName
                        val pending = state.pendingGoods.contains(name)
                        val application = ThemeApplication.instance
                        preview = hasWatermarkTier(com.facebook.appevents.p_2.x()) &&
                            !unlocked && !locked && listed && !pending
                    } else {
                        preview = false
                    }
                    (b.actionLayout as ConstraintLayout).visibility = if (preview) View.VISIBLE else View.GONE
                    infoTextView.visibility = if (!preview) View.VISIBLE else View.GONE

                    if (preview) {
                        // In preview the ad tag is hidden even when showAd set it visible above.
                        adTag.visibility = View.GONE
                        // The secondary button is enabled only while the goods name is not yet in
                        // the host's usedGoods set.
                        val deleteSelected =
                            !(itemHolder.usedGoods as Set<*>).contains(renderData.goodsName)
                        val copyLink = b.secondaryButton as ImageView
                        copyLink.isEnabled = deleteSelected
                        // Both buttons share the host and model, and are told apart by the last
                        // argument, 0 or 1.
                        val handleQuickPreview0 = ViewClickListener(itemHolder, renderData, 0)
                        (b.primaryButton as ImageView).setOnClickListener(handleQuickPreview0)
                        copyLink.setOnClickListener(ViewClickListener(itemHolder, renderData, 1))
                    }
                }
            }
            9 -> { // remove ad / text
                val text = data as String
                val loading = binding as ImageView?
                if (loading != null) {
                    // A non-empty string shows the loading view; an empty one hides it with GONE.
                    loading.visibility = if (text.length > 0) View.VISIBLE else View.GONE
                }
                val image = auxBinding as ImageView?
                if (image != null) {
                    val context: Context = image.context
                    // Both branches use the same centre crop and corner radius, so the fallback
                    // drawable has the same shape as a loaded image.
                    val radius = com.mbridge.msdk.advanced.manager.e_2.l(context, 1, 11).toInt()
                    // A non-empty string is passed to Glide as the image source. An empty one
                    // loads the bundled widget_fenlei_news drawable.
                    if (text.length > 0) {
                        Glide.with(image)
                            .load(text)
                            .transform(CenterCrop(), RoundedCorners(radius))
                            .into(image)
                    } else {
                        Glide.with(image)
                            .load(R.drawable.widget_fenlei_news)
                            .transform(CenterCrop(), RoundedCorners(radius))
                            .into(image)
                    }
                }
            }
            else -> { // icon
                val icon = data as IconEntry
                val holder = binding as ErrorCallback?
                if (holder != null) {
                    val transformation = v4.v_2()
                    val webpTransformation = WebpDrawableTransformation(transformation)
                    // mode is read as any Number and truncated by toInt, so for example 1.0 or 1.7
                    // both select the first branch.
                    val mode = (icon.mode as Number).toInt()
                    val imageView = holder.imageView as ImageView
                    val file = icon.file
                    // Both branches apply the same transformation to static drawables and, through
                    // WebpDrawableTransformation, to animated WebP frames. Only mode 1 also passes
                    // auxBinding into the request.
                    if (mode == 1) {
                        // icon.file must be a File; any other value throws ClassCastException
                        // here.
                        Glide.with(imageView).asDrawable().load(file as File)
                            .x(auxBinding as E4.g_2?)
                            .optionalTransform(transformation)
                            .optionalTransform(WebpDrawable::class.java, webpTransformation)
                            .into(imageView)
                    } else {
                        Glide.with(imageView).asDrawable().load(file as File)
                            .optionalTransform(transformation)
                            .optionalTransform(WebpDrawable::class.java, webpTransformation)
                            .q(true)
                            .into(imageView)
                    }
                }
            }
        }
    }
}
