/*
 * Tells the push layer which presence to report for the app's current screen. It picks exactly one
 * of three calls based on the view model's activeChatId and appInForeground fields, and passes the
 * view model's api client in every case.
 */
package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class SyncPresenceJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public SyncPresenceJob(AppViewModel appViewModel, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new SyncPresenceJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SyncPresenceJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        AppViewModel appViewModel = this.viewModel;
        // An open chat takes priority, and its id is sent whatever the foreground state. With no
        // chat open, a foreground app syncs message-list presence and a background app calls
        // syncPresence with null.
        if (appViewModel.activeChatId != null) {
            TwinPush.INSTANCE.syncPresence(appViewModel.api, appViewModel.activeChatId);
        } else {
            if (appViewModel.appInForeground) {
                TwinPush.INSTANCE.syncMessagesListPresence(appViewModel.api);
            } else {
                TwinPush.INSTANCE.syncPresence(appViewModel.api, null);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
