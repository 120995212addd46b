/*
 * Coroutine body that loads a thread through ApiClient.loadThread for the stored threadKey and
 * returns the result unchanged. create drops the receiver and rebuilds the task from the client
 * and the key.
 */
package app.ui.chat;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

public final class SuspendLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;
    public final String threadKey;

    /**
     * The constructor takes the continuation first and the client last, unlike the sibling tasks,
     * and create keeps that order.
     */
    public SuspendLoadTask(Continuation continuation, String threadKey, ApiClient apiClient) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.threadKey = threadKey;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        ApiClient apiClient = this.apiClient;
        return new SuspendLoadTask(continuation, this.threadKey, apiClient);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((SuspendLoadTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // loadThread is called statically with the client as its first argument. The 0, the two
        // nulls and the 14 are the same on every call, so only threadKey varies.
        return ApiClient.loadThread(this.apiClient, this.threadKey, 0, null, null, 14);
    }
}
