/*
 * Fetches the status of one invite from the API client as a coroutine body, returning the API
 * result as the coroutine's result. create copies the client and invite id into a fresh job and
 * ignores its value argument, and invoke runs that copy at once.
 */
package app.ui.chat;

import app.api.ApiClient;

public final class SuspendIndexedCallJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ApiClient api;

    public final Integer inviteId;

    public SuspendIndexedCallJob(ApiClient api, Integer inviteId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.api = api;
        this.inviteId = inviteId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SuspendIndexedCallJob(this.api, this.inviteId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SuspendIndexedCallJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // inviteId must be non-null when the job runs, because it is unboxed here. Errors from
        // getInviteStatus propagate to the caller.
        return this.api.getInviteStatus(this.inviteId.intValue());
    }
}
