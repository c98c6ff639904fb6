/*
 * Saved state for a suspended ControllerActions.execute call. invokeSuspend records the resumed
 * value and re-enters execute with this continuation.
 */
package com.moloco.sdk.acm.http;

import Gg.Result;

import Mg.CoroutineSingletons;

import Ng.ContinuationImpl;

public final class RequestContinuation extends ContinuationImpl {
    public final ControllerActions client;
    public Object result;
    public int label;

    public RequestContinuation(ControllerActions client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object output = this.client.execute(null, null, this);
        // A suspension marker is returned as is so the caller also suspends; a finished output is
        // boxed in Result.
        if (output == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return output;
        }
        return new Result(output);
    }
}
