/*
 * Coroutine body that returns the repository's count as a boxed Integer. invoke makes a fresh copy
 * through create and runs it. invokeSuspend calls loadCount directly with no suspension point, so
 * the call runs in one step on the dispatcher of whichever scope launches it, and any exception
 * from loadCount propagates into that coroutine.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class CountLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;

    public CountLoader(ApiClient repository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new CountLoader(this.$repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CountLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // throwOnFailure above rethrows a failed incoming result before loadCount is ever reached.
        int count = this.$repository.loadCount();
        return new Integer(count);
    }
}
