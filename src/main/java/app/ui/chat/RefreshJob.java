package app.ui.chat;

import app.api.ApiClient;

/**
 * Loads the comment GIF library from the API client. It can be called directly through the
 * no-argument invoke, or run as a coroutine body through create, invoke and invokeSuspend. No path
 * suspends: invokeSuspend makes the call and returns the library as its result.
 */
public final class RefreshJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;

    public RefreshJob(ApiClient api, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.api = api;
    }

    /**
     * For the direct-call path no continuation exists, so null is passed as the completion.
     */
    public RefreshJob(ApiClient api) {
        this(api, null);
    }

    /** The library at once, as GifSearchLoader runs it on its IO context. */
    public final app.api.GifLibrary invoke() {
        return this.api.getCommentGifsLibrary();
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Only the API client is copied; the value argument is ignored.
        return new RefreshJob(this.api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        return this.api.getCommentGifsLibrary();
    }
}
