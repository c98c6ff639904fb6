/*
 * Maps names to fixed int identifiers in an abstract class that holds only static final fields.
 * Seven entries are inline compile-time constants, and the other thirty-seven are blank finals set
 * in the static block when the class first initializes. Values are distinct and increase in
 * declaration order.
 */
package theme;

public abstract class LayoutResources {
    public static final int animation_image_view;
    public static final int brightness_details_controller_view;
    public static final int center_controller_view;
    public static final int fullscreen_popup_view;
    public static final int guide_overlay_view;
    public static final int home_center_controller_view;
    /**
     * The six item_add_ entries take consecutive values from 2131624362 to 2131624367 in the
     * static block.
     */
    public static final int item_add_do_not_disturb;
    public static final int item_add_launcher_app;
    public static final int item_add_minimum_single;
    public static final int item_add_music;
    public static final int item_add_network_group;
    public static final int item_add_seekbar_vertical;
    /**
     * The seven item_grid_ entries run consecutively from 2131624384 to 2131624390.
     */
    public static final int item_grid_do_not_disturb;
    public static final int item_grid_launcher_app;
    public static final int item_grid_minimum_single;
    public static final int item_grid_music;
    public static final int item_grid_network_group;
    public static final int item_grid_placeholder;
    public static final int item_grid_seekbar_vertical;
    public static final int item_more_app_separator;
    public static final int layout_center_controller;
    public static final int layout_horizontal_seekbar_control;
    /**
     * layout_light_item through layout_night_shift are the inline constants 2131624450 to
     * 2131624453, sitting between layout_horizontal_seekbar_control at 2131624449 and
     * layout_pull_bar at 2131624457; callers compiled against them hold copies of these values.
     */
    public static final int layout_light_item = 2131624450;
    public static final int layout_music_controller = 2131624451;
    public static final int layout_music_info = 2131624452;
    public static final int layout_night_shift = 2131624453;
    public static final int layout_pull_bar;
    public static final int layout_seekbar_control;
    public static final int layout_single_control = 2131624459;
    public static final int layout_volume_item = 2131624462;
    public static final int music_details_controller_view;
    public static final int network_details_controller_view;
    public static final int second_guide_overlay_view;
    public static final int view_brightness_details;
    /**
     * view_center_controller is inline at 2131624780, while its neighbours view_brightness_details
     * and view_diy_control_preview are set in the static block at 2131624779 and 2131624782.
     */
    public static final int view_center_controller = 2131624780;
    public static final int view_diy_control_preview;
    public static final int view_fullscreen_popup;
    public static final int view_guide_overlay;
    public static final int view_guide_second_overlay;
    public static final int view_music_details;
    public static final int view_network_details;
    /**
     * view_toast at 2131624801 follows view_network_details at 2131624787, so its value is not one
     * more than the entry before it.
     */
    public static final int view_toast;
    public static final int view_volume_details;
    public static final int volume_details_controller_view;

    static {
        // Each blank final above needs exactly one assignment here, since removing one or
        // assigning twice stops compilation; these values cannot be used as switch case labels.
        animation_image_view = 2131624019;
        brightness_details_controller_view = 2131624211;
        center_controller_view = 2131624224;
        fullscreen_popup_view = 2131624342;
        guide_overlay_view = 2131624343;
        home_center_controller_view = 2131624345;
        item_add_do_not_disturb = 2131624362;
        item_add_launcher_app = 2131624363;
        item_add_minimum_single = 2131624364;
        item_add_music = 2131624365;
        item_add_network_group = 2131624366;
        item_add_seekbar_vertical = 2131624367;
        item_grid_do_not_disturb = 2131624384;
        item_grid_launcher_app = 2131624385;
        item_grid_minimum_single = 2131624386;
        item_grid_music = 2131624387;
        item_grid_network_group = 2131624388;
        item_grid_placeholder = 2131624389;
        item_grid_seekbar_vertical = 2131624390;
        item_more_app_separator = 2131624406;
        layout_center_controller = 2131624448;
        layout_horizontal_seekbar_control = 2131624449;
        layout_pull_bar = 2131624457;
        layout_seekbar_control = 2131624458;
        music_details_controller_view = 2131624709;
        network_details_controller_view = 2131624710;
        second_guide_overlay_view = 2131624752;
        view_brightness_details = 2131624779;
        view_diy_control_preview = 2131624782;
        view_fullscreen_popup = 2131624783;
        view_guide_overlay = 2131624784;
        view_guide_second_overlay = 2131624785;
        view_music_details = 2131624786;
        view_network_details = 2131624787;
        view_toast = 2131624801;
        view_volume_details = 2131624802;
        volume_details_controller_view = 2131624804;
    }
}
