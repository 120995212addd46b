/*
 * Coroutine body that asks the push singleton to unregister through the view model's API client,
 * then completes with Unit. invoke builds a fresh instance through create and runs the body, which
 * does not suspend.
 */
package app.session;

import me.twin.app.AppViewModel;
import me.twin.app.push.TwinPush;

public final class UnregisterPushAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AppViewModel viewModel;

    public UnregisterPushAction(AppViewModel appViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets its own instance bound to the given continuation. The first argument is
        // unused.
        return new UnregisterPushAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((UnregisterPushAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // No catch surrounds the call, so a failed unregister ends this coroutine with the
        // exception.
        TwinPush.INSTANCE.unregister(this.viewModel.api);
        return kotlin.Unit.INSTANCE;
    }
}
