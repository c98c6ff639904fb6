/*
 * Wraps one stored Boolean in a Consumer whose accept() passes it, with the received argument, to
 * one of four static methods picked by the selector. Each branch casts the argument, so callers
 * must pass the type that branch expects or a ClassCastException follows.
 */
package app.callbacks;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;

public final class BooleanConsumer implements Consumer {
    // Chooses which action accept() runs with the stored value.
    public final int selector;

    public final Boolean value;

    public BooleanConsumer(Boolean value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final void accept(Object o) {
        switch (selector) {
            case 0:
                MraidPresenterImpl.j(value, (Consumer) o);
                break;
            case 1:
                BannerViewModel.o(value, (Consumer) o);
                break;
            case 2:
                SmaatoSdkViewModel.c(value, (Consumer) o);
                break;
            default:
                // Any selector other than 0, 1 or 2 ends here, so the argument must be an
                // MraidInteractor.Callback rather than a Consumer.
                MraidInteractor.k(value, (MraidInteractor.Callback) o);
                break;
        }
    }
}
