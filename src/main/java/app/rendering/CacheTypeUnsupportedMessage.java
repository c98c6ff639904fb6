/*
 * Supplies, on demand, a message naming an unsupported cache type; both branches yield the same
 * text, so kind does not change the output.
 */
package app.rendering;

import io.bidmachine.protobuf.rendering.Rendering;

import providers.ValueProvider;

public final class CacheTypeUnsupportedMessage implements ValueProvider {

    public final int kind;
    public final Rendering.CacheType cacheType;

    public CacheTypeUnsupportedMessage(Rendering.CacheType cacheType, int kind) {
        this.kind = kind;
        this.cacheType = cacheType;
    }

    @Override
    public final Object get() {
        switch (kind) {
            // name() requires a non-null cacheType.
            case 0: return "Unsupported CacheType - " + cacheType.name();
            default: return "Unsupported CacheType - " + cacheType.name();
        }
    }
}
