package app.ui.stories;

import app.core.Result;

/**
 * Deletes the story with storyId and returns the outcome as a Result.
 */
public final class StoryRetryCoroutine extends app.coroutines.SuspendLambda implements app.functions.Function2 {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int storyId;

    public StoryRetryCoroutine(app.api.ApiClient apiClient, int i, app.coroutine.context.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.storyId = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation continuation) {
        StoryRetryCoroutine storyRetryCoroutine = new StoryRetryCoroutine(this.apiClient, this.storyId, continuation);
        // The scope handed to create is stored so invokeSuspend can read it.
        storyRetryCoroutine.scope = obj;
        return storyRetryCoroutine;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((StoryRetryCoroutine) create((app.async.CoroutineScope) obj, (app.coroutine.context.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutineSingletons = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        app.async.CoroutineScope coroutineScope = (app.async.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.storyId;
        // Every Throwable is caught, so failures reach the caller only through the returned
        // Result. On success the Result holds unit.
        try {
            apiClient.deleteStory(i);
            obj = app.core.UnitValue.INSTANCE;
        } catch (Throwable th) {
            obj = android.support.v4.media.session.b_2.f(th);
        }
        return new Result(obj);
    }
}
