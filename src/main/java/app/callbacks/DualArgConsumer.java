/*
 * Adapts a stored target into a BiConsumer: accept() casts the target and both arguments to the
 * types the chosen branch needs, then calls either a static method or a callback on the target.
 * Both fields are final, so one instance always routes to the same branch.
 */
package app.callbacks;

import android.net.Uri;
import android.widget.ImageView;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.nativead.repository.NativeAdRepository;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class DualArgConsumer implements BiConsumer {
    // Chooses which two-argument action accept() runs.
    public final int selector;

    public final Object target;

    public DualArgConsumer(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object o1, Object o2) {
        switch (selector) {
            case 0:
                MraidPresenterImpl.f((MraidPresenterImpl) target, (String) o1, (String) o2);
                break;
            case 1:
                ((RichMediaAdContentView.Callback) target).onAdViolation((String) o1, (String) o2);
                break;
            // Every selector besides 0 and 1 falls through here, treating the target as a
            // NativeAdRepository and the arguments as a Uri and an ImageView.
            default:
                NativeAdRepository.r((NativeAdRepository) target, (Uri) o1, (ImageView) o2);
                break;
        }
    }
}
