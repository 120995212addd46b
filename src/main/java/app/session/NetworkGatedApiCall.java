package app.session;

import me.twin.app.AppViewModel;

public final class NetworkGatedApiCall extends I2.j implements P2.e_2 {
    public final String argument;
    public final AppViewModel viewModel;

    public NetworkGatedApiCall(AppViewModel appViewModel, String str, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.argument = str;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new NetworkGatedApiCall(this.viewModel, this.argument, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NetworkGatedApiCall) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        AppViewModel appViewModel = this.viewModel;
        // When offline, nothing is sent and nothing is kept for later. The read mark is simply
        // dropped.
        if (!appViewModel.networkMonitor.isOnline()) {
            return C2.B_2.a;
        }
        // Any Exception from markMessagesRead is swallowed, so a failed request leaves no trace
        // and the coroutine still completes normally.
        try {
            appViewModel.api.markMessagesRead(this.argument);
        } catch (Exception unused) {
        }
        return C2.B_2.a;
    }
}
