package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

/**
 * Chooses which presence to sync from the view model's state when the job runs, not when it was
 * created.
 */
public final class SyncPresenceJob extends I2.j implements P2.e_2 {
    public final AppViewModel viewModel;

    public SyncPresenceJob(AppViewModel appViewModel, G2.d_2 completion) {
        super(2, completion);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object value, G2.d_2 completion) {
        return new SyncPresenceJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SyncPresenceJob) create((a3.C_2) scope, (G2.d_2) completion)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        H2.a_2 suspended = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        AppViewModel appViewModel = this.viewModel;
        // An open chat takes priority. With none open, a foreground app syncs the messages list
        // and a background app syncs with a null chat id.
        if (appViewModel.activeChatId != null) {
            TwinPush.INSTANCE.syncPresence(appViewModel.api, appViewModel.activeChatId);
        } else {
            if (appViewModel.appInForeground) {
                TwinPush.INSTANCE.syncMessagesListPresence(appViewModel.api);
            } else {
                TwinPush.INSTANCE.syncPresence(appViewModel.api, null);
            }
        }
        return C2.B_2.a;
    }
}
