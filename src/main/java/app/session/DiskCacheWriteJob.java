package app.session;

import me.twin.app.AppViewModel;

/**
 * Deletes one thread of the account from the view model's disk cache (a chat dropped from the list). The
 * constructor takes the user id first and the chat id third, unlike the field order.
 */
public final class DiskCacheWriteJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String threadId;
    public final int threadIdInt;
    public final AppViewModel viewModel;

    public DiskCacheWriteJob(int threadIdInt, kotlin.coroutines.Continuation completion, String threadId, AppViewModel appViewModel) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.threadIdInt = threadIdInt;
        this.threadId = threadId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        AppViewModel appViewModel = this.viewModel;
        return new DiskCacheWriteJob(this.threadIdInt, completion, this.threadId, appViewModel);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DiskCacheWriteJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        this.viewModel.threadDiskCache.deleteChat(this.threadIdInt, this.threadId);
        return kotlin.Unit.INSTANCE;
    }
}
