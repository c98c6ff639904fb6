/*
 * Creates four shared instances once, at class load: two k0_2 serializers and two Y_2 formats.
 * Within each pair the two instances use the same implementation class and differ only in the
 * number passed to their constructor argument.
 */
package serialization;

import app.coroutine.ContextCombiner;

import lambdas.AiUnlockCoroutine;

import yh.Y_2;
import yh.k0_2;
import yh.l_2;

public abstract class SerializerRegistry {
    public static final k0_2 primarySerializer;
    public static final k0_2 secondarySerializer;
    public static final Y_2 primaryFormat;
    public static final Y_2 secondaryFormat;

    // The flag picks which of the two cache implementations is used.
    static {
        // Primary gets 1 and secondary 2 here; the formats below get 23 and 24.
        AiUnlockCoroutine aiUnlockCoroutine = new AiUnlockCoroutine(1);
        primarySerializer = l_2.a ? new c2.u_2(aiUnlockCoroutine) : new ca.w2_2(aiUnlockCoroutine);
        AiUnlockCoroutine aiUnlockCoroutine2 = new AiUnlockCoroutine(2);
        secondarySerializer = l_2.a ? new c2.u_2(aiUnlockCoroutine2) : new ca.w2_2(aiUnlockCoroutine2);
        ContextCombiner contextCombiner = new ContextCombiner(23);
        primaryFormat = l_2.a ? new c7.b_2(contextCombiner) : new androidx.localbroadcastmanager.content.a_2(contextCombiner);
        ContextCombiner contextCombiner2 = new ContextCombiner(24);
        secondaryFormat = l_2.a ? new c7.b_2(contextCombiner2) : new androidx.localbroadcastmanager.content.a_2(contextCombiner2);
    }
}
