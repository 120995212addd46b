/*
 * Coroutine body that asks the API client for the group details of one captured page number and
 * returns that call's value as the coroutine's result. create and invoke each build a fresh
 * instance from the client and page, so every run starts with the same inputs.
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

// Suspend block that loads the group details for one page.
public final class FetchPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $viewModel;
    public final int $page;

    public FetchPageCoroutine(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = apiClient;
        this.$page = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchPageCoroutine(this.$viewModel, this.$page, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts throw unless the arguments are a CoroutineScope and a Continuation; the scope
        // itself is not kept.
        return ((FetchPageCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ApiClient viewModel = this.$viewModel;
        int i = this.$page;
        // The value from getGroupDetails is returned directly, so the caller receives whatever it
        // yields rather than the Unit instance.
        return viewModel.getGroupDetails(i);
    }
}
