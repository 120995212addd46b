/*
 * Coroutine body whose result is whatever repository.getBusinessAccount() returns.
 */
package app.ui.chats;

import app.api.ApiClient;

public final class InvokeESuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;

    public InvokeESuspend(ApiClient repository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation coroutineScope) {
        // Builds a fresh instance holding the same repository and bound to the given continuation;
        // the first argument is ignored.
        return new InvokeESuspend(repository, coroutineScope);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Runs the new instance at once, with Unit as the initial result.
        return ((InvokeESuspend) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        // A failed resumption result is rethrown here, before the repository is called.
        kotlin.ResultKt.throwOnFailure(result);
        return repository.getBusinessAccount();
    }
}
