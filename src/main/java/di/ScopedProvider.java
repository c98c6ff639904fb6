/*
 * Wraps another factory so that its first result is made once and then returned on every later
 * get, using double-checked locking on volatile fields.
 */
package di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

/**
 * Caches the first object produced by the delegate; instance holds UNSET until then.
 */
public final class ScopedProvider implements ClassFactory {

    public static final Object UNSET = new Object();

    public volatile ClassFactory delegate;
    public volatile Object instance;

    @Override
    public final Object get(DiConstructor parameters) {
        // Callers must set instance to UNSET and set delegate before the first get; a new object
        // has instance null, and get returns that null directly.
        Object t = instance;
        if (t == UNSET) {
            synchronized (this) {
                t = instance;
                if (t == UNSET) {
                    t = delegate.get(parameters);
                    // Re-read after the delegate call because a recursive get on the same thread
                    // can reenter the lock and store a different object first.
                    Object currentInstance = instance;
                    if (currentInstance != UNSET && currentInstance != t) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning "
                                        + "different results: " + currentInstance + " & " + t + ". "
                                        + "This is likely due to a circular dependency."
                        );
                    }
                    instance = t;
                    // Dropping the delegate releases it; later calls see instance already set and
                    // never reach it.
                    delegate = null;
                }
            }
        }
        return t;
    }
}
