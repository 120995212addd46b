/*
 * Coroutine body that fetches group details for the captured id through ApiClient.getGroupDetails
 * and returns that result as is. create copies the client and id onto a new continuation, and
 * invoke runs the copy straight through invokeSuspend. The call has no suspension point around it,
 * so it runs to completion on the dispatching thread.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class RemoveItemCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int userId;
    public final ApiClient viewModel;

    public RemoveItemCoroutine(ApiClient viewModel, int userId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.userId = userId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RemoveItemCoroutine(this.viewModel, this.userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveItemCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before the request is made.
        kotlin.ResultKt.throwOnFailure(result);
        return this.viewModel.getGroupDetails(this.userId);
    }
}
