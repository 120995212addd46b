/*
 * Coroutine body that reads store.getPending for the captured index and returns that value
 * unchanged as its result, calling it directly inside invokeSuspend.
 */
package app.ui.chat;

public final class IndexedCallSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final app.chat.CommentOutbox store;
    public final int index;

    public IndexedCallSuspend(app.chat.CommentOutbox store, int index, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.store = store;
        this.index = index;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new IndexedCallSuspend(store, index, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((IndexedCallSuspend)create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(app.core.UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // If the resume value was a failure, throwOnFailure above throws it and getPending is
        // never reached; the index is passed as given, with no range check here.
        return store.getPending(index);
    }
}
