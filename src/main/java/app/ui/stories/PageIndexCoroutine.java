/*
 * Tells the API client that the story at the captured position has been seen, by calling
 * markStorySeen with true. It has no error handling of its own, so anything the call throws
 * propagates out of invokeSuspend. When the call returns normally, the result is Unit.
 */
package app.ui.stories;

public final class PageIndexCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final app.api.ApiClient apiClient;
    public final int position;

    public PageIndexCoroutine(app.api.ApiClient apiClient, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.position = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is dropped; the fresh instance carries only the client and the
        // position.
        return new PageIndexCoroutine(this.apiClient, this.position, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PageIndexCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        final int position = this.position;
        // There is no try/catch here, so a failure reaches the coroutine's launching scope rather
        // than a returned Result.
        this.apiClient.markStorySeen(position, true);
        return app.core.UnitValue.INSTANCE;
    }
}
