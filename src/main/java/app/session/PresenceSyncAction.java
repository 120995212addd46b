package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class PresenceSyncAction extends I2.j implements P2.e_2 {
    public Object data;
    public final AppViewModel viewModel;

    public PresenceSyncAction(AppViewModel appViewModel, G2.d_2 continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        PresenceSyncAction presenceAction = new PresenceSyncAction(this.viewModel, continuation);
        // The value passed to create is kept in data. invokeSuspend casts it back to a scope, but
        // the body never uses it.
        presenceAction.data = obj;
        return presenceAction;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PresenceSyncAction) create(obj, (G2.d_2) continuation)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        a3.C_2 coroutineScope = (a3.C_2) this.data;
        // Order matters here: presence is synced with no chat first, then realtime connects, then
        // the heartbeat is sent.
        TwinPush.INSTANCE.syncPresence(this.viewModel.api, null);
        this.viewModel.realtime.connect();
        try {
            this.viewModel.api.sendPresenceHeartbeat(false, true);
        } catch (Throwable th) {
            android.support.v4.media.session.b_2.f(th);
        }
        return C2.B_2.a;
    }
}
