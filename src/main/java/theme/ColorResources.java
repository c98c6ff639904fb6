/*
 * Holds fixed int identifiers: two are inline compile-time constants, copied into callers when
 * they compile, and three are assigned at class initialization.
 */
package theme;

public abstract class ColorResources {
    public static final int add_control_name_color = 2131099677;
    public static final int default_pull_bar;
    public static final int night_filter_color;
    public static final int night_shift = 2131100704;
    public static final int white;

    static {
        default_pull_bar = 2131099847;
        night_filter_color = 2131100703;
        white = 2131100867;
    }
}
