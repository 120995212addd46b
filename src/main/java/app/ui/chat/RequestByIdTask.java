/*
 * Coroutine body that sends a request for one numeric id through the API client and returns the
 * client's answer as the coroutine's result. invoke creates a fresh copy for the given
 * continuation and returns its body's value.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class RequestByIdTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int id;

    public RequestByIdTask(ApiClient repository, int id, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.id = id;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is dropped; only the client, the id and the new continuation are
        // carried into the copy.
        return new RequestByIdTask(this.repository, this.id, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RequestByIdTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        return this.repository.requestById(this.id);
    }
}
