package app.session;

import me.twin.app.AppViewModel;

/**
 * Coroutine body that sends one presence heartbeat with the flags false and true. Nothing is
 * caught here, so a failed request propagates to the caller.
 */
public final class ApiFlagAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public ApiFlagAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ApiFlagAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ApiFlagAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        this.viewModel.api.sendPresenceHeartbeat(false, true);
        return C2.B_2.a;
    }
}
