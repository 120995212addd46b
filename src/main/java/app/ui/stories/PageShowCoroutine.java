package app.ui.stories;

import app.core.Failure;

/**
 * Deletes the highlight with highlightId. Unlike the neighbouring coroutines, it returns a Boolean
 * instead of a Result.
 */
public final class PageShowCoroutine extends app.coroutines.SuspendLambda implements app.functions.Function2 {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int highlightId;

    public PageShowCoroutine(app.api.ApiClient apiClient, int i, app.coroutine.context.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.highlightId = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation continuation) {
        PageShowCoroutine pageShowCoroutine = new PageShowCoroutine(this.apiClient, this.highlightId, continuation);
        pageShowCoroutine.scope = obj;
        return pageShowCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PageShowCoroutine) create((app.async.CoroutineScope) obj, (app.coroutine.context.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutineSingletons = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        app.async.CoroutineScope coroutineScope = (app.async.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.highlightId;
        try {
            // A throw from the client is caught below, so this coroutine never fails outward.
            apiClient.deleteHighlight(i);
            obj = app.core.UnitValue.INSTANCE;
        } catch (Throwable th) {
            obj = android.support.v4.media.session.b_2.f(th);
        }
        // Only a Failure value makes this false. The success path stores unit, which gives true.
        return Boolean.valueOf(!(obj instanceof Failure));
    }
}
