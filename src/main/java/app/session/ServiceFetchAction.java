/*
 * Coroutine body that loads the thread named "service" through the API client's static loadThread
 * helper and returns that result as the coroutine's value. Unlike the other actions here, it does
 * not return Unit. It runs in one call without suspending, and exceptions propagate.
 */
package app.session;

import app.api.ApiClient;
import me.twin.app.AppViewModel;

public final class ServiceFetchAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public ServiceFetchAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The new instance shares the view model. The first argument is dropped.
        return new ServiceFetchAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ServiceFetchAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        AppViewModel appViewModel = this.viewModel;
        // The returned value becomes the coroutine result, so callers awaiting this body receive
        // the loaded thread rather than Unit.
        return ApiClient.loadThread(appViewModel.api, "service", 0, null, null, 14);
    }
}
