/*
 * Maps names to integer identifiers through public static final int constants, in the same form as
 * the animator table in this package. Every value here is higher than any value in that table.
 * There is no logic: the class is abstract and declares only constants, so code reads the values
 * off the class name. Entries appear in name order and their values strictly increase down the
 * list, but unlike the animator table the values skip in several places. Each value is a literal
 * the compiler inlines into using classes, so those classes must be rebuilt when a value changes.
 */
package app.resources;

public abstract class DrawableResourceIds
{
	/**
	 * The opening abc_ run has no gaps. From 2131230774 here to 2131230852 on abc_vector_test is
	 * 78 steps across 79 entries, so each entry is exactly one above the entry before it.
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
	 * The values jump from 2131230852 above to 2131230908, so the 55 values 2131230853 through
	 * 2131230907 belong to no constant in this class. Name order and value order still agree
	 * across the jump.
	 */
	public static final int avd_hide_password = 2131230908;
	public static final int avd_show_password = 2131230909;
	/**
	 * The checkbox and radio entries form two runs of four: 2131231334 to 2131231337, and
	 * 2131231348 to 2131231351. The 424 values after avd_show_password and the ten values between
	 * the two runs are unused here.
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
	 * Five consecutive values, 2131231429 through 2131231433, follow a gap of 77 after
	 * btn_radio_on_to_off_mtrl_animation.
	 */
	public static final int design_fab_background = 2131231429;
	public static final int design_ic_visibility = 2131231430;
	public static final int design_ic_visibility_off = 2131231431;
	public static final int design_password_eye = 2131231432;
	public static final int design_snackbar_background = 2131231433;
	/**
	 * From here the ic_ entries are sparse: 2131231669, then 2131231684 through 2131231689, then
	 * 2131231698, 2131231702 and 2131231773. A value cannot be inferred by adding one to its
	 * neighbour's value.
	 */
	public static final int ic_arrow_back_black_24 = 2131231669;
	public static final int ic_call_answer = 2131231684;
	public static final int ic_call_answer_low = 2131231685;
	public static final int ic_call_answer_video = 2131231686;
	public static final int ic_call_answer_video_low = 2131231687;
	public static final int ic_call_decline = 2131231688;
	public static final int ic_call_decline_low = 2131231689;
	public static final int ic_clear_black_24 = 2131231698;
	public static final int ic_clock_black_24dp = 2131231702;
	public static final int ic_keyboard_black_24dp = 2131231773;
	/**
	 * The m3 chip icons take 2131231778 to 2131231780 and the mtrl ones take 2131231786 to
	 * 2131231789. Names starting ic_m3 sort before those starting ic_mtrl because the character 3
	 * precedes t.
	 */
	public static final int ic_m3_chip_check = 2131231778;
	public static final int ic_m3_chip_checked_circle = 2131231779;
	public static final int ic_m3_chip_close = 2131231780;
	public static final int ic_mtrl_checked_circle = 2131231786;
	public static final int ic_mtrl_chip_checked_black = 2131231787;
	public static final int ic_mtrl_chip_checked_circle = 2131231788;
	public static final int ic_mtrl_chip_close_circle = 2131231789;
	public static final int ic_search_black_24 = 2131231839;
	/**
	 * indeterminate_static sits alone at 2131231989, between ic_search_black_24 at 2131231839 and
	 * m3_avd_hide_password at 2131232002.
	 */
	public static final int indeterminate_static = 2131231989;
	/**
	 * The m3_ and material_ entries form one gapless run of 21 values, 2131232002 through
	 * 2131232022. m3_avd_hide_password and m3_avd_show_password differ from avd_hide_password and
	 * avd_show_password above. Swapping a prefixed name for the unprefixed one therefore changes
	 * the value passed along.
	 */
	public static final int m3_avd_hide_password = 2131232002;
	public static final int m3_avd_show_password = 2131232003;
	public static final int m3_bottom_sheet_drag_handle = 2131232004;
	public static final int m3_password_eye = 2131232005;
	public static final int m3_popupmenu_background_overlay = 2131232006;
	public static final int m3_radiobutton_ripple = 2131232007;
	public static final int m3_selection_control_ripple = 2131232008;
	public static final int m3_tabs_background = 2131232009;
	public static final int m3_tabs_line_indicator = 2131232010;
	public static final int m3_tabs_rounded_line_indicator = 2131232011;
	public static final int m3_tabs_transparent_background = 2131232012;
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
	/**
	 * The mtrl_ block is one unbroken run from 2131232198 here to 2131232234 on
	 * mtrl_tabs_default_indicator, which is 37 entries over 36 steps.
	 */
	public static final int mtrl_bottomsheet_drag_handle = 2131232198;
	public static final int mtrl_checkbox_button = 2131232199;
	public static final int mtrl_checkbox_button_checked_unchecked = 2131232200;
	public static final int mtrl_checkbox_button_icon = 2131232201;
	public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131232202;
	public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131232203;
	public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131232204;
	public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131232205;
	public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131232206;
	public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131232207;
	public static final int mtrl_checkbox_button_unchecked_checked = 2131232208;
	public static final int mtrl_dialog_background = 2131232209;
	public static final int mtrl_dropdown_arrow = 2131232210;
	public static final int mtrl_ic_arrow_drop_down = 2131232211;
	public static final int mtrl_ic_arrow_drop_up = 2131232212;
	public static final int mtrl_ic_cancel = 2131232213;
	public static final int mtrl_ic_check_mark = 2131232214;
	public static final int mtrl_ic_checkbox_checked = 2131232215;
	public static final int mtrl_ic_checkbox_unchecked = 2131232216;
	public static final int mtrl_ic_error = 2131232217;
	public static final int mtrl_ic_indeterminate = 2131232218;
	public static final int mtrl_navigation_bar_item_background = 2131232219;
	public static final int mtrl_popupmenu_background = 2131232220;
	public static final int mtrl_popupmenu_background_overlay = 2131232221;
	/**
	 * No value is free between neighbours in this run of ten thumb entries, 2131232222 through
	 * 2131232231. Inserting a name here while keeping values ascending would mean renumbering
	 * every entry after it. A new entry fits more easily at the end of the list or in one of the
	 * unused gaps.
	 */
	public static final int mtrl_switch_thumb = 2131232222;
	public static final int mtrl_switch_thumb_checked = 2131232223;
	public static final int mtrl_switch_thumb_checked_pressed = 2131232224;
	public static final int mtrl_switch_thumb_checked_unchecked = 2131232225;
	public static final int mtrl_switch_thumb_pressed = 2131232226;
	public static final int mtrl_switch_thumb_pressed_checked = 2131232227;
	public static final int mtrl_switch_thumb_pressed_unchecked = 2131232228;
	public static final int mtrl_switch_thumb_unchecked = 2131232229;
	public static final int mtrl_switch_thumb_unchecked_checked = 2131232230;
	public static final int mtrl_switch_thumb_unchecked_pressed = 2131232231;
	public static final int mtrl_switch_track = 2131232232;
	public static final int mtrl_switch_track_decoration = 2131232233;
	public static final int mtrl_tabs_default_indicator = 2131232234;
	/**
	 * Value 2131232235 is skipped, one past mtrl_tabs_default_indicator. A run of ten then
	 * resumes, ending at notification_oversize_large_icon_bg with 2131232245.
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
	/**
	 * Value 2131232246 is skipped, so notification_template_icon_bg is two above the entry before
	 * it. The run of four continues to notify_panel_notification_icon_bg at 2131232250.
	 */
	public static final int notification_template_icon_bg = 2131232247;
	public static final int notification_template_icon_low_bg = 2131232248;
	public static final int notification_tile_bg = 2131232249;
	public static final int notify_panel_notification_icon_bg = 2131232250;
	/**
	 * test_level_drawable stands apart at 2131232325, 75 above the entry before it.
	 */
	public static final int test_level_drawable = 2131232325;
	/**
	 * The two tooltip frames take the adjacent values 2131232331 and 2131232332, the highest in
	 * the class. The five values 2131232326 through 2131232330 between them and
	 * test_level_drawable are unused here.
	 */
	public static final int tooltip_frame_dark = 2131232331;
	/**
	 * A new constant must take a value no other entry uses. Java accepts two fields with the same
	 * value, so a duplicate compiles here. It would then break any switch that lists both names as
	 * case labels, and plain equality checks would match both names.
	 */
	public static final int tooltip_frame_light = 2131232332;
}
