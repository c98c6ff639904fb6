/*
 * Holds the shared signer, assigned once in the static initializer from e_2.c.
 */
package com.moloco.sdk.internal.bidtoken;

import gh.O_2;

import nh.e_2;
import nh.f_2;

public abstract class BidTokenDefaults {
    public static final e_2 signer;

    static {
        f_2 defaultDispatcher = O_2.a;
        signer = e_2.c;
    }
}
