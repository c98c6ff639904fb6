/*
 * Binds one controller tile, choosing its layout, its child views and how data is shown from the
 * integer viewType given at construction. Types 0 to 5 use the add-list layouts and cast the host
 * to AddControllerAdapter. Types 6 and above use the grid layouts and cast the host to
 * GridControllerAdapter, and any value past 10 is handled as the grid seek bar. bindViews finds
 * every required child of itemView and stores them in the single binding field; bindData later
 * casts that field back to the same type and fills it from a HomeCenterControllerModel. Icons,
 * sizes and colours come from the shared ControllerConfig, DiyControllerConfigModel and
 * MyControllerConfigModel objects.
 */
package viewholders

import admconfig.AdmConfigSearchBinding
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.J1_2
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PlayerControllerBinding
import app.binding.PlayerControlsBinding
import app.binding.SongInfoBinding
import app.callbacks3.DispatchClickListener
import app.centercontroller.CenterControllerUtils
import app.centercontroller.ControllerConfig
import com.facebook.applinks.a_2
import android.util.TypedValue
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView
import com.elbelix.widget.wallpaper.centercontroller.views.SeekBarControlView
import controlviews.ControlDownloadCallback
import entries.IconEntry
import expandable.ExpandableItemViewHolder
import gridviews.AdFormParams
import gridviews.FutureSupplier
import gridviews.GridDndBinding
import itemviews.ControllerItemBinding
import listeners.LeaveWindowListener
import musicviews.ExpandableItemHolder
import theme.ColorResources
import theme.IdResources
import theme.LayoutResources
import app.views.ViewLookup

/**
 * Holder for one controller tile whose whole behaviour is chosen by viewType. bindData casts host
 * to AddControllerAdapter for viewType 0 to 5 and to GridControllerAdapter for every other value,
 * so handing in the other adapter kind fails with a ClassCastException on the first bind.
 * getLayoutId, bindViews and bindData must all see the same viewType, which is fixed at
 * construction.
 */
