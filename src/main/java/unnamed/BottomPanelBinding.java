/*
 * Wraps the compress screen's bottom panel. The constructor is private, so bind is the only way to
 * make one. Bind looks up the summary text and the action button under the given root by id.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

/** The compress screen's bottom panel (layout layout_cleanup_bottom_panel). */
public final class BottomPanelBinding {
    public final View root;
    public final TextView summary;
    public final TextView actionButton;

    private BottomPanelBinding(View root, TextView summary, TextView actionButton) {
        this.root = root;
        this.summary = summary;
        this.actionButton = actionButton;
    }

    public static BottomPanelBinding bind(View root) {
        // findChildViewById returns null when an id is absent, and that null goes into the field
        // unchecked.
        return new BottomPanelBinding(root, ViewBindings.findChildViewById(root, R.id.panel_summary),
                ViewBindings.findChildViewById(root, R.id.panel_action));
    }
}
