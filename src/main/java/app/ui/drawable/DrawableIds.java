/*
 * Maps names to int identifiers for drawable assets, held as static final fields so callers read
 * them as DrawableIds.name without an instance. Most fields are initialized where they are
 * declared, which makes them compile-time constants that the compiler copies into every class that
 * reads them. The fourteen zui_ fields with no initializer are instead assigned in the static
 * initializer at the end, so reads of those go through this class at run time and trigger its
 * initialization. Every value is distinct, and the values ascend in declaration order, with the
 * static-block values filling the slots between their neighbours.
 */
package app.ui.drawable;

/**
 * Abstract so it cannot be created with new; it has no instance state and every member is a static
 * constant. Being abstract does not prevent subclassing, but no subclass could change these
 * values, since static final fields cannot be reassigned.
 */
public abstract class DrawableIds {
    /**
     * A field initialized with a literal like this is inlined at each use site in other classes,
     * so a changed value here reaches those callers only after they are recompiled. The abc_ run
     * starts here at 2131230774 and rises by exactly one per field up to abc_vector_test at
     * 2131230852, 79 fields with no gap.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230774;

    public static final int abc_action_bar_item_background_material = 2131230775;

    public static final int abc_btn_borderless_material = 2131230776;

    public static final int abc_btn_check_material = 2131230777;

    public static final int abc_btn_check_material_anim = 2131230778;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230779;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230780;

    public static final int abc_btn_colored_material = 2131230781;

    public static final int abc_btn_default_mtrl_shape = 2131230782;

    public static final int abc_btn_radio_material = 2131230783;

    public static final int abc_btn_radio_material_anim = 2131230784;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230785;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230786;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230787;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230788;

    public static final int abc_cab_background_internal_bg = 2131230789;

    public static final int abc_cab_background_top_material = 2131230790;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230791;

    public static final int abc_control_background_material = 2131230792;

    public static final int abc_dialog_material_background = 2131230793;

    public static final int abc_edit_text_material = 2131230794;

    public static final int abc_ic_ab_back_material = 2131230795;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230796;

    public static final int abc_ic_clear_material = 2131230797;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230798;

    public static final int abc_ic_go_search_api_material = 2131230799;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230800;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230801;

    public static final int abc_ic_menu_overflow_material = 2131230802;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230803;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230804;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230805;

    public static final int abc_ic_search_api_material = 2131230806;

    public static final int abc_ic_voice_search_api_material = 2131230807;

    public static final int abc_item_background_holo_dark = 2131230808;

    public static final int abc_item_background_holo_light = 2131230809;

    public static final int abc_list_divider_material = 2131230810;

    public static final int abc_list_divider_mtrl_alpha = 2131230811;

    public static final int abc_list_focused_holo = 2131230812;

    public static final int abc_list_longpressed_holo = 2131230813;

    public static final int abc_list_pressed_holo_dark = 2131230814;

    public static final int abc_list_pressed_holo_light = 2131230815;

    public static final int abc_list_selector_background_transition_holo_dark = 2131230816;

    public static final int abc_list_selector_background_transition_holo_light = 2131230817;

    public static final int abc_list_selector_disabled_holo_dark = 2131230818;

    public static final int abc_list_selector_disabled_holo_light = 2131230819;

    public static final int abc_list_selector_holo_dark = 2131230820;

    public static final int abc_list_selector_holo_light = 2131230821;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230822;

    public static final int abc_popup_background_mtrl_mult = 2131230823;

    public static final int abc_ratingbar_indicator_material = 2131230824;

    public static final int abc_ratingbar_material = 2131230825;

    public static final int abc_ratingbar_small_material = 2131230826;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230827;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230828;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230829;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230830;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230831;

    public static final int abc_seekbar_thumb_material = 2131230832;

    public static final int abc_seekbar_tick_mark_material = 2131230833;

    public static final int abc_seekbar_track_material = 2131230834;

    public static final int abc_spinner_mtrl_am_alpha = 2131230835;

    public static final int abc_spinner_textfield_background_material = 2131230836;

    public static final int abc_star_black_48dp = 2131230837;

    public static final int abc_star_half_black_48dp = 2131230838;

    public static final int abc_switch_thumb_material = 2131230839;

    public static final int abc_switch_track_mtrl_alpha = 2131230840;

    public static final int abc_tab_indicator_material = 2131230841;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230842;

    public static final int abc_text_cursor_material = 2131230843;

    public static final int abc_text_select_handle_left_mtrl = 2131230844;

    public static final int abc_text_select_handle_middle_mtrl = 2131230845;

    public static final int abc_text_select_handle_right_mtrl = 2131230846;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230847;

    public static final int abc_textfield_default_mtrl_alpha = 2131230848;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230849;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230850;

    public static final int abc_textfield_search_material = 2131230851;

    public static final int abc_vector_test = 2131230852;

    /**
     * The value jumps from 2131230852 on abc_vector_test to 2131230908 here; no field of this
     * class has a number in that gap, so code that walks or compares these ids cannot assume they
     * are contiguous.
     */
    public static final int avd_hide_password = 2131230908;

