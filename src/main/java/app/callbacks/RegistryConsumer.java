/*
 * Carries two strings captured at construction and, when accept() runs, hands both with the
 * received callback to one of two static methods. Selector 0 expects a BiConsumer; any other
 * selector expects a Consumer and goes to RegistryXmlParser.
 */
package app.callbacks;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

public final class RegistryConsumer implements Consumer {
    // Chooses which action accept() runs with the two stored strings.
    public final int selector;

    public final String first, second;

    public RegistryConsumer(String first, String second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object o) {
        switch (selector) {
            case 0:
                MraidPresenterImpl.b(first, second, (BiConsumer) o);
                break;
            default:
                RegistryXmlParser.c(first, second, (Consumer) o);
                break;
        }
    }
}
