package app.ui.stories;

import app.core.Result;

/**
 * Calls createHighlight with the given highlight's id and title and a list built from storyId, and
 * returns the outcome as a Result.
 */
public final class PageLoadCoroutine extends app.coroutines.SuspendLambda implements app.functions.Function2 {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int storyId;
    public final app.api.StoryHighlight highlight;

    public PageLoadCoroutine(app.api.ApiClient apiClient, int i, app.api.StoryHighlight storyHighlight, app.coroutine.context.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.storyId = i;
        this.highlight = storyHighlight;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation continuation) {
        int i = this.storyId;
        // The highlight reference is passed to the new instance, not copied, and is read only when
        // invokeSuspend runs.
        app.api.StoryHighlight storyHighlight = this.highlight;
        PageLoadCoroutine pageLoadCoroutine = new PageLoadCoroutine(this.apiClient, i, storyHighlight, continuation);
        pageLoadCoroutine.scope = obj;
        return pageLoadCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((PageLoadCoroutine) create((app.async.CoroutineScope) obj, (app.coroutine.context.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutineSingletons = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        app.async.CoroutineScope coroutineScope = (app.async.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.storyId;
        app.api.StoryHighlight storyHighlight = this.highlight;
        try {
            // A null highlight throws here, and the catch turns that into the Result value instead
            // of a crash.
            obj = apiClient.createHighlight(storyHighlight.id, storyHighlight.title, android.support.v4.media.session.b_2.t(i));
        } catch (Throwable th) {
            obj = android.support.v4.media.session.b_2.f(th);
        }
        return new Result(obj);
    }
}
