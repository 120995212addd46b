/*
 * Coroutine body that makes one sendTypingIndicator call through the view model's API client,
 * using three values captured at construction. Any exception from that call is swallowed, so the
 * coroutine always completes with Unit. invoke delegates to create and then to invokeSuspend,
 * which runs without suspending.
 */
package app.session;

import me.twin.app.AppViewModel;

public final class ApiRequestAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String argument;
    public final boolean flag;
    public final String name;
    public final AppViewModel viewModel;

    /**
     * The parameters arrive in the order argument, flag, name. The call below passes them as
     * argument, name, flag, so keep both orders in mind when changing either one.
     */
    public ApiRequestAction(AppViewModel appViewModel, String str, boolean z, String str2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = appViewModel;
        this.argument = str;
        this.flag = z;
        this.name = str2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // All three captured values and the view model are carried into the fresh instance.
        return new ApiRequestAction(this.viewModel, this.argument, this.flag, this.name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ApiRequestAction) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Failures are ignored rather than rethrown, so a failed indicator send never cancels the
        // surrounding scope.
        try {
            this.viewModel.api.sendTypingIndicator(this.argument, this.name, this.flag);
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
