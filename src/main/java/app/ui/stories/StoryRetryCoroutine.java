/*
 * Calls deleteStory once for the captured story id, without suspending, and hands the outcome to
 * ResultBoxKt.boxResult. create copies the client and id into a new instance and stores the
 * launching scope there. invoke always runs that new instance.
 */
package app.ui.stories;

import kotlin.Result;

/**
 * Deletes the story with storyId and returns the outcome as a kotlin.Result.
 */
public final class StoryRetryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set only by create, from the scope given on launch.
     */
    public Object scope;
    public final app.api.ApiClient apiClient;
    /**
     * Sent unchanged to deleteStory; no range check is made on it here.
     */
    public final int storyId;

    public StoryRetryCoroutine(app.api.ApiClient apiClient, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.storyId = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        StoryRetryCoroutine storyRetryCoroutine = new StoryRetryCoroutine(this.apiClient, this.storyId, continuation);
        storyRetryCoroutine.scope = obj;
        return storyRetryCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance through create and runs it immediately with Unit as
        // the resume value.
        return ((StoryRetryCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in on resume is rethrown before any API call.
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.storyId;
        // Every Throwable is caught, so failures reach the caller only through the returned
        // kotlin.Result. On success the kotlin.Result holds unit.
        try {
            // Any value deleteStory returns is not used; success is represented by Unit on the
            // next line.
            apiClient.deleteStory(i);
            obj = app.core.UnitValue.INSTANCE;
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        // The caller receives either Unit or the failure marker through this box.
        return app.ui.stories.ResultBoxKt.boxResult(obj);
    }
}
