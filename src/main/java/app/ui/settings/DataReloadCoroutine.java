/*
 * This coroutine body fetches the sessions from the API client and returns them. create binds a
 * copy holding the same client to a new continuation. invoke forwards straight into invokeSuspend
 * and passes its result back.
 */
package app.ui.settings;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DataReloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $viewModel;

    public DataReloadCoroutine(ApiClient lVar, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = lVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DataReloadCoroutine(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DataReloadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Throws the carried exception when resumed with a failure, so getSessions is skipped in
        // that case.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.$viewModel.getSessions();
    }
}
