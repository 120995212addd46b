/*
 * create drops the CoroutineScope receiver and builds a fresh instance from apiClient and chatId.
 * invoke then runs invokeSuspend on that instance at once, and the ApiClient result is handed back
 * unchanged.
 */
package app.ui.chat;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

/**
 * Coroutine body that returns getScheduledPosts for the captured chatId.
 */
public final class SuspendHideTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient apiClient;
    public final int chatId;

    public SuspendHideTask(ApiClient apiClient, int chatId, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.chatId = chatId;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // Each start gets its own instance; only the client and chatId carry over.
        return new SuspendHideTask(this.apiClient, this.chatId, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((SuspendHideTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Nothing catches here, so an exception from getScheduledPosts ends the coroutine instead
        // of producing a value.
        return this.apiClient.getScheduledPosts(this.chatId);
    }
}
