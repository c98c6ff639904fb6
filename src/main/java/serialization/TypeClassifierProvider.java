/*
 * Supplies on demand the classifier of the first KType in arguments, and every index value returns
 * that same result. The list must be non-empty with a KType at position 0, or the call throws.
 */
package serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class TypeClassifierProvider implements Function0 {
    public final int index;
    public final List arguments;

    public TypeClassifierProvider(List list, int i) {
        this.index = i;
        this.arguments = list;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ((KType) this.arguments.get(0)).getClassifier();
            default:
                return ((KType) this.arguments.get(0)).getClassifier();
        }
    }
}
