package app.session;

import me.twin.app.AppViewModel;

public final class ThreadDiskCacheAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;
    public final int position;
    public final String key;

    /**
     * Unlike the other actions, the parameters run position, continuation, key, view model. create
     * repeats that order, so callers must match it.
     */
    public ThreadDiskCacheAction(int i, G2.d_2 continuation, String str, AppViewModel appViewModel) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.position = i;
        this.key = str;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ThreadDiskCacheAction(this.position, continuation, this.key, this.viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ThreadDiskCacheAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Nothing is caught here, so a failure in the thread disk cache propagates to the
        // launching scope.
        this.viewModel.threadDiskCache.store(this.position, this.key);
        return C2.B_2.a;
    }
}