    public static final int avd_show_password = 2131230909;

    /**
     * The four checkbox ids run 2131231334 to 2131231337, then the radio ids resume at 2131231348,
     * skipping ten numbers that no field here uses.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231334;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231335;

    public static final int btn_checkbox_unchecked_mtrl = 2131231336;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231337;

    public static final int btn_radio_off_mtrl = 2131231348;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231349;

    public static final int btn_radio_on_mtrl = 2131231350;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231351;

    /**
     * The design_ ids run 2131231429 to 2131231433 with no gap between them.
     */
    public static final int design_fab_background = 2131231429;

    public static final int design_ic_visibility = 2131231430;

    public static final int design_ic_visibility_off = 2131231431;

    public static final int design_password_eye = 2131231432;

    public static final int design_snackbar_background = 2131231433;

    /**
     * The six ic_call_ ids are consecutive from 2131231684 to 2131231689, and the next field jumps
     * to 2131231702.
     */
    public static final int ic_call_answer = 2131231684;

    public static final int ic_call_answer_low = 2131231685;

    public static final int ic_call_answer_video = 2131231686;

    public static final int ic_call_answer_video_low = 2131231687;

    public static final int ic_call_decline = 2131231688;

    public static final int ic_call_decline_low = 2131231689;

    public static final int ic_clock_black_24dp = 2131231702;

    public static final int ic_keyboard_black_24dp = 2131231773;

    public static final int ic_mtrl_checked_circle = 2131231786;

    public static final int ic_mtrl_chip_checked_black = 2131231787;

    public static final int ic_mtrl_chip_checked_circle = 2131231788;

    public static final int ic_mtrl_chip_close_circle = 2131231789;

    /**
     * The material_ ids are consecutive from 2131232013 through 2131232022, ten values in
     * declaration order.
     */
    public static final int material_cursor_drawable = 2131232013;

    public static final int material_ic_calendar_black_24dp = 2131232014;

    public static final int material_ic_clear_black_24dp = 2131232015;

    public static final int material_ic_edit_black_24dp = 2131232016;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232017;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232018;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232019;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232020;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131232021;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131232022;

    public static final int mtrl_dialog_background = 2131232209;

    public static final int mtrl_dropdown_arrow = 2131232210;

    public static final int mtrl_ic_arrow_drop_down = 2131232211;

    public static final int mtrl_ic_arrow_drop_up = 2131232212;

    public static final int mtrl_ic_cancel = 2131232213;

    /**
     * The sequence skips from 2131232213 to 2131232217 here, and 2131232218 is skipped again
     * before the navigation bar entry at 2131232219.
     */
    public static final int mtrl_ic_error = 2131232217;

    public static final int mtrl_navigation_bar_item_background = 2131232219;

    public static final int mtrl_popupmenu_background = 2131232220;

    public static final int mtrl_tabs_default_indicator = 2131232234;

    /**
     * Ids from 2131232236 to 2131232245 are consecutive; 2131232246 belongs to no field, so the
     * template icon entry below starts at 2131232247.
     */
    public static final int navigation_empty_icon = 2131232236;

    public static final int notification_action_background = 2131232237;

    public static final int notification_bg = 2131232238;

    public static final int notification_bg_low = 2131232239;

    public static final int notification_bg_low_normal = 2131232240;

    public static final int notification_bg_low_pressed = 2131232241;

    public static final int notification_bg_normal = 2131232242;

    public static final int notification_bg_normal_pressed = 2131232243;

    public static final int notification_icon_background = 2131232244;

    public static final int notification_oversize_large_icon_bg = 2131232245;

    public static final int notification_template_icon_bg = 2131232247;

    public static final int notification_template_icon_low_bg = 2131232248;

    public static final int notification_tile_bg = 2131232249;

    public static final int notify_panel_notification_icon_bg = 2131232250;

    /**
     * After 2131232250 the next value is 2131232325, a gap of 74 numbers that no field of this
     * class takes.
     */
    public static final int test_level_drawable = 2131232325;

    public static final int tooltip_frame_dark = 2131232331;

