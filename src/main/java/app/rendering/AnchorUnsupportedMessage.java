/*
 * Builds an unsupported-anchor message only when get is called, with wording chosen by the kind
 * given at construction.
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

import providers.ValueProvider;

public final class AnchorUnsupportedMessage implements ValueProvider {

    public final int kind;
    public final Rendering.Phase.ViewComponent.Layout.Constraint.Anchor anchor;

    public AnchorUnsupportedMessage(Rendering.Phase.ViewComponent.Layout.Constraint.Anchor anchor, int kind) {
        this.kind = kind;
        this.anchor = anchor;
    }

    @Override
    public final Object get() {
        switch (kind) {
            // Kind 0 uses the anchor's toString; every other kind uses name(), which throws on a
            // null anchor.
            case 0: return "Unsupported SourceAnchor - " + anchor;
            default: return "Unsupported Anchor for SideType - " + anchor.name();
        }
    }
}
