/*
 * Holds one fixed int identifier, assigned in the static initializer.
 */
package theme;

public abstract class BoolResources {
    public static final int isTablet;

    static {
        isTablet = 2131034120;
    }
}
