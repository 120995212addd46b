/*
 * Coroutine body that calls refreshTokenAndRegister on the push singleton with the view model's
 * application and API client, then completes with Unit. Its steps match the refresh token action
 * exactly, and like that action it never suspends.
 */
package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class RegisterPushTokenAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public RegisterPushTokenAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Only the view model carries over to the new instance. create's first argument plays no
        // part.
        return new RegisterPushTokenAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RegisterPushTokenAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TwinPush twinPush = TwinPush.INSTANCE;
        AppViewModel appViewModel = this.viewModel;
        // Nothing catches a failure here, so the error propagates to whatever scope launched this
        // coroutine.
        twinPush.refreshTokenAndRegister(appViewModel.getApplication(), appViewModel.api);
        return kotlin.Unit.INSTANCE;
    }
}
