/*
 * Routes one value to a static method on MraidPresenterImpl, always passing the stored presenter
 * first. The selector picks the method and the cast: RichMediaAdContentView for 0 and the default,
 * Whatever for 1 to 3, Boolean for 4.
 */
package app.callbacks;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;

public final class PresenterConsumer implements Consumer {
    // Chooses which presenter action accept() runs.
    public final int selector;

    public final MraidPresenterImpl presenter;

    public PresenterConsumer(final MraidPresenterImpl presenter, int selector) {
        this.selector = selector;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        switch (selector) {
            case 0:
                MraidPresenterImpl.d(presenter, (RichMediaAdContentView) o);
                break;
            case 1:
                MraidPresenterImpl.h(presenter, (Whatever) o);
                break;
            case 2:
                MraidPresenterImpl.e(presenter, (Whatever) o);
                break;
            case 3:
                MraidPresenterImpl.l(presenter, (Whatever) o);
                break;
            case 4:
                MraidPresenterImpl.c(presenter, (Boolean) o);
                break;
            // Selectors 5 and up, and negatives, reach this branch and expect a
            // RichMediaAdContentView.
            default:
                MraidPresenterImpl.i(presenter, (RichMediaAdContentView) o);
                break;
        }
    }
}
