/*
 * Maps names to fixed int identifiers and holds nothing else: the class is abstract with only
 * static final fields, so it cannot be instantiated with new and is read purely by field name.
 * Entries given a value on their declaration are compile-time constants, and the rest are blank
 * finals filled in by the static block, which runs once when the class is first initialized.
 * Across all declarations the values are distinct and rise in declaration order.
 */
package theme;

public abstract class DrawableResources {
    /**
     * Inline constants like this one are copied into any class that reads them when that class
     * compiles, so changing the value here needs those classes recompiled too.
     */
    public static final int bg_guide_skip = 2131231016;
    public static final int bg_placeholder_circle = 2131231068;
    public static final int bg_toast = 2131231117;
    public static final int control_bg_guide_edit_text = 2131231408;
    public static final int control_ic_add = 2131231410;
    /**
     * Blank finals like this one must be assigned exactly once in the static block, since a
     * missing or second assignment fails compilation; they also cannot serve as switch case labels
     * because they are not constant expressions.
     */
    public static final int control_ic_add_control;
    public static final int control_ic_clear;
    /**
     * control_im_arrow is 2131231413, one past control_ic_clear at 2131231412, even though this
     * one is declared inline and that one is not.
     */
    public static final int control_im_arrow = 2131231413;
    /**
     * The diy_ entries, from here through diy_music_im_sound_progress, all get their values in the
     * static block.
     */
    public static final int diy_common_control_ic_airplane;
    public static final int diy_common_control_ic_bluetooth;
    public static final int diy_common_control_ic_data;
    public static final int diy_common_control_wifi;
    public static final int diy_common_home_sound_big;
    public static final int diy_common_home_sound_mute;
    public static final int diy_common_home_sound_slide;
    public static final int diy_common_music_ic_next;
    public static final int diy_common_music_ic_pause;
    public static final int diy_common_music_ic_play;
    public static final int diy_common_music_ic_previous;
    public static final int diy_control_bg;
    public static final int diy_control_fangyuan;
    public static final int diy_control_flower;
    public static final int diy_control_ic_hotspot;
    public static final int diy_control_ic_sync;
    public static final int diy_control_love;
    public static final int diy_control_round;
    public static final int diy_control_star;
    public static final int diy_home_bg;
    public static final int diy_home_bottom_ic_battery;
    public static final int diy_home_bottom_ic_calculator;
    public static final int diy_home_bottom_ic_camera;
    public static final int diy_home_bottom_ic_flashlight;
    public static final int diy_home_bottom_ic_flashlight_select;
    public static final int diy_home_bottom_ic_record;
    public static final int diy_home_bottom_ic_record_select;
    public static final int diy_home_bottom_ic_recording;
    public static final int diy_home_bottom_ic_screenshot;
    public static final int diy_home_bottom_ic_setup;
    public static final int diy_home_bottom_ic_timing;
    public static final int diy_home_control_bg;
    public static final int diy_home_light_icon;
    public static final int diy_home_second_bg_focus;
    public static final int diy_home_second_ic_focus;
    public static final int diy_home_second_ic_focus_select;
    public static final int diy_home_second_ic_locking;
    public static final int diy_home_second_ic_locking_select;
    public static final int diy_home_second_ic_ring;
    public static final int diy_home_second_ic_ring_select;
    public static final int diy_home_second_txt_focus;
    public static final int diy_home_second_txt_focus_select;
    public static final int diy_light_ic_auto_bright;
    public static final int diy_light_ic_light;
    public static final int diy_light_ic_night_shift;
    public static final int diy_music_bg;
    public static final int diy_music_bg_music_progress;
    public static final int diy_music_bg_sound_progress;
    public static final int diy_music_ic_music_progress;
    public static final int diy_music_ic_sound_progress;
    public static final int diy_music_im_default;
    public static final int diy_music_im_music_progress;
    public static final int diy_music_im_sound_progress;
    /**
     * The two shape_ entries are inline constants, 2131232282 and 2131232283, and are the largest
     * values in the class.
     */
    public static final int shape_popup_background = 2131232282;
    public static final int shape_pull_indicator = 2131232283;

    static {
        // Assignments follow declaration order, and each new blank final needs its assignment here
        // or the class will not compile.
        control_ic_add_control = 2131231411;
        control_ic_clear = 2131231412;
        diy_common_control_ic_airplane = 2131231434;
        diy_common_control_ic_bluetooth = 2131231435;
        diy_common_control_ic_data = 2131231436;
        diy_common_control_wifi = 2131231437;
        diy_common_home_sound_big = 2131231438;
        diy_common_home_sound_mute = 2131231439;
        diy_common_home_sound_slide = 2131231440;
        diy_common_music_ic_next = 2131231441;
        diy_common_music_ic_pause = 2131231442;
        diy_common_music_ic_play = 2131231443;
        diy_common_music_ic_previous = 2131231444;
        diy_control_bg = 2131231445;
        // Values are not all consecutive: diy_control_bg is 2131231445 while diy_control_fangyuan
        // is 2131231448, so no entry can be derived from another by counting.
        diy_control_fangyuan = 2131231448;
        diy_control_flower = 2131231449;
        diy_control_ic_hotspot = 2131231460;
        diy_control_ic_sync = 2131231465;
        diy_control_love = 2131231466;
        diy_control_round = 2131231468;
        diy_control_star = 2131231469;
        // From diy_home_bg at 2131231471 to diy_music_im_sound_progress at 2131231504, the values
        // run without gaps, one per declaration, 34 in all.
        diy_home_bg = 2131231471;
        diy_home_bottom_ic_battery = 2131231472;
        diy_home_bottom_ic_calculator = 2131231473;
        diy_home_bottom_ic_camera = 2131231474;
        diy_home_bottom_ic_flashlight = 2131231475;
        diy_home_bottom_ic_flashlight_select = 2131231476;
        diy_home_bottom_ic_record = 2131231477;
        diy_home_bottom_ic_record_select = 2131231478;
        diy_home_bottom_ic_recording = 2131231479;
        diy_home_bottom_ic_screenshot = 2131231480;
        diy_home_bottom_ic_setup = 2131231481;
        diy_home_bottom_ic_timing = 2131231482;
        diy_home_control_bg = 2131231483;
        diy_home_light_icon = 2131231484;
        diy_home_second_bg_focus = 2131231485;
        diy_home_second_ic_focus = 2131231486;
        diy_home_second_ic_focus_select = 2131231487;
        diy_home_second_ic_locking = 2131231488;
        diy_home_second_ic_locking_select = 2131231489;
        diy_home_second_ic_ring = 2131231490;
        diy_home_second_ic_ring_select = 2131231491;
        diy_home_second_txt_focus = 2131231492;
        diy_home_second_txt_focus_select = 2131231493;
        diy_light_ic_auto_bright = 2131231494;
        diy_light_ic_light = 2131231495;
        diy_light_ic_night_shift = 2131231496;
        diy_music_bg = 2131231497;
        diy_music_bg_music_progress = 2131231498;
        diy_music_bg_sound_progress = 2131231499;
        diy_music_ic_music_progress = 2131231500;
        diy_music_ic_sound_progress = 2131231501;
        diy_music_im_default = 2131231502;
        diy_music_im_music_progress = 2131231503;
        diy_music_im_sound_progress = 2131231504;
    }
}
