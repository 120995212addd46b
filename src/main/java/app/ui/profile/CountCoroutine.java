/*
 * Coroutine body that asks ApiClient for the linked channel id of a user and returns it boxed as
 * an Integer. create copies the captured client and id onto a new continuation, and invoke runs
 * that copy through invokeSuspend. The body has no suspension point, so getLinkedChannelId runs to
 * completion on the dispatching thread.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class CountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int userId;
    public final ApiClient viewModel;

    public CountCoroutine(ApiClient viewModel, int userId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.userId = userId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new CountCoroutine(this.viewModel, this.userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CountCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the result is rethrown here, before any request is made.
        kotlin.ResultKt.throwOnFailure(result);
        return new Integer(this.viewModel.getLinkedChannelId(this.userId));
    }
}
