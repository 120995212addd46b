/*
 * A coroutine body that returns the user id from the captured ApiClient, boxed as an Integer, in
 * one step without suspending; create builds a fresh instance bound to the new continuation, and
 * invoke starts it by passing kotlin.Unit to invokeSuspend.
 */
package app.ui.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;

public final class CountUpdateCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;

    public CountUpdateCoroutine(ApiClient apiClient, Continuation continuation) {
        // The arity 2 given to SuspendLambda matches the scope and continuation that invoke takes.
        super(2, continuation);
        this.$repository = apiClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CountUpdateCoroutine(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountUpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // kotlin.ResultKt.throwOnFailure receives the resume value before any work is done.
        ResultKt.throwOnFailure(obj);
        // Any exception thrown by getUserId propagates out of invokeSuspend to whoever resumed the
        // coroutine.
        return new Integer(this.$repository.getUserId());
    }
}
