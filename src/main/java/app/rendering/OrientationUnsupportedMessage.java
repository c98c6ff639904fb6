/*
 * Supplies, on demand, a message naming an unsupported orientation; every kind gives identical
 * text, built only when get runs.
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

import providers.ValueProvider;

public final class OrientationUnsupportedMessage implements ValueProvider {

    public final int kind;
    public final Rendering.Orientation orientation;

    public OrientationUnsupportedMessage(Rendering.Orientation orientation, int kind) {
        this.kind = kind;
        this.orientation = orientation;
    }

    @Override
    public final Object get() {
        switch (kind) {
            // Uses name() rather than toString, so orientation must be non-null.
            case 0: return "Unsupported Orientation - " + orientation.name();
            default: return "Unsupported Orientation - " + orientation.name();
        }
    }
}
