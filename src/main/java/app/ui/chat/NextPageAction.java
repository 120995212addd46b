/*
 * Coroutine body that requests the next page of a thread. It adds one to the captured page and
 * passes the result, with the chat id and a fixed 60, to ApiClient.loadThread, returning that
 * call's result.
 */
package app.ui.chat;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.ResultKt;

public final class NextPageAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final String chatId;
    public final Integer page;

    /**
     * The constructor takes completion first and the captured values in the reverse of the field
     * order.
     */
    public NextPageAction(kotlin.coroutines.Continuation completion, Integer page, String chatId, ApiClient repository) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.page = page;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new NextPageAction(completion, page, chatId, repository);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NextPageAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons primary = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // page must be non-null, because page + 1 unboxes it and a null page throws
        // NullPointerException; for page 2, the request asks for 3.
        Integer nextPage = page + 1;
        return ApiClient.loadThread(repository, chatId, 60, nextPage, null, 8);
    }
}
