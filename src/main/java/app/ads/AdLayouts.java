/*
 * Holds named int constants for banner and native-banner layout variants in an abstract holder
 * that cannot be instantiated directly. They are compile-time constants, so their values are
 * copied into each class that reads them. A changed value reaches that class only after it is
 * recompiled.
 */
package app.ads;

public abstract class AdLayouts {
    /**
     * Values rise with the alphabetical order of the names, and no two are equal, so each name
     * maps to its own value.
     */
    public static final int mediation_banner_medium = 2131624645;
    public static final int mediation_banner_medium2 = 2131624646;
    public static final int mediation_banner_medium2_detail = 2131624647;
    public static final int mediation_banner_medium2_detail_end = 2131624648;
    public static final int mediation_banner_medium2_detail_top = 2131624649;
    public static final int mediation_banner_new_big_medium = 2131624650;
    public static final int mediation_banner_new_big_medium_bottom = 2131624651;
    public static final int mediation_banner_new_big_medium_top = 2131624652;
    public static final int mediation_banner_new_medium = 2131624653;
    public static final int mediation_banner_new_medium2 = 2131624654;
    public static final int mediation_banner_new_medium2_bottom = 2131624655;
    public static final int mediation_banner_new_medium2_top = 2131624656;
    public static final int mediation_banner_new_medium_bottom = 2131624657;
    public static final int mediation_banner_new_medium_top = 2131624658;
    public static final int mediation_banner_small = 2131624659;
    public static final int mediation_banner_small_detail = 2131624660;
    public static final int mediation_native_banner_medium_bottom = 2131624668;
    public static final int mediation_native_banner_medium_top = 2131624669;
    public static final int view_ad_banner = 2131624778;
}
