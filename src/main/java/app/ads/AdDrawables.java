/*
 * Groups seven named int constants in an abstract holder. Each is a compile-time constant, so any
 * class that reads one gets the value copied in when it is built.
 */
package app.ads;

public abstract class AdDrawables {
    public static final int ad_btn_download = 2131230853;
    public static final int bg_banner_ad_button = 2131230931;
    public static final int bg_medium_banner_ad_button = 2131231036;
    public static final int bg_new_medium_2_banner_ad_button = 2131231045;
    public static final int bg_new_medium_banner_ad_button = 2131231046;
    public static final int bg_new_medium_icon = 2131231047;
    public static final int ic_vector_ad_corner = 2131231869;
}
