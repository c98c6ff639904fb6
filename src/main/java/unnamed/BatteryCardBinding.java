/*
 * Holds the card's views, found once by id under a given root, so callers read fields instead of
 * looking views up again; bind is the only way to build one.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.monti.lib.pag.PagAnimationView;
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

/** The big-file card (layout layout_cleanup_big_file_card). */
public final class BatteryCardBinding {
    public final View root;
    public final TextView actionButton;
    public final PagAnimationView loadingPag;
    public final TextView summary;

    private BatteryCardBinding(View root, TextView actionButton, PagAnimationView loadingPag, TextView summary) {
        this.root = root;
        this.actionButton = actionButton;
        this.loadingPag = loadingPag;
        this.summary = summary;
    }

    public static BatteryCardBinding bind(View root) {
        // findChildViewById returns null for an id it cannot find, so a layout without one of
        // these ids leaves that field null.
        return new BatteryCardBinding(root, ViewBindings.findChildViewById(root, R.id.actionButton),
                ViewBindings.findChildViewById(root, R.id.loadingPag), ViewBindings.findChildViewById(root, R.id.cardSummary));
    }
}
