package app.session;

import me.twin.app.AppViewModel;

/**
 * Writes one thread to the view model's disk cache. The constructor takes the int id first and the
 * string id third, unlike the field order.
 */
public final class DiskCacheWriteJob extends I2.j implements P2.e_2 {
    public final String threadId;
    public final int threadIdInt;
    public final AppViewModel viewModel;

    public DiskCacheWriteJob(int threadIdInt, G2.d_2 completion, String threadId, AppViewModel appViewModel) {
        super(2, completion);
        this.viewModel = appViewModel;
        this.threadIdInt = threadIdInt;
        this.threadId = threadId;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        AppViewModel appViewModel = this.viewModel;
        return new DiskCacheWriteJob(this.threadIdInt, completion, this.threadId, appViewModel);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DiskCacheWriteJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // Both ids go to the write together, so they must refer to the same thread.
        this.viewModel.threadDiskCache.write(this.threadIdInt, this.threadId);
        return C2.B_2.a;
    }
}
