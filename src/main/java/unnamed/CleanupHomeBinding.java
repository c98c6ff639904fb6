/*
 * Plain holder of the cleanup home's views. It has no constructor or bind, and its fields are
 * public and not final. Whoever creates it fills them in, and each stays null until then.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.wallpaper.theme.background.launcher.free.view.RingProgressView;
import com.monti.lib.pag.PagAnimationView;

/** The views of activity_cleanup_home that the cleanup home keeps. */
public final class CleanupHomeBinding {
    public BatteryCardBinding cardBattery;
    public CompressCardBinding cardCompress;
    public ImageView close;
    public TextView storageActionButton;
    public PagAnimationView storageLoadingPag;
    public FrameLayout storageRingContainer;
    public TextView storageRingPercent;
    public RingProgressView storageRingProgress;
    public TextView storageValue;
}
