/*
 * Coroutine body that sends a sticker: it calls repository.sendSticker with the chat id, the id
 * read from pageRequest and the optional limit, and returns that call's result as the coroutine's
 * value.
 */
package app.ui.chat;

public final class FetchPageSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final app.api.ApiClient repository;
    public final String chatId;
    public final app.api.TwintySticker pageRequest;
    public final Integer limit;

    public FetchPageSuspend(app.api.ApiClient repository, String chatId, app.api.TwintySticker pageRequest, Integer limit, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.pageRequest = pageRequest;
        this.limit = limit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new FetchPageSuspend(repository, chatId, pageRequest, limit, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke builds a fresh instance bound to the given continuation and runs it with the
        // Unit value.
        return ((FetchPageSuspend)create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before any call is made.
        kotlin.ResultKt.throwOnFailure(obj);
        return repository.sendSticker(chatId, pageRequest.getId(), limit);
    }
}
