/*
 * Saved state for a suspended call to AiUnlockCoroutine.load: cache and request hold values kept
 * across suspension, and invokeSuspend records the resumed result, then re-enters load with this
 * object.
 */
package com.moloco.sdk.acm;

import Ng.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class LoadPageContinuation extends ContinuationImpl {
    public final AiUnlockCoroutine source;
    public ph.a_2 cache;
    public ControllerConfigRepository request;
    public Object result;
    public int label;

    public LoadPageContinuation(AiUnlockCoroutine source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.source.load(null, this);
    }
}
