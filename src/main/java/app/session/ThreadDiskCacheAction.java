/*
 * Coroutine body that deletes one chat's saved thread from the view model's thread disk cache,
 * using a captured integer and a captured string key. invoke builds a fresh instance through
 * create and runs the body, which returns Unit without suspending. A failure in deleteChat is not
 * caught.
 */
package app.session;

import me.twin.app.AppViewModel;

public final class ThreadDiskCacheAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;
    public final int position;
    public final String key;

    /**
     * The parameter order is integer, continuation, string, view model. It differs from the other
     * actions, and create must repeat it exactly.
     */
    public ThreadDiskCacheAction(int i, kotlin.coroutines.Continuation continuation, String str, AppViewModel appViewModel) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.position = i;
        this.key = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Arguments are passed in constructor order, so the position and the key cannot be swapped
        // silently at this call.
        return new ThreadDiskCacheAction(this.position, continuation, this.key, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ThreadDiskCacheAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The saved thread of a chat whose history is cleared goes (the user id, the chat id).
        this.viewModel.threadDiskCache.deleteChat(this.position, this.key);
        return kotlin.Unit.INSTANCE;
    }
}
