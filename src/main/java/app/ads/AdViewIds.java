/*
 * Holds named int constants for the parts of ad views, such as buttons, icons, media, placeholders
 * and labels, in an abstract holder. As compile-time constants they are inlined wherever they are
 * read, so readers need recompiling after a value changes.
 */
package app.ads;

public abstract class AdViewIds {
    /**
     * Values rise with the alphabetical order of the names across the whole list, and each differs
     * from every other.
     */
    public static final int ad_button = 2131427436;
    public static final int ad_button_bottom = 2131427437;
    public static final int ad_button_end = 2131427438;
    public static final int ad_button_icon = 2131427439;
    public static final int ad_button_top = 2131427440;
    public static final int ad_card_bg = 2131427441;
    public static final int ad_desc = 2131427445;
    public static final int ad_divider = 2131427447;
    public static final int ad_icon = 2131427450;
    public static final int ad_icon_frame = 2131427451;
    public static final int ad_loading = 2131427452;
    public static final int ad_media = 2131427453;
    public static final int ad_placeholder = 2131427454;
    public static final int ad_title = 2131427456;
    public static final int apply = 2131427522;
    public static final int card_ad_icon = 2131427748;
    public static final int container = 2131427831;
    public static final int content_layout = 2131427835;
    /**
     * download, get_now, install, apply and ok share their names with constants in AdStrings but
     * hold different values, so one cannot stand in for the other.
     */
    public static final int download = 2131427924;
    public static final int get_now = 2131428095;
    public static final int icon = 2131428223;
    public static final int install = 2131428308;
    public static final int max_ad_placeholder = 2131428652;
    public static final int media_view_container = 2131428844;
    public static final int native_ad = 2131428956;
    public static final int native_banner_ad_effect = 2131428958;
    public static final int nb_ad_text = 2131428983;
    public static final int ok = 2131429027;
}
