/*
 * Coroutine body that fetches one item by id from the repository and returns it as the coroutine's
 * value. create copies the repository and id into a fresh instance per run, and invokeSuspend
 * makes the call in a single step.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class ItemFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int id;

    public ItemFetcher(ApiClient repository, int id, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.id = id;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ItemFetcher(this.repository, this.id, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((ItemFetcher) create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(object);
        // The fetchItem result is returned unchanged. Any exception it throws ends the coroutine
        // with that failure.
        return this.repository.fetchItem(this.id);
    }
}
