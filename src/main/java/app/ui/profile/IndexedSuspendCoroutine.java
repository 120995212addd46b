/*
 * Fetches group details for a stored index through ApiClient.getGroupDetails and returns the
 * result as the coroutine's value. create copies the ApiClient and index into a fresh instance
 * bound to the given continuation, and invoke builds that instance and runs it at once.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class IndexedSuspendCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public IndexedSuspendCoroutine(ApiClient itemContent, int type, Continuation continuation) {
        super(2, continuation);
        this.state = itemContent;
        this.index = type;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IndexedSuspendCoroutine(this.state, this.index, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body starts with UnitValue.INSTANCE as its resumed value. The scope argument is cast
        // but not kept.
        return ((IndexedSuspendCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed Result is rethrown here, before any request is made.
        kotlin.ResultKt.throwOnFailure(result);
        // getGroupDetails takes no continuation, so this body runs straight through without
        // suspending.
        return state.getGroupDetails(this.index);
    }

    public final ApiClient state;
    public final int index;
}
