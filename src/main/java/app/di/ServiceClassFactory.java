/*
 * Produces container-managed objects without holding any module state. Each instance carries a
 * fixed kind, and every get call dispatches on it to one static factory method on
 * CoreModuleInterface or MvvmCommonInterface, handing over only the connector. One class can back
 * thirty separate bindings, told apart solely by the integer passed to the constructor.
 */
package app.di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;

public final class ServiceClassFactory implements ClassFactory<Object> {

    /**
     * Set once per instance: 0 through 26 route to CoreModuleInterface, 27 and 28 to
     * MvvmCommonInterface, and any other value, such as 29 or -1, to the default branch.
     */
    public final int kind;

    public ServiceClassFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor connector) {
        // Kinds must stay matched to the numbers used when these factories were registered;
        // renumbering a case silently changes which object the container hands out.
        switch (kind) {
            case 0: return CoreModuleInterface.m(connector);
            case 1: return CoreModuleInterface.t(connector);
            case 2: return CoreModuleInterface.P(connector);
            case 3: return CoreModuleInterface.H(connector);
            case 4: return CoreModuleInterface.K(connector);
            case 5: return CoreModuleInterface.e(connector);
            case 6: return CoreModuleInterface.i(connector);
            case 7: return CoreModuleInterface.v(connector);
            case 8: return CoreModuleInterface.E(connector);
            case 9: return CoreModuleInterface.u(connector);
            case 10: return CoreModuleInterface.c(connector);
            case 11: return CoreModuleInterface.a(connector);
            case 12: return CoreModuleInterface.k(connector);
            case 13: return CoreModuleInterface.n(connector);
            case 14: return CoreModuleInterface.r(connector);
            case 15: return CoreModuleInterface.D(connector);
            case 16: return CoreModuleInterface.s(connector);
            case 17: return CoreModuleInterface.N(connector);
            case 18: return CoreModuleInterface.J(connector);
            case 19: return CoreModuleInterface.F(connector);
            case 20: return CoreModuleInterface.y(connector);
            case 21: return CoreModuleInterface.M(connector);
            case 22: return CoreModuleInterface.L(connector);
            case 23: return CoreModuleInterface.f(connector);
            case 24: return CoreModuleInterface.B(connector);
            case 25: return CoreModuleInterface.h(connector);
            case 26: return CoreModuleInterface.A(connector);
            case 27: return MvvmCommonInterface.e(connector);
            case 28: return MvvmCommonInterface.d(connector);
            default: return MvvmCommonInterface.a(connector);
        }
    }
}
