/*
 * Saved state for a suspended ControllerActions.fetch call. On resumption, invokeSuspend stores
 * the resumed value and calls fetch again with this continuation.
 */
package com.moloco.sdk.acm.http;

import Gg.Result;

import Mg.CoroutineSingletons;

import Ng.ContinuationImpl;

import java.io.Serializable;

public final class FetchContinuation extends ContinuationImpl {
    public final ControllerActions client;
    public ControllerActions stateClient;
    public rg.v_2 request;
    public Object result;
    public int label;

    public FetchContinuation(ControllerActions client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Serializable output = this.client.fetch(0L, null, null, this);
        // If fetch suspends again, the marker goes up unchanged so the caller suspends too; any
        // other output is boxed in Result.
        if (output == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return output;
        }
        return new Result(output);
    }
}
