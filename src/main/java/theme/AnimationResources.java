/*
 * Holds two fixed int identifiers, set once when the class initializes.
 */
package theme;

public abstract class AnimationResources {
    public static final int zoom_in_anim;
    public static final int zoom_out_anim;

    static {
        zoom_in_anim = 2130772041;
        zoom_out_anim = 2130772042;
    }
}
