/*
 * A single named int constant, inlined into any class that reads it.
 */
package app.ads;

public abstract class BannerDimens {
    public static final int banner_height = 2131165276;
}
