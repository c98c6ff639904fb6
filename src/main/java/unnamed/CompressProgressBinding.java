/*
 * Holds the compression progress screen's seven views as final fields, each set once by the
 * constructor and never reassigned.
 */
package unnamed;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.monti.lib.pag.PagAnimationView;

/** The views of activity_cleanup_compress_progress. */
public final class CompressProgressBinding {
    public final ConstraintLayout root;
    public final TextView compressCount;
    public final TextView keepOpenHint;
    public final TextView savedSize;
    public final PagAnimationView textPag;
    public final PagAnimationView statusPag;
    public final TextView title;

    /**
     * Each parameter is stored into the field of the same name, and nothing is checked for null.
     */
    public CompressProgressBinding(ConstraintLayout root, TextView compressCount, TextView keepOpenHint, TextView savedSize,
            PagAnimationView textPag, PagAnimationView statusPag, TextView title) {
        this.root = root;
        this.compressCount = compressCount;
        this.keepOpenHint = keepOpenHint;
        this.savedSize = savedSize;
        this.textPag = textPag;
        this.statusPag = statusPag;
        this.title = title;
    }
}
