/*
 * Coroutine body that refreshes and registers the push token using the application and the API
 * client. It then syncs presence: for the active chat if one is set, otherwise for the messages
 * list. Token registration runs first, and the presence sync follows within the same call. No step
 * suspends and no exception is caught.
 */
package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class PresenceRefreshAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public PresenceRefreshAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PresenceRefreshAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PresenceRefreshAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TwinPush twinPush = TwinPush.INSTANCE;
        AppViewModel appViewModel = this.viewModel;
        // If registration throws, the presence sync below is skipped and the failure propagates.
        twinPush.refreshTokenAndRegister(appViewModel.getApplication(), appViewModel.api);
        // A null activeChatId means no chat is open, so presence is synced for the messages list
        // instead of for a single chat.
        if (appViewModel.activeChatId != null) {
            // activeChatId is read again here instead of using the value checked above.
            twinPush.syncPresence(appViewModel.api, appViewModel.activeChatId);
        } else {
            twinPush.syncMessagesListPresence(appViewModel.api);
        }
        return kotlin.Unit.INSTANCE;
    }
}
