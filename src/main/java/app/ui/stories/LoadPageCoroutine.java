package app.ui.stories;

import app.core.Result;

/**
 * Sets the pinned flag of the highlight with highlightId and wraps either the client's return
 * value or the caught error in a Result.
 */
public final class LoadPageCoroutine extends app.coroutines.SuspendLambda implements app.functions.Function2 {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int highlightId;
    public final boolean pinned;

    public LoadPageCoroutine(app.api.ApiClient apiClient, int i, boolean z, app.coroutine.context.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.highlightId = i;
        this.pinned = z;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation continuation) {
        // Id and flag are copied into each new instance, so every launch repeats the same request.
        int i = this.highlightId;
        boolean z = this.pinned;
        LoadPageCoroutine loadPageCoroutine = new LoadPageCoroutine(this.apiClient, i, z, continuation);
        loadPageCoroutine.scope = obj;
        return loadPageCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadPageCoroutine) create((app.async.CoroutineScope) obj, (app.coroutine.context.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutineSingletons = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        app.async.CoroutineScope coroutineScope = (app.async.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.highlightId;
        boolean z = this.pinned;
        // Any Throwable, runtime errors included, is caught and returned inside the Result instead
        // of being thrown.
        try {
            obj = apiClient.setHighlightPinned(i, z);
        } catch (Throwable th) {
            obj = android.support.v4.media.session.b_2.f(th);
        }
        return new Result(obj);
    }
}
