/*
 * Coroutine body that sends a poll. It copies the question, the options and the two flags out of
 * the captured CreatePollResult and passes them, with the limit, to ApiClient.sendPoll, whose
 * return value becomes the coroutine's result. create builds a fresh copy of the captured fields
 * bound to a new continuation, and invoke runs that copy straight away.
 */
package app.ui.chat;

import kotlin.ResultKt;
import app.api.ApiClient;
import app.core.UnitValue;

public final class ChatFetchAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String chatId;
    public final CreatePollResult query;
    public final Integer limit;

    public ChatFetchAction(ApiClient repository, String chatId, CreatePollResult query, Integer limit, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // The value argument is ignored; only the completion differs between the copy and the
        // original.
        return new ChatFetchAction(repository, chatId, query, limit, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChatFetchAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons primary = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any request is
        // made.
        ResultKt.throwOnFailure(result);
        return repository.sendPoll(chatId, query.getQuestion(), query.getOptions(), query.getAllowVoteCancel(), query.getAllowMultiple(), limit);
    }
}
