/*
 * The story id and highlight are captured at construction and copied into every instance that
 * create builds, together with the launching scope. invokeSuspend makes exactly one
 * createHighlight call with a single-element list. It hands either the call's return value or the
 * caught error to ResultBoxKt.boxResult.
 */
package app.ui.stories;

import kotlin.Result;

/**
 * Calls createHighlight with the given highlight's id and title and a list built from storyId, and
 * returns the outcome as a kotlin.Result.
 */
public final class PageLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create, from the scope passed when the coroutine is launched.
     */
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int storyId;
    /**
     * Supplies both the id and the title sent to the API. It is dereferenced inside the try block.
     */
    public final app.api.StoryHighlight highlight;

    public PageLoadCoroutine(app.api.ApiClient apiClient, int i, app.api.StoryHighlight storyHighlight, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.storyId = i;
        this.highlight = storyHighlight;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        int i = this.storyId;
        app.api.StoryHighlight storyHighlight = this.highlight;
        PageLoadCoroutine pageLoadCoroutine = new PageLoadCoroutine(this.apiClient, i, storyHighlight, continuation);
        pageLoadCoroutine.scope = obj;
        return pageLoadCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // invoke always goes through create, so each launch runs on a fresh instance with its own
        // scope field.
        return ((PageLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in on resume is rethrown here, before the API call.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.storyId;
        app.api.StoryHighlight storyHighlight = this.highlight;
        try {
            // A null highlight throws here, and the catch turns that into the kotlin.Result value instead
            // of a crash.
            obj = apiClient.createHighlight(storyHighlight.getId(), storyHighlight.getTitle(), kotlin.collections.CollectionsKt.listOf(i));
        } catch (Throwable th) {
            // The error is stored as a Result failure value instead of being thrown, so the caller
            // must inspect the boxed result.
            obj = kotlin.ResultKt.createFailure(th);
        }
        // Either the client's return value or the failure marker is boxed here.
        return app.ui.stories.ResultBoxKt.boxResult(obj);
    }
}
