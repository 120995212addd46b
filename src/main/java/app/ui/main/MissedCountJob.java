/*
 * Asks the call-history endpoint for its missedCount field and yields it, clamped at zero, as the
 * coroutine's boxed Integer result. invoke returns invokeSuspend's value directly.
 */
package app.ui.main;

import app.api.ApiClient;

public final class MissedCountJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $api;

    public MissedCountJob(ApiClient apiClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$api = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new MissedCountJob(this.$api, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MissedCountJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Only the missedCount field of the response is read, and the query passes limit=1.
        // fetchJson is called directly, without suspending.
        int missedCount = this.$api.fetchJson("/calls.php?action=history&limit=1").optInt("missedCount");
        // A negative count is reported as zero.
        int count = missedCount < 0 ? 0 : missedCount;
        // For example, a reported 7 is returned as 7, and -1 as 0.
        return new Integer(count);
    }
}
