/*
 * Holds the compare screen's views as final fields. The constructor only stores its sixteen
 * arguments. There are four media cards: two for the source tab and two for the result tab. The
 * bottom panel is its own binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

/** The views of activity_cleanup_compress. */
public final class CompressBinding {
    public final ConstraintLayout root;
    public final ImageView btnBack;
    public final ImageView btnDelete;
    /**
     * Media-card form of the holder, made by its bind. The title, summary and thumbnail may be
     * null if their ids are absent, and the two card fields are always null.
     */
    public final CompositeHolder resultPhotoCard;
    public final CompositeHolder resultVideoCard;
    public final CompositeHolder sourcePhotoCard;
    public final CompositeHolder sourceVideoCard;
    public final BottomPanelBinding bottomPanel;
    public final View loadingContainer;
    /**
     * This is a ConstraintLayout Group. Setting its visibility also sets the visibility of every
     * view it references, so one call shows or hides all the loading views.
     */
    public final Group loadingGroup;
    public final TextView loadingMessage;
    public final NestedScrollView resultScroll;
    public final NestedScrollView sourceScroll;
    public final View tabContainer;
    public final TextView tabResult;
    public final TextView tabSource;

    public CompressBinding(ConstraintLayout root, ImageView btnBack, ImageView btnDelete, CompositeHolder resultPhotoCard,
            CompositeHolder resultVideoCard, CompositeHolder sourcePhotoCard, CompositeHolder sourceVideoCard,
            BottomPanelBinding bottomPanel, View loadingContainer, Group loadingGroup, TextView loadingMessage,
            NestedScrollView resultScroll, NestedScrollView sourceScroll, View tabContainer, TextView tabResult,
            TextView tabSource) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnDelete = btnDelete;
        this.resultPhotoCard = resultPhotoCard;
        this.resultVideoCard = resultVideoCard;
        this.sourcePhotoCard = sourcePhotoCard;
        this.sourceVideoCard = sourceVideoCard;
        this.bottomPanel = bottomPanel;
        this.loadingContainer = loadingContainer;
        this.loadingGroup = loadingGroup;
        this.loadingMessage = loadingMessage;
        this.resultScroll = resultScroll;
        this.sourceScroll = sourceScroll;
        this.tabContainer = tabContainer;
        this.tabResult = tabResult;
        this.tabSource = tabSource;
    }
}
