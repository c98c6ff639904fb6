package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in
 * its method signatures, which Android 15's jar lacks; with it on the class path the shadow loads.
 */
public final class WallpaperDescription {
}
