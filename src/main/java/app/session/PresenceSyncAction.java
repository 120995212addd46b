/*
 * Coroutine body that reconnects session services in a fixed order. It syncs presence with no chat
 * id, connects the realtime channel, and then sends one presence heartbeat. Only the heartbeat is
 * wrapped in a catch, so a failure in the first two steps ends the body before the heartbeat. It
 * never suspends.
 */
package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class PresenceSyncAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the receiver value that create receives. invokeSuspend reads it back as the coroutine
     * scope.
     */
    public Object data;
    public final AppViewModel viewModel;

    public PresenceSyncAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        PresenceSyncAction presenceAction = new PresenceSyncAction(this.viewModel, continuation);
        // Unlike the other actions here, create keeps its first argument, which is the scope the
        // coroutine runs in.
        presenceAction.data = obj;
        return presenceAction;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PresenceSyncAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.data;
        // Passing null as the chat id requests a presence sync that is not tied to any open chat.
        TwinPush.INSTANCE.syncPresence(this.viewModel.api, null);
        this.viewModel.realtime.connect();
        // A failing heartbeat is wrapped and discarded, so the coroutine still completes with Unit
        // after connecting.
        try {
            this.viewModel.api.sendPresenceHeartbeat(false, true);
        } catch (Throwable th) {
            kotlin.ResultKt.createFailure(th);
        }
        return kotlin.Unit.INSTANCE;
    }
}
