/*
 * Suspend block that returns whatever $repository.getGroupTopics gives for $chatId. Nothing is
 * caught, so any exception from that call reaches the awaiting coroutine.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class FetchItemCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;
    public final int $chatId;

    public FetchItemCoroutine(ApiClient repository, int chatId, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$repository = repository;
        this.$chatId = chatId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Each start gets a fresh instance with the same repository and chat id plus the new
        // continuation.
        return new FetchItemCoroutine(this.$repository, this.$chatId, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FetchItemCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.ResultKt.throwOnFailure($result);
        return this.$repository.getGroupTopics(this.$chatId);
    }
}
