/*
 * Coroutine body that fetches the business account from the API client and returns it as the
 * coroutine's result. invoke builds a fresh instance for the caller's continuation, runs the body
 * straight away and returns what it returns.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class RefreshSuspendTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;

    public RefreshSuspendTask(ApiClient repository, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RefreshSuspendTask(this.repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshSuspendTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2))
            .invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown, so the client is only asked when the coroutine
        // resumed normally.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.repository.getBusinessAccount();
    }
}
