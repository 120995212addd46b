/*
 * Coroutine body that asks the push singleton to refresh the device token and register it, using
 * the application from the view model and its API client. invoke creates a fresh instance bound to
 * the new continuation and runs the body, which returns Unit without suspending. Exceptions are
 * not caught.
 */
package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class RefreshPushTokenAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public RefreshPushTokenAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RefreshPushTokenAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RefreshPushTokenAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TwinPush twinPush = TwinPush.INSTANCE;
        AppViewModel appViewModel = this.viewModel;
        // getApplication provides the application context, and the API client carries the
        // registration request. If the call throws, the coroutine fails with that exception.
        twinPush.refreshTokenAndRegister(appViewModel.getApplication(), appViewModel.api);
        return kotlin.Unit.INSTANCE;
    }
}
