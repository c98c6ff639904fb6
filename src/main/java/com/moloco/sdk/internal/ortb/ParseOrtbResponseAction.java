/*
 * Coroutine body that decodes an ORTB bid response string into a BidResponse, maps it with
 * BidResponseMapper and returns a SuccessResult, or a FailureResult naming the error. It never
 * suspends, so invoke creates a fresh copy with the same parser and payload and runs its body at
 * once.
 */
package com.moloco.sdk.internal.ortb;

import Gg.Unit;

import Mg.CoroutineSingletons;

import Ng.SuspendLambda;

import Vg.Function2;

import gh.CoroutineScope;

import com.moloco.sdk.internal.FailureResult;
import com.moloco.sdk.internal.SuccessResult;
import com.moloco.sdk.internal.ortb.model.BidResponse;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.Continuation;

public final class ParseOrtbResponseAction extends SuspendLambda implements Function2 {
    public final OrtbParser parser;
    public final String payload;

    public ParseOrtbResponseAction(OrtbParser ortbParser, String str, Continuation continuation) {
        super(2, continuation);
        this.parser = ortbParser;
        this.payload = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ParseOrtbResponseAction(this.parser, this.payload, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ParseOrtbResponseAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Lh.b_2.R(obj);
        try {
            zh.c_2 json = this.parser.json;
            String str = this.payload;
            // The payload goes through the parser's json field with the BidResponse serializer; an
            // error in decoding or mapping is sorted by the catches below.
            return new SuccessResult(BidResponseMapper.map((BidResponse) json.a(str, BidResponse.Companion.serializer())));
        } catch (uh.b_2 e) {
            return new FailureResult(new OrtbParseError(e.a));
        } catch (CancellationException e2) {
            throw e2;
        } catch (Exception e3) {
            return new FailureResult(new OrtbUnknownError(e3));
        }
    }
}
