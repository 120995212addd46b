/*
 * Coroutine body that tells the API client to clear the group history for one captured page, then
 * completes with the Unit instance. create and invoke build a fresh instance from the client and
 * page, so the same call repeats on every run.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.UnitValue;

// Suspend block that clears the group history for one page.
public final class RefreshCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $viewModel;
    public final int $page;

    public RefreshCoroutine2(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = apiClient;
        this.$page = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshCoroutine2(this.$viewModel, this.$page, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Throws ClassCastException unless the arguments are a CoroutineScope and a Continuation;
        // the scope is discarded.
        return ((RefreshCoroutine2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ApiClient viewModel = this.$viewModel;
        int i = this.$page;
        // Any value clearGroupHistory returns is ignored; an exception thrown by it propagates out
        // of the body.
        viewModel.clearGroupHistory(i);
        return UnitValue.INSTANCE;
    }
}
