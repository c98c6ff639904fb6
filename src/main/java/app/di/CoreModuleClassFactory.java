/*
 * Supplies objects to the dependency-injection container for one core module: the kind fixed at
 * construction picks which static CoreModuleInterface method runs, passing it the stored module
 * and the connector.
 */
package app.di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class CoreModuleClassFactory implements ClassFactory<Object> {

    public final int kind;
    public final CoreModuleInterface coreModule;

    public CoreModuleClassFactory(CoreModuleInterface coreModule, int kind) {
        this.kind = kind;
        this.coreModule = coreModule;
    }

    @Override
    public final Object get(DiConstructor connector) {
        switch (kind) {
            case 0: return CoreModuleInterface.o(coreModule, connector);
            case 1: return CoreModuleInterface.p(coreModule, connector);
            // Any kind other than 0 or 1, negatives included, ends up here.
            default: return CoreModuleInterface.O(coreModule, connector);
        }
    }
}
