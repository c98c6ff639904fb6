/*
 * Subscribes one MraidInteractor to a ChangeNotifier: each value the notifier emits arrives
 * through onNextValue() and is cast and routed, by the selector fixed at construction, to one
 * interactor handler. Selector 0 calls an instance method; every other branch passes the
 * interactor and the value to a static method on MraidInteractor. An instance must only be
 * registered with a notifier whose values match its branch's cast, or onNextValue() throws a
 * ClassCastException.
 */
package app.callbacks;

import android.graphics.Rect;

import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAudioVolumeLevel;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

import java.util.List;

public final class InteractorListener implements ChangeNotifier.Listener {
    // Chooses which interactor handler onNextValue() runs.
    public final int selector;

    public final MraidInteractor interactor;

    public InteractorListener(final MraidInteractor interactor, final int selector) {
        this.selector = selector;
        this.interactor = interactor;
    }

    @Override
    public final void onNextValue(Object o) {
        switch (selector) {
            case 0:
                interactor.handleOrientationPropertiesChange((MraidOrientationProperties) o);
                break;
            case 1:
                MraidInteractor.v(interactor, (MraidStateMachineFactory.State) o);
                break;
            case 2:
                MraidInteractor.a(interactor, (List) o);
                break;
            case 3:
                MraidInteractor.B(interactor, (Boolean) o);
                break;
            case 4:
                MraidInteractor.c(interactor, (MraidExposureProperties) o);
                break;
            case 5:
                MraidInteractor.H(interactor, (MraidLocationProperties) o);
                break;
            case 6:
                MraidInteractor.z(interactor, (MraidAppOrientation) o);
                break;
            case 7:
                MraidInteractor.t(interactor, (MraidAudioVolumeLevel) o);
                break;
            // Selectors 8, 9, 10 and the default all cast to Rect, so a Rect sent with the wrong
            // one of these selectors passes the cast and reaches a different handler.
            case 8:
                MraidInteractor.A(interactor, (Rect) o);
                break;
            case 9:
                MraidInteractor.e(interactor, (Rect) o);
                break;
            case 10:
                MraidInteractor.i(interactor, (Rect) o);
                break;
            // Any selector from 11 up, or below 0, reaches this branch.
            default:
                MraidInteractor.f(interactor, (Rect) o);
                break;
        }
    }
}
