package app.ui.stories;

import kotlin.Result;

/**
 * Sets the pinned flag of the highlight with highlightId and wraps either the client's return
 * value or the caught error in a kotlin.Result.
 */
public final class LoadPageCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int highlightId;
    public final boolean pinned;

    public LoadPageCoroutine(app.api.ApiClient apiClient, int i, boolean z, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.highlightId = i;
        this.pinned = z;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Id and flag are copied into each new instance, so every launch repeats the same request.
        int i = this.highlightId;
        boolean z = this.pinned;
        LoadPageCoroutine loadPageCoroutine = new LoadPageCoroutine(this.apiClient, i, z, continuation);
        loadPageCoroutine.scope = obj;
        return loadPageCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPageCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.highlightId;
        boolean z = this.pinned;
        // Any Throwable, runtime errors included, is caught and returned inside the kotlin.Result instead
        // of being thrown.
        try {
            obj = apiClient.setHighlightPinned(i, z);
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        return app.ui.stories.ResultBoxKt.boxResult(obj);
    }
}
