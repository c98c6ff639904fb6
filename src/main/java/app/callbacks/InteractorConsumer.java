/*
 * Binds one MraidInteractor to a Consumer so that a single argument reaches the interactor action
 * chosen by the selector. Selectors 0 to 3 cast the argument to String and call handler methods on
 * the interactor; 4 and the default cast it to MraidInteractor.Callback and pass it, with the
 * interactor, to static methods.
 */
package app.callbacks;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class InteractorConsumer implements Consumer {
    // Chooses which interactor action accept() runs.
    public final int selector;

    public final MraidInteractor interactor;

    public InteractorConsumer(final MraidInteractor interactor, final int selector) {
        this.selector = selector;
        this.interactor = interactor;
    }

    @Override
    public final void accept(Object o) {
        switch (selector) {
            case 0:
                interactor.handleAddEventListener((String) o);
                break;
            case 1:
                interactor.handleUrlOpen((String) o);
                break;
            case 2:
                interactor.handleExpand((String) o);
                break;
            case 3:
                interactor.handlePlayVideo((String) o);
                break;
            case 4:
                MraidInteractor.h(interactor, (MraidInteractor.Callback) o);
                break;
            // Selectors of 5 and above, and any negative selector, all end here.
            default:
                MraidInteractor.g(interactor, (MraidInteractor.Callback) o);
                break;
        }
    }
}
