package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

/**
 * Coroutine body that unregisters push delivery through the view model's API client. It never
 * suspends, and any exception from unregister propagates to whoever launched it.
 */
public final class UnregisterPushAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public UnregisterPushAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new UnregisterPushAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UnregisterPushAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        TwinPush.INSTANCE.unregister(this.viewModel.api);
        return C2.B_2.a;
    }
}
