package app.ui.chat;

/**
 * Coroutine body that returns store.getPending(index) as its result. With no suspension point it
 * completes in one step.
 */
public final class IndexedCallSuspend extends app.coroutines.SuspendLambda implements functions.Function2 {
    public final app.chat.CommentOutbox store;
    public final int index;

    public IndexedCallSuspend(app.chat.CommentOutbox store, int index, app.coroutine.context.Continuation completion) {
        super(2, completion);
        this.store = store;
        this.index = index;
    }

    @Override
    public final app.coroutine.context.Continuation create(Object obj, app.coroutine.context.Continuation completion) {
        return new IndexedCallSuspend(store, index, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((IndexedCallSuspend)create((async.CoroutineScope) p1, (app.coroutine.context.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        coroutines.internal.CoroutineSingletons coroutine_suspended = coroutines.internal.CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        return store.getPending(index);
    }
}
