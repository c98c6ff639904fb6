/*
 * Holds a shared screen size, a controller config and color strings as mutable static state, and
 * the size getters fall back to defaults until width or height is set to a positive value.
 */
package theme;

import com.elbelix.plugin.model.CenterControllerConfig;

public abstract class ThemeConstants {

    public static int getWidth() {
        // A width of 0 (the initial value) or any negative value yields 1920, and height likewise
        // falls back to 1080.
        return width <= 0 ? 1920 : width;
    }

    public static int getHeight() {
        return height <= 0 ? 1080 : height;
    }

    public static int width = 0;
    public static int height = 0;
    public static CenterControllerConfig centerControllerConfig = new CenterControllerConfig();

    public static final String colorOrange = "#FF9900";
    public static final String colorBlue = "#0088FF";
    public static final String colorWhite = "#FFFFFF";
    public static final String colorTranslucentWhite = "#40FFFFFF";
}
