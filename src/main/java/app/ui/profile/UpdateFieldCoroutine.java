/*
 * Suspend function of one argument that sends the current text of a MutableState, together with a
 * fixed key, to ApiClient.addAccount. Unlike the two-argument coroutines in this package it takes
 * no scope, so create receives only the continuation. invoke runs a fresh copy made by create.
 */
package app.ui.profile;

import androidx.compose.runtime.MutableState;

import app.api.ApiClient;

public final class UpdateFieldCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final String key;
    public final MutableState state;
    public final ApiClient viewModel;

    public UpdateFieldCoroutine(ApiClient viewModel, String key, MutableState state, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new UpdateFieldCoroutine(this.viewModel, this.key, this.state, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((UpdateFieldCoroutine) create((kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The state is read when the body runs, not when the object is built, so the latest
        // entered text is sent. A non-String value fails this cast.
        String str = (String) this.state.getValue();
        return this.viewModel.addAccount(this.key, str);
    }
}
