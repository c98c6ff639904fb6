/*
 * Holds the delete screen's views as final fields. The constructor only stores its ten arguments
 * and checks none of them, so any null passed in stays null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ad.mediation.sdk.ui.AdNewMediumBannerView;
import com.monti.lib.pag.PagAnimationView;

/** The views of activity_cleanup_big_file_delete. */
public final class BigFileDeleteBinding {
    public final ConstraintLayout root;
    public final AdNewMediumBannerView adView;
    public final ImageView btnBack;
    public final TextView btnRetry;
    public final TextView deletingSize;
    public final PagAnimationView deletingTextPag;
    /**
     * This is the promo-row form of the holder. Only its root and its two cards are set; its
     * title, summary and thumbnail are null, so code for a media card cannot use it.
     */
    public final CompositeHolder promoCards;
    public final ImageView resultImage;
    public final TextView resultMessage;
    public final PagAnimationView statusPag;

    public BigFileDeleteBinding(ConstraintLayout root, AdNewMediumBannerView adView, ImageView btnBack, TextView btnRetry,
            TextView deletingSize, PagAnimationView deletingTextPag, CompositeHolder promoCards, ImageView resultImage,
            TextView resultMessage, PagAnimationView statusPag) {
        this.root = root;
        this.adView = adView;
        this.btnBack = btnBack;
        this.btnRetry = btnRetry;
        this.deletingSize = deletingSize;
        this.deletingTextPag = deletingTextPag;
        this.promoCards = promoCards;
        this.resultImage = resultImage;
        this.resultMessage = resultMessage;
        this.statusPag = statusPag;
    }
}
