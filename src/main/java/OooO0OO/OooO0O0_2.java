package OooO0OO;

import java.util.ArrayList;
import java.util.List;

/** Process-wide holder of the entries RMApplication reads from its asset. */
public final class OooO0O0_2 {

    private static final OooO0O0_2 INSTANCE = new OooO0O0_2();

    /** Entries of the asset's JSON array. */
    public final List<String> OooO00o_3 = new ArrayList<>();

    private OooO0O0_2() {
    }

    public static OooO0O0_2 OooO00o() {
        return INSTANCE;
    }
}
