/*
 * Pairs four int arrays with index constants. Each constant named Prefix_attr gives a zero-based
 * position in the array named Prefix.
 */
package app.ads;

public abstract class AdStyleables {
    public static final int AdNewBigMediumBannerView_new_big_action_on_top = 0;
    public static final int AdNewBigMediumBannerView_new_big_btn_style = 1;
    public static final int AdNewBigMediumBannerView_new_big_immediately = 2;
    public static final int AdNewBigMediumBannerView_new_big_medium_event_from = 3;
    /**
     * Indices restart at zero for each array, so the same number picks different entries in
     * different arrays.
     */
    public static final int AdNewMediumBanner2View_new_medium2_btn_style = 0;
    public static final int AdNewMediumBanner2View_new_medium2_event_from = 1;
    public static final int AdNewMediumBannerView_new_medium_btn_style = 0;
    public static final int AdNewMediumBannerView_new_medium_event_from = 1;
    public static final int AdSmallBannerView_banner_event_from = 0;
    /**
     * This array has four entries, so valid indices run from 0 to 3. For example,
     * new_big_btn_style is 1 and picks the second value.
     */
    public static final int[] AdNewBigMediumBannerView = {2130969621, 2130969622, 2130969623, 2130969624};
    public static final int[] AdNewMediumBanner2View = {2130969625, 2130969626};
    public static final int[] AdNewMediumBannerView = {2130969627, 2130969628};
    public static final int[] AdSmallBannerView = {2130968697};
}
