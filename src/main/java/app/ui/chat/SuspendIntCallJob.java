/*
 * Blocks one user through the API client as a coroutine body and returns the call's result as the
 * coroutine's result. create copies the client and user id into a fresh job, and invoke runs that
 * copy immediately.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class SuspendIntCallJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;

    public final int userId;

    public SuspendIntCallJob(ApiClient api, int userId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.api = api;
        this.userId = userId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SuspendIntCallJob(this.api, this.userId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SuspendIntCallJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Unlike GuardedCallJob, nothing here catches errors: an exception from blockUser
        // propagates to whatever runs the job.
        return this.api.blockUser(this.userId);
    }
}
