/*
 * Behaves the same as IndexedSuspendCoroutine: it fetches group details for the stored index
 * through ApiClient.getGroupDetails. create rebinds the ApiClient and index to a new continuation,
 * and invoke runs that copy immediately.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class IndexedSuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public IndexedSuspendTask(ApiClient itemContent, int type, Continuation continuation) {
        super(2, continuation);
        this.state = itemContent;
        this.index = type;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new IndexedSuspendTask(state, index, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is only cast; the new instance is started with UnitValue.INSTANCE as its
        // input.
        return ((IndexedSuspendTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result is rethrown before getGroupDetails is called.
        kotlin.ResultKt.throwOnFailure(result);
        // The call is not a suspending one, so the body completes in one pass and returns its
        // value.
        return state.getGroupDetails(index);
    }

    public final ApiClient state;
    public final int index;
}
