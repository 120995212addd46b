package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

/**
 * The body is the same as RefreshPushTokenAction: it refreshes the push token and registers it
 * with the API client. Nothing is caught, so a registration failure propagates to the launching
 * scope.
 */
public final class RegisterPushTokenAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public RegisterPushTokenAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new RegisterPushTokenAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RegisterPushTokenAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        TwinPush twinPush = TwinPush.INSTANCE;
        AppViewModel appViewModel = this.viewModel;
        twinPush.refreshTokenAndRegister(appViewModel.getApplication(), appViewModel.api);
        return C2.B_2.a;
    }
}
