package app.ui.stories;

import kotlin.Result;

/**
 * Creates a highlight containing only storyId and returns the outcome as a kotlin.Result.
 */
public final class HighlightsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final app.api.ApiClient apiClient;
    public final int storyId;

    public HighlightsCoroutine(app.api.ApiClient apiClient, int i, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.storyId = i;
    }

    @Override // app.coroutines.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        HighlightsCoroutine highlightsCoroutine = new HighlightsCoroutine(this.apiClient, this.storyId, continuation);
        highlightsCoroutine.scope = obj;
        return highlightsCoroutine;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((HighlightsCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override // app.coroutines.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.storyId;
        try {
            // Id 0 and the fixed title literal are always sent; only the story id varies between
            // calls. Errors are caught and returned in the kotlin.Result.
            obj = apiClient.createHighlight(0, "Актуальное", kotlin.collections.CollectionsKt.listOf(i));
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        return app.ui.stories.ResultBoxKt.boxResult(obj);
    }
}
