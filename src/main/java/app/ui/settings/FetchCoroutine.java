/*
 * This coroutine body loads the settings through the API client and yields them as its result.
 * create makes a new instance over the same client for each continuation. invoke returns the
 * loaded settings straight from invokeSuspend.
 */
package app.ui.settings;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $viewModel;

    public FetchCoroutine(ApiClient lVar, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = lVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchCoroutine(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resume value, so loadSettings runs only on a
        // successful resume.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.$viewModel.loadSettings();
    }
}
