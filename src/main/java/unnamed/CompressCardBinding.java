/*
 * Wraps the compress card. The constructor is private, so bind is the only way to make one. Bind
 * finds the action button, the loading animation, the icon animation and the summary under the
 * root by id.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.monti.lib.pag.PagAnimationView;
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

/** The compress card (layout layout_cleanup_compress_card); animationView is its icon animation. */
public final class CompressCardBinding {
    public final View root;
    public final TextView actionButton;
    public final PagAnimationView loadingPag;
    /**
     * CleanupCards plays this once the scan is complete, and only if it is not already playing, so
     * a refresh does not restart it.
     */
    public final PagAnimationView animationView;
    public final TextView summary;

    private CompressCardBinding(View root, TextView actionButton, PagAnimationView loadingPag,
            PagAnimationView animationView, TextView summary) {
        this.root = root;
        this.actionButton = actionButton;
        this.loadingPag = loadingPag;
        this.animationView = animationView;
        this.summary = summary;
    }

    public static CompressCardBinding bind(View root) {
        // The summary field is read from the id cardSummary. If any of these ids is missing, its
        // field is null.
        return new CompressCardBinding(root, ViewBindings.findChildViewById(root, R.id.actionButton),
                ViewBindings.findChildViewById(root, R.id.loadingPag), ViewBindings.findChildViewById(root, R.id.animationView),
                ViewBindings.findChildViewById(root, R.id.cardSummary));
    }
}
