package app.ui.chat;

/**
 * Coroutine body that removes one outbox entry, identified by page and the request's localId. It
 * has no suspension point, so it finishes in one step and yields Unit.
 */
public final class LoadPageSuspend extends app.coroutines.SuspendLambda implements functions.Function2 {
    public final app.chat.CommentOutbox store;
    public final int page;
    public final app.chat.CommentOutboxItem request;

    public LoadPageSuspend(app.chat.CommentOutbox store, int page, app.chat.CommentOutboxItem request, app.coroutine.context.Continuation completion) {
        super(2, completion);
        this.store = store;
        this.page = page;
        this.request = request;
    }

    @Override
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation completion) {
        // Each start gets a fresh instance carrying the same captured store, page and request.
        return new LoadPageSuspend(store, page, request, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadPageSuspend)create((async.CoroutineScope) p1, (app.coroutine.context.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutine_suspended = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        store.remove(page, request.localId);
        return app.core.UnitValue.INSTANCE;
    }
}
