package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class PresenceRefreshAction extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public PresenceRefreshAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        return new PresenceRefreshAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PresenceRefreshAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        TwinPush twinPush = TwinPush.INSTANCE;
        AppViewModel appViewModel = this.viewModel;
        // The token refresh runs first, and nothing is caught. An exception there skips the
        // presence sync entirely.
        twinPush.refreshTokenAndRegister(appViewModel.getApplication(), appViewModel.api);
        // With an active chat set, presence is synced for that chat. With none, it falls back to
        // the messages-list presence.
        if (appViewModel.activeChatId != null) {
            twinPush.syncPresence(appViewModel.api, appViewModel.activeChatId);
        } else {
            twinPush.syncMessagesListPresence(appViewModel.api);
        }
        return C2.B_2.a;
    }
}
