/*
 * Adapts an AppConfigChecker to Predicate, with kind choosing which static check gets the tested
 * object.
 */
package app.config;

import com.smaato.sdk.core.appconfigcheck.AppConfigChecker;
import com.smaato.sdk.core.util.fi.Predicate;

public final class AppConfigPredicate implements Predicate {
    public final AppConfigChecker checker;

    public final int kind;

    public AppConfigPredicate(final AppConfigChecker checker, int kind) {
        this.kind = kind;
        this.checker = checker;
    }

    @Override
    public final boolean test(Object unchecked) {
        // Kind 0 casts the input to Class for b; any other kind casts it to String for a.
        switch (kind) {
            case 0:
                return AppConfigChecker.b(checker, (Class) unchecked);
            default:
                return AppConfigChecker.a(checker, (String) unchecked);
        }
    }
}
