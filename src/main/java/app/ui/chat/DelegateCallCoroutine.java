/*
 * Coroutine body that fetches the details of one group through the API client and returns them as
 * its result. create copies the captured client and group id into a fresh instance for each start,
 * and invoke runs that instance's body directly.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class DelegateCallCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;
    public final int groupId;

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DelegateCallCoroutine(this.api, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelegateCallCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object current) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed result, before any request is made.
        kotlin.ResultKt.throwOnFailure(current);
        return this.api.getGroupDetails(this.groupId);
    }

    public DelegateCallCoroutine(ApiClient api, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.api = api;
        this.groupId = i;
    }
}
