package app.ui.stories;

import app.core.Result;

/**
 * Creates a highlight containing only storyId and returns the outcome as a Result.
 */
public final class HighlightsCoroutine extends app.coroutines.SuspendLambda implements app.functions.Function2 {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int storyId;

    public HighlightsCoroutine(app.api.ApiClient apiClient, int i, app.coroutine.context.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.storyId = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation continuation) {
        HighlightsCoroutine highlightsCoroutine = new HighlightsCoroutine(this.apiClient, this.storyId, continuation);
        highlightsCoroutine.scope = obj;
        return highlightsCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((HighlightsCoroutine) create((app.async.CoroutineScope) obj, (app.coroutine.context.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutineSingletons = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        app.async.CoroutineScope coroutineScope = (app.async.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.storyId;
        try {
            // Id 0 and the fixed title literal are always sent; only the story id varies between
            // calls. Errors are caught and returned in the Result.
            obj = apiClient.createHighlight(0, "Актуальное", android.support.v4.media.session.b_2.t(i));
        } catch (Throwable th) {
            obj = android.support.v4.media.session.b_2.f(th);
        }
        return new Result(obj);
    }
}
