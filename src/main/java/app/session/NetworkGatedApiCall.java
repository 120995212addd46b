/*
 * Coroutine body that calls markMessagesRead for one captured id, but only while the view model's
 * network monitor reports a connection. When offline, it returns at once without contacting the
 * API. Any exception from the call is swallowed, so the coroutine always completes normally with
 * Unit. It runs without suspending.
 */
package app.session;

import me.twin.app.AppViewModel;

public final class NetworkGatedApiCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String argument;
    public final AppViewModel viewModel;

    /**
     * The string is kept as given and later passed unchanged to markMessagesRead.
     */
    public NetworkGatedApiCall(AppViewModel appViewModel, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.argument = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new NetworkGatedApiCall(this.viewModel, this.argument, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NetworkGatedApiCall) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AppViewModel appViewModel = this.viewModel;
        // The connection is checked once, before the call. If connectivity drops after the check,
        // the call may still fail, and the catch below absorbs that failure.
        if (!appViewModel.networkMonitor.isConnected()) {
            return kotlin.Unit.INSTANCE;
        }
        // Ignoring the exception keeps a failed read receipt from cancelling the scope that
        // launched this coroutine.
        try {
            appViewModel.api.markMessagesRead(this.argument);
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
