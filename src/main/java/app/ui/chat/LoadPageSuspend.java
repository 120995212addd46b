/*
 * Coroutine body that removes one entry from a CommentOutbox, chosen by the captured page value
 * and the local id of the captured item, then completes with the Unit value.
 */
package app.ui.chat;

public final class LoadPageSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final app.chat.CommentOutbox store;
    public final int page;
    public final app.chat.CommentOutboxItem request;

    public LoadPageSuspend(app.chat.CommentOutbox store, int page, app.chat.CommentOutboxItem request, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.store = store;
        this.page = page;
        this.request = request;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new LoadPageSuspend(store, page, request, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoadPageSuspend)create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // getLocalId is read when the body runs, not when the lambda is built, so it sees the
        // item's id at that moment; whatever remove returns is discarded.
        store.remove(page, request.getLocalId());
        return app.core.UnitValue.INSTANCE;
    }
}
