/*
 * Coroutine body that calls ApiClient.joinPublicChannel for the stored channelId and returns that
 * call's result as the coroutine's value.
 */
package app.ui.chat;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class SuspendGetItemTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;
    public final int channelId;

    public SuspendGetItemTask(ApiClient apiClient, int channelId, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.channelId = channelId;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // The receiver scope is not kept; each new instance carries only the client and the
        // channel id.
        return new SuspendGetItemTask(this.apiClient, this.channelId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((SuspendGetItemTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the resume value is a failure, it is rethrown before the join request is made.
        ResultKt.throwOnFailure(result);
        // The call is made directly with no catch, so any exception it throws ends the coroutine.
        return this.apiClient.joinPublicChannel(this.channelId);
    }
}
