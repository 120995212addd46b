/*
 * Suspend block that returns what $repository.loadProfileGifts gives for $chatId and $botUsername,
 * letting any exception from the call propagate.
 */
package app.ui.profile;

import app.api.ApiClient;

public final class InvokeServiceCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient $repository;
    public final int $chatId;
    public final String $botUsername;

    /**
     * The parameters run chat id, continuation, bot username, repository. create repeats that
     * order, so both must change together.
     */
    public InvokeServiceCoroutine(int chatId, kotlin.coroutines.Continuation continuation, String botUsername, ApiClient repository) {
        super(2, continuation);
        this.$repository = repository;
        this.$chatId = chatId;
        this.$botUsername = botUsername;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // A fresh instance per start keeps the captured values and takes the new continuation.
        return new InvokeServiceCoroutine(this.$chatId, completion, this.$botUsername, this.$repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InvokeServiceCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // throwOnFailure rethrows if the block was resumed with a failure, so the load is not
        // called after one.
        kotlin.ResultKt.throwOnFailure($result);
        int $chatId = this.$chatId;
        String $botUsername = this.$botUsername;
        return this.$repository.loadProfileGifts($chatId, $botUsername);
    }
}
