package app.ui.chat;

/**
 * Coroutine body that returns the result of repository.sendSticker for chatId and pageRequest's
 * id. It has no suspension point.
 */
public final class FetchPageSuspend extends app.coroutines.SuspendLambda implements functions.Function2 {
    public final app.api.ApiClient repository;
    public final String chatId;
    public final app.api.Sticker pageRequest;
    public final Integer limit;

    public FetchPageSuspend(app.api.ApiClient repository, String chatId, app.api.Sticker pageRequest, Integer limit, app.coroutine.context.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.chatId = chatId;
        this.pageRequest = pageRequest;
        this.limit = limit;
    }

    @Override
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation completion) {
        return new FetchPageSuspend(repository, chatId, pageRequest, limit, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FetchPageSuspend)create((async.CoroutineScope) p1, (app.coroutine.context.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutine_suspended = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // limit is a boxed Integer and may be null, and it is passed through as is.
        return repository.sendSticker(chatId, pageRequest.id, limit);
    }
}
