package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

/**
 * A binding that the cleanup screens use in two forms: a media card of the compress screen
 * ({@link #bind}: title, summary, thumbnail) and the row of promo cards of the delete result
 * (root, battery card, compress card).
 */
public final class CompositeHolder {
    public final View root;
    public final TextView title;
    public final TextView summary;
    public final ImageView thumbnail;
    public final BatteryCardBinding batteryCard;
    public final CompressCardBinding compressCard;

    private CompositeHolder(View root, TextView title, TextView summary, ImageView thumbnail,
            BatteryCardBinding batteryCard, CompressCardBinding compressCard) {
        this.root = root;
        this.title = title;
        this.summary = summary;
        this.thumbnail = thumbnail;
        this.batteryCard = batteryCard;
        this.compressCard = compressCard;
    }

    /** The promo cards row ({@code kind} 8). */
    public CompositeHolder(LinearLayout root, BatteryCardBinding batteryCard, CompressCardBinding compressCard, int kind) {
        this(root, null, null, null, batteryCard, compressCard);
    }

    /** A media card (layout layout_cleanup_media_card). */
    public static CompositeHolder bind(View root) {
        return new CompositeHolder(root, ViewBindings.findChildViewById(root, R.id.media_title),
                ViewBindings.findChildViewById(root, R.id.media_summary),
                ViewBindings.findChildViewById(root, R.id.media_thumbnail), null, null);
    }
}
