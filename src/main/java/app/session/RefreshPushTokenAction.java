package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

/**
 * Coroutine body that refreshes the push token and registers it through the view model's API
 * client. It has no suspension point and catches nothing, so a failure propagates to the launching
 * scope.
 */
public final class RefreshPushTokenAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public RefreshPushTokenAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new RefreshPushTokenAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // create ignores its first argument and binds a fresh copy to the continuation.
        return ((RefreshPushTokenAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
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
