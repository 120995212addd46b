/*
 * Coroutine body that fetches group details for a captured int id through
 * ApiClient.getGroupDetails and returns them as the coroutine's result. create binds the client
 * and id to a new continuation, and invoke runs that instance at once and passes its result back
 * to the caller.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;

public final class FetchNextPageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $index;
    public final ApiClient $spaceId;

    public FetchNextPageCoroutine(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$spaceId = apiClient;
        this.$index = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchNextPageCoroutine(this.$spaceId, this.$index, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchNextPageCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Unlike the Unit-returning bodies in this package, this one returns the fetched value as
        // it is. A throw from the call goes straight to the caller.
        return this.$spaceId.getGroupDetails(this.$index);
    }
}
