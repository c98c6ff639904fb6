/*
 * Five named int constants for ad action labels, inlined into readers at compile time.
 */
package app.ads;

public abstract class AdStrings {
    public static final int ad_apply = 2132017185;
    public static final int ad_download = 2132017186;
    public static final int ad_get_now = 2132017187;
    public static final int ad_install = 2132017188;
    public static final int ad_ok = 2132017191;
}