class ControllerItemHolder(
    val host: ControllerAdapter,
    val viewType: Int
) : BaseViewBinder(0) {

    /**
     * Holds whichever binding object bindViews built for this viewType, and stays null until
     * bindViews finds every required child. bindData casts it to a nullable type and does nothing
     * while it is null, but a binding of another type than its branch expects throws on that cast.
     */
    var binding: Any? = null

    /**
     * Maps viewType to a layout. 0 to 5 are add-list layouts and 6 to 10 are the grid layouts in
     * the same order, so each grid type is its add counterpart plus 6; for example 9 gives
     * item_grid_music, the partner of 3. Any other value, including negatives and 11 or more,
     * falls to the vertical seek bar grid layout, as the else branches of bindViews and bindData
     * do.
     */
    override fun getLayoutId(): Int = when (viewType) {
        0 -> LayoutResources.item_add_launcher_app
        1 -> LayoutResources.item_add_do_not_disturb
        2 -> LayoutResources.item_add_minimum_single
        3 -> LayoutResources.item_add_music
        4 -> LayoutResources.item_add_network_group
        5 -> LayoutResources.item_add_seekbar_vertical
        6 -> LayoutResources.item_grid_launcher_app
        7 -> LayoutResources.item_grid_do_not_disturb
        8 -> LayoutResources.item_grid_minimum_single
        9 -> LayoutResources.item_grid_music
        10 -> LayoutResources.item_grid_network_group
        else -> LayoutResources.item_grid_seekbar_vertical
    }

    /**
     * Resolves the children of itemView for this holder. In every branch the ids are tried in
     * alphabetical order, one nested null check per view, and the binding constructor receives the
     * views in that same order. id is reassigned just before each lookup, so a failed lookup
     * throws a NullPointerException that names the first missing id. Example: in branch 0, if
     * delete and img exist but item_layout does not, the message names item_layout and name is
     * never tried.
     */
    override fun bindViews() {
        when (viewType) {
            0 -> {
                // With no item view there is nothing to look up; binding stays null and the later
                // bindData call for this holder skips its work.
                val root = itemView ?: return
                var id = IdResources.delete
                // The as ImageView? cast still throws ClassCastException if a view with this id
                // exists but has another type; only a missing view takes the null path to the
                // message below.
                val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                if (delete != null) {
                    id = IdResources.img
                    val image = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (image != null) {
                        id = IdResources.item_layout
                        val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                        if (itemLayout != null) {
                            id = IdResources.name
                            val name = ViewLookup.findChildViewById(id, root) as TextView?
                            if (name != null) {
                                // the item root is expected to be a ConstraintLayout
                                root as ConstraintLayout
                                // The type 0 branch of bindData casts first through fourth to
                                // ImageView, ImageView, ConstraintLayout and TextView, matching
                                // these arguments in order, so the four views have to stay in this
                                // order.
                                binding = ControllerItemBinding(delete, image, itemLayout, name, 8)
                                // Returning here skips the throw below, which is reached only when
                                // one of the nested null checks failed.
                                return
                            }
                        }
                    }
                }
                // id still holds the last id tried, which is the first one that came back null;
                // getResourceName turns it into a readable resource name for the message.
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            1 -> {
                val root = itemView ?: return
                // Add-list do-not-disturb tile; all five views, including an AnimationImageView,
                // are required.
                var id = IdResources.delete
                val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                if (delete != null) {
                    id = IdResources.disturb_text
                    val disturbText = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (disturbText != null) {
                        id = IdResources.doNotDisturb
                        val doNotDisturb = ViewLookup.findChildViewById(id, root) as AnimationImageView?
                        if (doNotDisturb != null) {
                            id = IdResources.item_layout
                            val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                            if (itemLayout != null) {
                                id = IdResources.name
                                val name = ViewLookup.findChildViewById(id, root) as TextView?
                                if (name != null) {
                                    // the item root is expected to be a ConstraintLayout
                                    root as ConstraintLayout
                                    // bindData's type 1 branch reads this binding only through its
                                    // named properties firstImage, label, animationImage,
                                    // secondImage and container, casting none of them.
                                    binding = PlayerControllerBinding(delete, disturbText, doNotDisturb, itemLayout, name)
                                    return
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            2 -> {
                // Add-list single tile; it holds both an animated view and a static image, and
                // bindData for this type uses only the static one.
                val root = itemView ?: return
                var id = IdResources.animation
                val animation = ViewLookup.findChildViewById(id, root) as AnimationImageView?
                if (animation != null) {
                    id = IdResources.delete
                    val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (delete != null) {
                        id = IdResources.img
                        val image = ViewLookup.findChildViewById(id, root) as ImageView?
                        if (image != null) {
                            id = IdResources.item_layout
                            val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                            if (itemLayout != null) {
                                id = IdResources.name
                                val name = ViewLookup.findChildViewById(id, root) as TextView?
                                if (name != null) {
                                    // the item root is expected to be a ConstraintLayout
                                    root as ConstraintLayout
                                    // Same binding class as type 1, here built from the animation
                                    // view, delete, image, item layout and name in that order;
                                    // bindData's type 2 branch hides animationImage and shows
                                    // secondImage.
                                    binding = PlayerControllerBinding(animation, delete, image, itemLayout, name)
                                    return
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            3 -> {
                // Add-list music tile; two of its children are included layouts that are bound as
                // sub-bindings rather than cast to a view type.
                val root = itemView ?: return
                var id = IdResources.background
                val background = ViewLookup.findChildViewById(id, root) as ImageView?
                if (background != null) {
                    id = IdResources.delete
                    val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (delete != null) {
                        id = IdResources.item_layout
                        val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                        if (itemLayout != null) {
                            id = IdResources.music_controller
                            // Not cast: the view found under music_controller is handed to
                            // PlayerControlsBinding.bind, and bindData later reads nextButton,
                            // previousButton and playPauseButton from the result.
                            val musicController = ViewLookup.findChildViewById(id, root)
                            if (musicController != null) {
                                val controls = PlayerControlsBinding.bind(musicController)
                                id = IdResources.music_info
                                // Same pattern for the text block that bindData reads as
                                // songInfo.song and songInfo.singer.
                                val musicInfo = ViewLookup.findChildViewById(id, root)
                                if (musicInfo != null) {
                                    val songInfo = SongInfoBinding.bind(musicInfo)
                                    id = IdResources.name
                                    val name = ViewLookup.findChildViewById(id, root) as TextView?
                                    if (name != null) {
                                        // the item root is expected to be a ConstraintLayout
                                        root as ConstraintLayout
                                        // Six parts in lookup order; the type 3 branch of bindData
                                        // reads them back by name (background, delete, itemLayout,
                                        // controls, songInfo, name) with casts that match.
                                        binding = AdmConfigSearchBinding(background, delete, itemLayout, controls, songInfo, name)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            4 -> {
                val root = itemView ?: return
                // Add-list network group tile, with eight required views; the four status icons
                // are filled later from the model's sub-icons.
                var id = IdResources.airplane
                val airplane = ViewLookup.findChildViewById(id, root) as ImageView?
                if (airplane != null) {
                    id = IdResources.background
                    val background = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (background != null) {
                        id = IdResources.blue_tooth
                        val bluetooth = ViewLookup.findChildViewById(id, root) as ImageView?
                        if (bluetooth != null) {
                            id = IdResources.delete
                            val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                            if (delete != null) {
                                id = IdResources.item_layout
                                val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                                if (itemLayout != null) {
                                    id = IdResources.mobile_data
                                    val mobileData = ViewLookup.findChildViewById(id, root) as ImageView?
                                    if (mobileData != null) {
                                        id = IdResources.name
                                        val name = ViewLookup.findChildViewById(id, root) as TextView?
                                        if (name != null) {
                                            id = IdResources.wifi
                                            val wifi = ViewLookup.findChildViewById(id, root) as ImageView?
                                            if (wifi != null) {
                                                // the item root is expected to be a ConstraintLayout
                                                root as ConstraintLayout
                                                // bindData's type 4 branch reads these by name,
                                                // applies sub-icon layers to airplane, wifi,
                                                // mobileData and bluetooth, and puts the type label
                                                // into name.
                                                binding = ExpandableItemViewHolder(
                                                    airplane, background, bluetooth, delete, itemLayout, mobileData, name,
                                                    wifi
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
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            5 -> {
                // Add-list seek bar tile, used for brightness and volume models.
                val root = itemView ?: return
                var id = IdResources.delete
                val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                if (delete != null) {
                    id = IdResources.item_layout
                    val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                    if (itemLayout != null) {
                        id = IdResources.name
                        val name = ViewLookup.findChildViewById(id, root) as TextView?
                        if (name != null) {
                            id = IdResources.seek_bar
                            // bindData calls setInteractionEnabled and setupIcons on this view, so
                            // it has to be found as a SeekBarControlView.
                            val seekBar = ViewLookup.findChildViewById(id, root) as SeekBarControlView?
                            if (seekBar != null) {
                                // the item root is expected to be a ConstraintLayout
                                root as ConstraintLayout
                                // bindData's type 5 branch reads delete, itemLayout, name and
                                // seekBar back under those names.
                                binding = AdFormParams(delete, itemLayout, name, seekBar)
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            6 -> {
                // Grid launcher tile; unlike add type 0 it needs no name view, so only three views
                // are required.
                val root = itemView ?: return
                var id = IdResources.delete
                val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                if (delete != null) {
                    id = IdResources.img
                    val image = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (image != null) {
                        id = IdResources.item_layout
                        val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                        if (itemLayout != null) {
                            // the item root is expected to be a ConstraintLayout
                            root as ConstraintLayout
                            // The type 6 branch of bindData reads delete, image and itemLayout
                            // back by name.
                            binding = ControlDownloadCallback(delete, image, itemLayout, 11)
                            return
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            7 -> {
                // Grid do-not-disturb tile: the type 1 views without the name label.
                val root = itemView ?: return
                var id = IdResources.delete
                val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                if (delete != null) {
                    id = IdResources.disturb_text
                    val disturbText = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (disturbText != null) {
                        id = IdResources.doNotDisturb
                        val doNotDisturb = ViewLookup.findChildViewById(id, root) as AnimationImageView?
                        if (doNotDisturb != null) {
                            id = IdResources.item_layout
                            val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                            if (itemLayout != null) {
                                // the item root is expected to be a ConstraintLayout
                                root as ConstraintLayout
                                // In bindData's type 7 branch the doNotDisturb view itself takes
                                // the tap and animation listeners; the item layout gets no click
                                // listener.
                                binding = GridDndBinding(delete, disturbText, doNotDisturb, itemLayout, 9)
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            8 -> {
                // Grid single tile; both the animated and the static view are required because
                // bindData picks one per controller type.
                val root = itemView ?: return
                var id = IdResources.animation
                val animation = ViewLookup.findChildViewById(id, root) as AnimationImageView?
                if (animation != null) {
                    id = IdResources.delete
                    val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (delete != null) {
                        id = IdResources.img
                        val image = ViewLookup.findChildViewById(id, root) as ImageView?
                        if (image != null) {
                            id = IdResources.item_layout
                            val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                            if (itemLayout != null) {
                                // the item root is expected to be a ConstraintLayout
                                root as ConstraintLayout
                                // Same binding class as type 0 but in another order: here first is
                                // the AnimationImageView and fourth the item layout, and the type
                                // 8 branch of bindData casts first through fourth to match.
                                binding = ControllerItemBinding(animation, delete, image, itemLayout, 9)
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            9 -> {
                // Grid music tile: the add-list music views without the name label.
                val root = itemView ?: return
                var id = IdResources.background
                val background = ViewLookup.findChildViewById(id, root) as ImageView?
                if (background != null) {
                    id = IdResources.delete
                    val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (delete != null) {
                        id = IdResources.item_layout
                        val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                        if (itemLayout != null) {
                            id = IdResources.music_controller
                            val musicController = ViewLookup.findChildViewById(id, root)
                            if (musicController != null) {
                                val controls = PlayerControlsBinding.bind(musicController)
                                id = IdResources.music_info
                                val musicInfo = ViewLookup.findChildViewById(id, root)
                                if (musicInfo != null) {
                                    val songInfo = SongInfoBinding.bind(musicInfo)
                                    // the item root is expected to be a ConstraintLayout
                                    root as ConstraintLayout
                                    // bindData's type 9 branch adds per-button click listeners, a
                                    // touch callback and marquee selection that the add-list music
                                    // type does not set.
                                    binding = ExpandableItemHolder(background, delete, itemLayout, controls, songInfo, 9)
                                    return
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            10 -> {
                // Grid network group tile: the type 4 views without the name label, so seven are
                // required.
                val root = itemView ?: return
                var id = IdResources.airplane
                val airplane = ViewLookup.findChildViewById(id, root) as ImageView?
                if (airplane != null) {
                    id = IdResources.background
                    val background = ViewLookup.findChildViewById(id, root) as ImageView?
                    if (background != null) {
                        id = IdResources.blue_tooth
                        val bluetooth = ViewLookup.findChildViewById(id, root) as ImageView?
                        if (bluetooth != null) {
                            id = IdResources.delete
                            val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                            if (delete != null) {
                                id = IdResources.item_layout
                                val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                                if (itemLayout != null) {
                                    id = IdResources.mobile_data
                                    val mobileData = ViewLookup.findChildViewById(id, root) as ImageView?
                                    if (mobileData != null) {
                                        id = IdResources.wifi
                                        val wifi = ViewLookup.findChildViewById(id, root) as ImageView?
                                        if (wifi != null) {
                                            // the item root is expected to be a ConstraintLayout
                                            root as ConstraintLayout
                                            // bindData's type 10 branch casts each field of this
                                            // binding to a specific view type, so these seven
                                            // arguments have to keep the lookup order.
                                            binding = J1_2(airplane, background, bluetooth, delete, itemLayout, mobileData, wifi)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }

            else -> {
                // Every viewType not matched above, 11 or any other value, lands here, matching
                // the seek bar grid layout from getLayoutId.
                val root = itemView ?: return
                var id = IdResources.delete
                val delete = ViewLookup.findChildViewById(id, root) as ImageView?
                if (delete != null) {
                    id = IdResources.item_layout
                    val itemLayout = ViewLookup.findChildViewById(id, root) as ConstraintLayout?
                    if (itemLayout != null) {
                        id = IdResources.seek_bar
                        val seekBar = ViewLookup.findChildViewById(id, root) as SeekBarControlView?
                        if (seekBar != null) {
                            // the item root is expected to be a ConstraintLayout
                            root as ConstraintLayout
                            // No name view in the grid seek bar; bindData's else branch adds
                            // long-click and progress listeners to the seek bar.
                            binding = a_2(delete, itemLayout, seekBar, 14)
                            return
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            }
        }
    }

    /**
     * Fills the views built by bindViews from data, which must be a non-null
     * HomeCenterControllerModel for every viewType; null or any other object throws at the cast.
     * Each branch casts host to the adapter kind its viewType implies, sets icons, label and
     * images, and attaches listeners built from that adapter and the current model, so binding a
     * new model puts new listeners on the views each branch sets them on.
     */
    override fun bindData(position: Int, data: Any?) {
        // Fallback singer text; the song fallback further down is the same literal written inline.
        val unknown = "Unknown"
        when (viewType) {
            0 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as ControllerItemBinding?
                if (views != null) {
                    // Add-list types 0 to 5 all get their icon and label binding from
                    // AddControllerAdapter.
                    val adapter = host as AddControllerAdapter
                    adapter.bindIcon(views.first as ImageView, model)
                    val image = views.second as ImageView
                    image.visibility = View.VISIBLE
                    val itemLayout: View = views.third as ConstraintLayout
                    // The background is taken from the model's current visual layer; the icon
                    // further down calls currentVisualLayer() again instead of reusing this
                    // result.
                    CenterControllerUtils.setBackgroundImage(itemLayout, model.currentVisualLayer().background)
                    // A single config object supplies both the icon size and its corner value for
                    // this bind.
                    val config = ControllerConfig.getJsonConfig()
                    val context = image.context
                    // Converts the configured size from dp to pixels with the screen density and
                    // truncates: 40 dp at density 2.625 gives 105.0, so the icon becomes 105 by
                    // 105 px.
                    val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.homeControlDiySize.toFloat(), context.resources.displayMetrics).toInt()
                    val layoutParams = image.layoutParams
                    layoutParams.width = size
                    layoutParams.height = size
                    // Assigning layoutParams back is what makes the view request a new layout;
                    // changing width and height on the existing object alone does not.
                    image.layoutParams = layoutParams
                    CenterControllerUtils.loadRoundedImage(
                        image,
                        model.currentVisualLayer().icon,
                        config.homeControlDiyCorner
                    )
                    (views.fourth as TextView).text = model.appName ?: ""
                    // A null appName is shown as empty text. The whole tile's click goes to
                    // ControllerClickListener, whose code in the add list is always viewType plus
                    // one: 1 here up to 6 for type 5.
                    itemLayout.setOnClickListener(ControllerClickListener(adapter, model, 1))
                }
            }

            1 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as PlayerControllerBinding?
                if (views != null) {
                    val adapter = host as AddControllerAdapter
                    adapter.bindIcon(views.firstImage, model)
                    // bindLabel receives the controller type rather than a string, so the label
                    // text is worked out by the adapter from model.type.
                    adapter.bindLabel(views.label, model.type)

                    val openLayer = model.openLayer
                    val closeLayer = model.closeLayer
                    val animationView = views.animationImage
                    // The open and closed layers are set before the animation path and open flag,
                    // the same order the grid do-not-disturb type uses.
                    animationView.setVisualLayers(openLayer, closeLayer)
                    val open = model.open
                    animationView.setAnimationPath(model.imageAnimationPath, open)

                    val image = views.secondImage
                    // In DIY mode the extra image shows homeSecondTxtFocusSelect when the model is
                    // open and homeSecondTxtFocus when it is closed; outside DIY mode it is
                    // hidden, so an image from an earlier DIY bind does not stay visible.
                    if (ControllerConfig.isDiyMode) {
                        image.visibility = View.VISIBLE
                        CenterControllerUtils.loadIconInto(
                            if (model.open) {
                                DiyControllerConfigModel.homeSecondTxtFocusSelect
                            } else {
                                DiyControllerConfigModel.homeSecondTxtFocus
                            },
                            image
                        )
                    } else {
                        image.visibility = View.GONE
                    }

                    // The tap target here is the binding's container, with code 2.
                    views.container.setOnClickListener(ControllerClickListener(adapter, model, 2))
                }
            }

            2 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as PlayerControllerBinding?
                if (views != null) {
                    val adapter = host as AddControllerAdapter
                    adapter.bindIcon(views.firstImage, model)
                    adapter.bindLabel(views.label, model.type)

                    val layer = model.currentVisualLayer()
                    val image = views.secondImage
                    // Type 2 always shows the static image and hides the animation view, even
                    // though the binding holds one.
                    image.visibility = View.VISIBLE
                    views.animationImage.visibility = View.GONE

                    // applyVisualLayer draws the model's current layer into the static image; the
                    // tile click uses code 3.
                    CenterControllerUtils.applyVisualLayer(image, layer)
                    views.container.setOnClickListener(ControllerClickListener(adapter, model, 3))
                }
            }

            3 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as AdmConfigSearchBinding?
                if (views != null) {
                    val adapter = host as AddControllerAdapter
                    adapter.bindIcon(views.delete as ImageView, model)
                    adapter.bindLabel(views.name as TextView, model.type)

                    // imageOpen is used when the model is open and imageClose otherwise;
                    // loadIconInto receives it typed as Any?.
                    val playIcon: Any? = if (model.open) model.imageOpen else model.imageClose
                    val controls = views.controls as PlayerControlsBinding
                    val nextButton = controls.nextButton
                    // The next and previous icons come from ControllerConfig, not from the model,
                    // so every music tile shows the same ones; only play/pause follows the model.
                    CenterControllerUtils.loadIconInto(ControllerConfig.getMusicNextIcon(), nextButton)
                    val previousButton = controls.previousButton
                    CenterControllerUtils.loadIconInto(ControllerConfig.getMusicPreviousIcon(), previousButton)
                    CenterControllerUtils.loadIconInto(playIcon, controls.playPauseButton)

                    // The background image comes from the model and is loaded with false as the
                    // third argument, as in every loadImageWithWatermark call in this file.
                    CenterControllerUtils.loadImageWithWatermark(views.background as ImageView, model.backgroundImage, false)

                    val song = model.song
                    val songInfo = views.songInfo as SongInfoBinding
                    val songTextView = songInfo.song
                    // Which pair of alpha and colour settings is used depends only on whether song
                    // is null: the unknown-title pair when it is, the known-title pair otherwise.
                    if (song == null) {
                        val configModel = MyControllerConfigModel
                        val musicUnknownTitleAlpha = configModel.myControllerJsonConfig.musicUnknownTitleAlpha
                        val musicUnknownTitleColor = configModel.myControllerJsonConfig.musicUnknownTitleColor
                        // parseColor is given the white colour resource and the configured title
                        // colour; its Int result then has its alpha byte replaced below.
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicUnknownTitleColor
                        )
                        try {
                            // Replaces the alpha byte: alpha is clamped to 0..1, scaled by 255,
                            // truncated and shifted into the top byte, while the low 24 bits keep
                            // the parsed RGB. For alpha 0.5 and 0xFFFFFFFF, 127.5 truncates to 127
                            // = 0x7F, giving 0x7FFFFFFF; an alpha of 1.7 is clamped to 1.0 and
                            // gives 0xFF, an opaque colour that is stored as a negative Int.
                            color = (color and 0xffffff) or
                                ((musicUnknownTitleAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        songTextView.setTextColor(color)
                    } else {
                        val configModel = MyControllerConfigModel
                        val musicKnownTitleAlpha = configModel.myControllerJsonConfig.musicKnownTitleAlpha
                        val musicKnownTitleColor = configModel.myControllerJsonConfig.musicKnownTitleColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicKnownTitleColor
                        )
                        try {
                            // Same alpha replacement for the known-title colour; an alpha of 0
                            // makes the title fully transparent whatever colour was parsed.
                            color = (color and 0xffffff) or
                                ((musicKnownTitleAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        songTextView.setTextColor(color)
                    }

                    val singer = model.singer
                    val singerTextView = songInfo.singer
                    // The singer colour uses the same scheme, keyed separately on whether singer
                    // is null, so a known song with an unknown singer mixes the known-title and
                    // unknown-singer settings.
                    if (singer == null) {
                        val configModel = MyControllerConfigModel
                        val musicUnknownSingerAlpha = configModel.myControllerJsonConfig.musicUnknownSingerAlpha
                        val musicUnknownSingerColor = configModel.myControllerJsonConfig.musicUnknownSingerColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicUnknownSingerColor
                        )
                        try {
                            // Same bit arithmetic as for the title with the two operands of or
                            // swapped, which gives the same result; alpha 0.25 gives 63.75,
                            // truncated to 63 = 0x3F in the top byte.
                            color = ((musicUnknownSingerAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24) or
                                (0xffffff and color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        singerTextView.setTextColor(color)
                    } else {
                        val configModel = MyControllerConfigModel
                        val musicKnownSingerAlpha = configModel.myControllerJsonConfig.musicKnownSingerAlpha
                        val musicKnownSingerColor = configModel.myControllerJsonConfig.musicKnownSingerColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicKnownSingerColor
                        )
                        try {
                            // Known-singer colour with its own alpha, using the same bit
                            // arithmetic.
                            color = ((musicKnownSingerAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24) or
                                (0xffffff and color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        singerTextView.setTextColor(color)
                    }

                    // Text and colour use the same null test, so a null song shows Unknown in the
                    // unknown-title colour and a null singer shows Unknown in the unknown-singer
                    // colour.
                    songTextView.text = model.song ?: "Unknown"
                    singerTextView.text = model.singer ?: unknown

                    (views.itemLayout as ConstraintLayout).setOnClickListener(ControllerClickListener(adapter, model, 4))
                }
            }

            4 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as ExpandableItemViewHolder?
                if (views != null) {
                    val adapter = host as AddControllerAdapter
                    adapter.bindIcon(views.delete as ImageView, model)
                    adapter.bindLabel(views.name as TextView, model.type)

                    // The background image comes from the model; the four status icons are filled
                    // from sub-icons below.
                    CenterControllerUtils.loadImageWithWatermark(
                        views.background as ImageView,
                        model.backgroundImage,
                        false
                    )

                    // Each sub-icon's visual layer is routed by its type to the matching icon
                    // view. Types other than these four are ignored, a repeated type is applied
                    // again so its last entry wins, and with a null list the four icons are left
                    // as they were.
                    val subIcons = model.subIcons
                    if (subIcons != null) {
                        for (subIcon in subIcons) {
                            when (subIcon.type) {
                                HomeCenterControllerType.AIRPLANE_MODE -> CenterControllerUtils.applyVisualLayer(views.airplane as ImageView, subIcon.visualLayer)
                                HomeCenterControllerType.WIFI -> CenterControllerUtils.applyVisualLayer(views.wifi as ImageView, subIcon.visualLayer)
                                HomeCenterControllerType.MOBILE_DATA -> CenterControllerUtils.applyVisualLayer(views.mobileData as ImageView, subIcon.visualLayer)
                                HomeCenterControllerType.BLUETOOTH -> CenterControllerUtils.applyVisualLayer(views.bluetooth as ImageView, subIcon.visualLayer)
                                else -> Unit
                            }
                        }
                    }

                    (views.itemLayout as ConstraintLayout).setOnClickListener(ControllerClickListener(adapter, model, 5))
                }
            }

            5 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as AdFormParams?
                if (views != null) {
                    val adapter = host as AddControllerAdapter
                    adapter.bindIcon(views.delete as ImageView, model)
                    adapter.bindLabel(views.name as TextView, model.type)

                    (views.seekBar as SeekBarControlView).setInteractionEnabled(false)

                    // The seek bar was made non-interactive above, so in the add list it only
                    // previews a value. Only BRIGHTNESS and VOLUME configure it; any other type
                    // leaves it as it was, and the tile click still uses code 6.
                    when (model.type) {
                        HomeCenterControllerType.BRIGHTNESS -> {
                            val icon = ControllerConfig.getBrightnessIcon()
                            val progress = ControllerConfig.getBrightnessProgress()
                            val background = ControllerConfig.getBrightnessBackground()
                            val brightnessValue = CenterControllerUtils.brightnessValue
                            // Brightness is shown on a fixed 0..255 scale; a null or negative
                            // reading falls back to the midpoint 128, so a value of -1 is shown as
                            // 128 of 255.
                            val current = if (brightnessValue != null && brightnessValue >= 0) {
                                brightnessValue
                            } else {
                                128
                            }

                            (views.seekBar as SeekBarControlView).setupIcons(icon, null, progress, background, current, 255)
                        }

                        HomeCenterControllerType.VOLUME -> {
                            val range: IconEntry = CenterControllerUtils.getVolumeRange()
                            val icon = ControllerConfig.getVolumeIcon()
                            val muteIcon = ControllerConfig.getVolumeMuteIcon()
                            val progress = ControllerConfig.getVolumeProgress()
                            val background = ControllerConfig.getVolumeBackground()
                            // The volume range supplies the current level as first and the maximum
                            // as second; both are cast to Number, so a non-numeric entry throws.
                            // Only volume passes a mute icon; brightness passes null there.
                            val current = (range.first as Number).toInt()
                            val max = (range.second as Number).toInt()

                            (views.seekBar as SeekBarControlView).setupIcons(icon, muteIcon, progress, background, current, max)
                        }

                        else -> Unit
                    }

                    (views.itemLayout as ConstraintLayout).setOnClickListener(ControllerClickListener(adapter, model, 6))
                }
            }

            6 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as ControlDownloadCallback?
                if (views != null) {
                    val delete = views.delete as ImageView
                    val itemLayout = views.itemLayout as ConstraintLayout
                    // Grid types 6 and above take their icon binding from GridControllerAdapter,
                    // whose bindIcon receives both the delete view and the item layout.
                    val adapter = host as GridControllerAdapter
                    adapter.bindIcon(delete, itemLayout, model)

                    val layer = model.currentVisualLayer()
                    // Background from the current visual layer, as in add type 0.
                    CenterControllerUtils.setBackgroundImage(itemLayout, layer.background)

                    val image = views.image as ImageView
                    val config = ControllerConfig.getJsonConfig()
                    // Same dp-to-pixel sizing as type 0, here using the holder's context rather
                    // than the image's.
                    val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.homeControlDiySize.toFloat(), getContext().resources.displayMetrics).toInt()
                    val layoutParams = image.layoutParams
                    layoutParams.width = size
                    layoutParams.height = size
                    image.layoutParams = layoutParams

                    CenterControllerUtils.loadRoundedImage(
                        image,
                        model.currentVisualLayer().icon,
                        config.homeControlDiyCorner
                    )

                    // Grid clicks go to GridClickListener; its codes 1 to 9 are spread over types
                    // 6 (1), 8 (2), 9 (3 to 5) and 10 (6 to 9).
                    itemLayout.setOnClickListener(GridClickListener(adapter, model, 1))
                }
            }

            7 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as GridDndBinding?
                if (views != null) {
                    val delete = views.delete as ImageView
                    val itemLayout = views.itemLayout as ConstraintLayout
                    val adapter = host as GridControllerAdapter
                    adapter.bindIcon(delete, itemLayout, model)

                    val openLayer = model.openLayer
                    val closeLayer = model.closeLayer
                    val doNotDisturb = views.doNotDisturb as AnimationImageView
                    doNotDisturb.setVisualLayers(openLayer, closeLayer)
                    val open = model.open
                    doNotDisturb.setAnimationPath(model.imageAnimationPath, open)
                    // Outside DIY mode diyBitmaps is set to null, so bitmaps assigned by an
                    // earlier DIY bind do not remain on this view.
                    doNotDisturb.diyBitmaps =
                        if (ControllerConfig.isDiyMode) DiyControllerConfigModel.diyDoNotDisturbModeBitmaps else null
                    // Animation events go to GridAnimationListener with code 0, and taps go to
                    // DispatchClickListener with code 5, which is also given the whole binding.
                    doNotDisturb.setListener(GridAnimationListener(adapter, model, 0))
                    doNotDisturb.setOnClickListener(DispatchClickListener(5, adapter, views))

                    val disturbText = views.disturbText as ImageView
                    // Same DIY-only focus image as add type 1, chosen by the open flag and hidden
                    // outside DIY mode.
                    if (ControllerConfig.isDiyMode) {
                        disturbText.visibility = View.VISIBLE
                        CenterControllerUtils.loadIconInto(
                            if (model.open) {
                                DiyControllerConfigModel.homeSecondTxtFocusSelect
                            } else {
                                DiyControllerConfigModel.homeSecondTxtFocus
                            },
                            disturbText
                        )
                    } else {
                        disturbText.visibility = View.GONE
                    }
                }
            }

            8 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as ControllerItemBinding?
                if (views != null) {
                    val delete = views.second as ImageView
                    val itemLayout = views.fourth as ConstraintLayout
                    val adapter = host as GridControllerAdapter
                    adapter.bindIcon(delete, itemLayout, model)

                    val type = model.type
                    val image = views.third as ImageView
                    val animationView = views.first as AnimationImageView
                    // RECORD, FLASHLIGHT, AUTO_ROTATE and MUTE use the animated view; every other
                    // type shows a static image from the current layer. Each branch sets both
                    // visibilities, so a tile rebound to the other kind never shows both views.
                    if (type != HomeCenterControllerType.RECORD &&
                        type != HomeCenterControllerType.FLASHLIGHT &&
                        type != HomeCenterControllerType.AUTO_ROTATE &&
                        type != HomeCenterControllerType.MUTE
                    ) {
                        val layer = model.currentVisualLayer()
                        image.visibility = View.VISIBLE
                        animationView.visibility = View.GONE
                        CenterControllerUtils.applyVisualLayer(image, layer)
                        // The static branch's taps go to GridClickListener with code 2; the
                        // animated branch instead uses GridAnimationListener code 1 and
                        // DispatchClickListener code 6.
                        image.setOnClickListener(GridClickListener(adapter, model, 2))
                    } else {
                        image.visibility = View.GONE
                        animationView.visibility = View.VISIBLE
                        animationView.setVisualLayers(model.openLayer, model.closeLayer)
                        val open = model.open
                        animationView.setAnimationPath(model.imageAnimationPath, open)
                        animationView.setListener(GridAnimationListener(adapter, model, 1))
                        animationView.setOnClickListener(DispatchClickListener(6, adapter, views))
                    }
                }
            }

            9 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as ExpandableItemHolder?
                if (views != null) {
                    val delete = views.delete as ImageView
                    val itemLayout = views.itemLayout as ConstraintLayout
                    val adapter = host as GridControllerAdapter
                    adapter.bindIcon(delete, itemLayout, model)
                    // The tile gets a touch callback with code 0 through the adapter, with
                    // itemLayout passed both as the view that takes the touch and as the second
                    // argument.
                    adapter.setTouchListener(itemLayout, itemLayout, GridTouchCallback(adapter, model, 0))

                    val playIcon: Any? = if (model.open) model.imageOpen else model.imageClose
                    val controls = views.controls as PlayerControlsBinding
                    val nextButton = controls.nextButton
                    CenterControllerUtils.loadIconInto(ControllerConfig.getMusicNextIcon(), nextButton)
                    val previousButton = controls.previousButton
                    CenterControllerUtils.loadIconInto(ControllerConfig.getMusicPreviousIcon(), previousButton)
                    val playPauseButton = controls.playPauseButton
                    CenterControllerUtils.loadIconInto(playIcon, playPauseButton)

                    CenterControllerUtils.loadImageWithWatermark(views.background as ImageView, model.backgroundImage, false)

                    val song = model.song
                    val songInfo = views.songInfo as SongInfoBinding
                    val songTextView = songInfo.song
                    // Title and singer colours below follow exactly the same rules as the add-list
                    // music type, so a change to one of these branches needs the same change in
                    // the other.
                    if (song == null) {
                        val configModel = MyControllerConfigModel
                        val musicUnknownTitleAlpha = configModel.myControllerJsonConfig.musicUnknownTitleAlpha
                        val musicUnknownTitleColor = configModel.myControllerJsonConfig.musicUnknownTitleColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicUnknownTitleColor
                        )
                        try {
                            // Alpha clamped to 0..1 and scaled into the top byte over the parsed
                            // RGB, as in type 3.
                            color = (color and 0xffffff) or
                                ((musicUnknownTitleAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        songTextView.setTextColor(color)
                    } else {
                        val configModel = MyControllerConfigModel
                        val musicKnownTitleAlpha = configModel.myControllerJsonConfig.musicKnownTitleAlpha
                        val musicKnownTitleColor = configModel.myControllerJsonConfig.musicKnownTitleColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicKnownTitleColor
                        )
                        try {
                            // Known-title colour with its own configured alpha.
                            color = (color and 0xffffff) or
                                ((musicKnownTitleAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        songTextView.setTextColor(color)
                    }

                    val singer = model.singer
                    val singerTextView = songInfo.singer
                    if (singer == null) {
                        val configModel = MyControllerConfigModel
                        val musicUnknownSingerAlpha = configModel.myControllerJsonConfig.musicUnknownSingerAlpha
                        val musicUnknownSingerColor = configModel.myControllerJsonConfig.musicUnknownSingerColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicUnknownSingerColor
                        )
                        try {
                            // Unknown-singer colour; the operand order differs from the title but
                            // the bits are the same.
                            color = ((musicUnknownSingerAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24) or
                                (0xffffff and color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        singerTextView.setTextColor(color)
                    } else {
                        val configModel = MyControllerConfigModel
                        val musicKnownSingerAlpha = configModel.myControllerJsonConfig.musicKnownSingerAlpha
                        val musicKnownSingerColor = configModel.myControllerJsonConfig.musicKnownSingerColor
                        var color = ControllerConfig.parseColor(
                            getContext().resources.getColor(ColorResources.white, null),
                            musicKnownSingerColor
                        )
                        try {
                            // Known-singer colour with its own configured alpha.
                            color = ((musicKnownSingerAlpha.coerceIn(0.0f, 1.0f) * 255).toInt() shl 24) or
                                (0xffffff and color)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        singerTextView.setTextColor(color)
                    }

                    songTextView.text = model.song ?: "Unknown"
                    singerTextView.text = model.singer ?: unknown
                    // Selecting both text views lets them scroll if their layout uses marquee
                    // ellipsizing, because a TextView marquee runs only while the view is selected
                    // or focused.
                    songTextView.isSelected = true
                    singerTextView.isSelected = true

                    // Each transport button has its own GridClickListener code: 3 for next, 4 for
                    // play/pause and 5 for previous; a long press on the tile goes to
                    // SeekBarLongClickListener with code 0.
                    nextButton.setOnClickListener(GridClickListener(adapter, model, 3))
                    playPauseButton.setOnClickListener(GridClickListener(adapter, model, 4))
                    previousButton.setOnClickListener(GridClickListener(adapter, model, 5))
                    itemLayout.setOnLongClickListener(SeekBarLongClickListener(adapter, model, 0))
                }
            }

            10 -> {
                val model = data as HomeCenterControllerModel
                val views = binding as J1_2?
                if (views != null) {
                    val delete = views.d as ImageView
                    val itemLayout = views.e as ConstraintLayout
                    val adapter = host as GridControllerAdapter
                    adapter.bindIcon(delete, itemLayout, model)
                    // The tile's own touch callback uses code 1; the sub-icons below get touch
                    // codes 2 to 5 and still pass itemLayout as the second argument.
                    adapter.setTouchListener(itemLayout, itemLayout, GridTouchCallback(adapter, model, 1))

                    // The background image comes from the model, loaded as in the other network
                    // and music tiles.
                    CenterControllerUtils.loadImageWithWatermark(
                        views.b as ImageView,
                        model.backgroundImage,
                        false
                    )

                    // Unlike add type 4, each matched sub-icon also gets a click code from 6 to 9
                    // and a touch code from 2 to 5 beside its layer. Types not listed get no layer
                    // and no listeners, and with a null list the four icons are left untouched.
                    val subIcons = model.subIcons
                    if (subIcons != null) {
                        for (subIcon in subIcons) {
                            when (subIcon.type) {
                                HomeCenterControllerType.AIRPLANE_MODE -> {
                                    // Airplane mode: click code 6, touch code 2.
                                    val airplane = views.a as ImageView
                                    CenterControllerUtils.applyVisualLayer(airplane, subIcon.visualLayer)
                                    airplane.setOnClickListener(GridClickListener(adapter, model, 6))
                                    adapter.setTouchListener(airplane, itemLayout, GridTouchCallback(adapter, model, 2))
                                }

                                HomeCenterControllerType.WIFI -> {
                                    // Wifi: click code 7, touch code 3.
                                    val wifi = views.g as ImageView
                                    CenterControllerUtils.applyVisualLayer(wifi, subIcon.visualLayer)
                                    wifi.setOnClickListener(GridClickListener(adapter, model, 7))
                                    adapter.setTouchListener(wifi, itemLayout, GridTouchCallback(adapter, model, 3))
                                }

                                HomeCenterControllerType.MOBILE_DATA -> {
                                    // Mobile data: click code 8, touch code 4.
                                    val mobileData = views.f as ImageView
                                    CenterControllerUtils.applyVisualLayer(mobileData, subIcon.visualLayer)
                                    mobileData.setOnClickListener(GridClickListener(adapter, model, 8))
                                    adapter.setTouchListener(mobileData, itemLayout, GridTouchCallback(adapter, model, 4))
                                }

                                HomeCenterControllerType.BLUETOOTH -> {
                                    // Bluetooth: click code 9, touch code 5.
                                    val bluetooth = views.c as ImageView
                                    CenterControllerUtils.applyVisualLayer(bluetooth, subIcon.visualLayer)
                                    bluetooth.setOnClickListener(GridClickListener(adapter, model, 9))
                                    adapter.setTouchListener(bluetooth, itemLayout, GridTouchCallback(adapter, model, 5))
                                }

                                else -> Unit
                            }
                        }
                    }
                }
            }

            else -> {
                val model = data as HomeCenterControllerModel
                val views = binding as a_2?
                if (views != null) {
                    val delete = views.b as ImageView
                    val itemLayout = views.c as ConstraintLayout
                    val adapter = host as GridControllerAdapter
                    adapter.bindIcon(delete, itemLayout, model)

                    // Long presses on the seek bar go to SeekBarLongClickListener with code 1; the
                    // grid music tile uses code 0 for its long press.
                    val longClickListener = SeekBarLongClickListener(adapter, model, 1)
                    val seekBar = views.d as SeekBarControlView
                    seekBar.setOnSeekBarLongClickListener(longClickListener)

                    // Only BRIGHTNESS and VOLUME configure the seek bar and attach a progress
                    // listener; other types get neither.
                    when (model.type) {
                        HomeCenterControllerType.BRIGHTNESS -> {
                            val icon = ControllerConfig.getBrightnessIcon()
                            val progress = ControllerConfig.getBrightnessProgress()
                            val background = ControllerConfig.getBrightnessBackground()
                            val brightnessValue = CenterControllerUtils.brightnessValue
                            // Same 128-of-255 fallback as the add-list seek bar when the
                            // brightness reading is null or negative.
                            val current = if (brightnessValue != null && brightnessValue >= 0) {
                                brightnessValue
                            } else {
                                128
                            }

                            (views.d as SeekBarControlView).setupIcons(icon, null, progress, background, current, 255)
                            // Brightness progress changes go to a LeaveWindowListener built from
                            // the adapter and 17.
                            seekBar.setProgressListener(LeaveWindowListener(adapter, 17))
                        }

                        HomeCenterControllerType.VOLUME -> {
                            val range: IconEntry = CenterControllerUtils.getVolumeRange()
                            val icon = ControllerConfig.getVolumeIcon()
                            val muteIcon = ControllerConfig.getVolumeMuteIcon()
                            val progress = ControllerConfig.getVolumeProgress()
                            val background = ControllerConfig.getVolumeBackground()
                            // current and max come from the volume range exactly as in add type 5.
                            val current = (range.first as Number).toInt()
                            val max = (range.second as Number).toInt()

                            (views.d as SeekBarControlView).setupIcons(icon, muteIcon, progress, background, current, max)
                            // Volume progress changes go to a FutureSupplier built from the
                            // adapter, not to the listener used for brightness.
                            seekBar.setProgressListener(FutureSupplier(adapter))
                        }

                        else -> Unit
                    }
                }
            }
        }
    }
}
