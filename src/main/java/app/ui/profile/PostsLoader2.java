/*
 * Coroutine body that fetches highlights for one page index through the static
 * ApiClient.getHighlights, passing the captured client as its first argument. create binds the
 * client and page to a new continuation, and invoke runs that copy with Unit.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PostsLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient api;
    public final int pageIndex;

    public PostsLoader2(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.pageIndex = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PostsLoader2(this.api, this.pageIndex, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostsLoader2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // throwOnFailure runs first, so a failed resume value is rethrown before any request is
        // made.
        return ApiClient.getHighlights(this.api, this.pageIndex);
    }
}