    public static final int tooltip_frame_light = 2131232332;

    /**
     * Blank final: with no initializer it is not a constant variable, so it cannot serve as a
     * switch case label or an annotation element value, and callers read it at run time instead of
     * inlining it. Its value, 2131232496, is set in the static initializer below; the language
     * requires exactly one assignment there, or compilation fails.
     */
    public static final int zui_avatar_bot_default;

    /**
     * Initialized inline although both neighbours are blank finals, so this value, 2131232497, is
     * copied into callers while 2131232496 and 2131232498 on either side are looked up through
     * this class.
     */
    public static final int zui_avd_typing_indicator = 2131232497;

    public static final int zui_background_agent_cell;

    public static final int zui_background_attachments_indicator_counter = 2131232499;

    public static final int zui_background_cell_errored = 2131232500;

    public static final int zui_background_cell_file = 2131232501;

    /**
     * The options content and footer ids, 2131232502 and 2131232503, sit between
     * zui_background_cell_file at 2131232501 and zui_background_composer_disabled at 2131232504,
     * and are assigned in the static block.
     */
    public static final int zui_background_cell_options_content;

    public static final int zui_background_cell_options_footer;

    public static final int zui_background_composer_disabled = 2131232504;

    public static final int zui_background_composer_inactive;

    public static final int zui_background_composer_pressed = 2131232506;

    /**
     * The composer ids alternate between inline and static-block assignment: 2131232504,
     * 2131232506 and 2131232508 are inline, and 2131232505 and 2131232507 come from the static
     * initializer.
     */
    public static final int zui_background_composer_selected;

    public static final int zui_background_end_user_cell = 2131232508;

    public static final int zui_background_progressbar = 2131232509;

    public static final int zui_background_response_option;

    public static final int zui_background_response_option_selected;

    public static final int zui_background_supplementary_label = 2131232512;

    public static final int zui_background_typing_indicator_dot = 2131232513;

    public static final int zui_cell_option_background = 2131232514;

    public static final int zui_composer = 2131232515;

    public static final int zui_ic_article = 2131232516;

    public static final int zui_ic_attach_file = 2131232517;

    public static final int zui_ic_back = 2131232518;

    public static final int zui_ic_default_avatar_16;

    public static final int zui_ic_insert_drive_file;

    public static final int zui_ic_send = 2131232521;

    /**
     * The three status ids take 2131232522 to 2131232524 in the static block, so code that
     * switches on message status cannot use them as case labels.
     */
    public static final int zui_ic_status_fail;

    public static final int zui_ic_status_pending;

    public static final int zui_ic_status_sent;

    public static final int zui_shadow_toolbar = 2131232525;

    public static final int zui_view_stacked_response_options_divider;

    /**
     * The zuia_ ids continue directly after the last zui_ value, 2131232526, and zuia_ic_gallery
     * at 2131232529 is the highest value in the class.
     */
    public static final int zuia_ic_camera = 2131232527;

    public static final int zuia_ic_document = 2131232528;

    public static final int zuia_ic_gallery = 2131232529;

    static {
        // Runs once, when the class is initialized, which happens no later than the first read of
        // any of these blank finals from outside. Each assignment must match the slot its
        // declaration holds above; for example, 2131232496 precedes zui_avd_typing_indicator at
        // 2131232497.
        zui_avatar_bot_default = 2131232496;
        zui_background_agent_cell = 2131232498;
        zui_background_cell_options_content = 2131232502;
        zui_background_cell_options_footer = 2131232503;
        // Assigning 2131232505 and 2131232507 here fills the gaps left by the inline values
        // 2131232504, 2131232506 and 2131232508, so the composer states stay numbered in
        // declaration order.
        zui_background_composer_inactive = 2131232505;
        zui_background_composer_selected = 2131232507;
        // The two response option ids take 2131232510 and 2131232511, between the progress bar at
        // 2131232509 and the supplementary label at 2131232512.
        zui_background_response_option = 2131232510;
        zui_background_response_option_selected = 2131232511;
        // 2131232519 and 2131232520 fall between zui_ic_back at 2131232518 and zui_ic_send at
        // 2131232521.
        zui_ic_default_avatar_16 = 2131232519;
        zui_ic_insert_drive_file = 2131232520;
        zui_ic_status_fail = 2131232522;
        zui_ic_status_pending = 2131232523;
        zui_ic_status_sent = 2131232524;
        // Last assignment: after it the zui_ values run unbroken from 2131232496 to 2131232526,
        // fourteen from this block and the rest inline.
        zui_view_stacked_response_options_divider = 2131232526;
    }
}
