package app.session;

import app.api.ApiClient;
import me.twin.app.AppViewModel;

public final class ServiceFetchAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public ServiceFetchAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new ServiceFetchAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ServiceFetchAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        AppViewModel appViewModel = this.viewModel;
        // Mask 14 (binary 1110) keeps "service" explicit and lets the next three parameters take
        // their defaults. The loaded result becomes the coroutine's result.
        return ApiClient.loadThread$default(appViewModel.api, "service", 0, null, null, 14);
    }
}
