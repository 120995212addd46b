/*
 * Coroutine body that sends one presence heartbeat through the view model's API client, passing
 * the fixed arguments false and true. invoke builds a fresh instance through create and runs
 * invokeSuspend to completion, because the body never suspends.
 */
package app.session;

import me.twin.app.AppViewModel;

public final class ApiFlagAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public ApiFlagAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a new instance that keeps the same view model and is bound to the given
        // continuation. The first argument is ignored.
        return new ApiFlagAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ApiFlagAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        kotlin.ResultKt.throwOnFailure(obj);
        // There is no catch here, so an exception from the heartbeat call reaches the launching
        // scope.
        this.viewModel.api.sendPresenceHeartbeat(false, true);
        return kotlin.Unit.INSTANCE;
    }
}
