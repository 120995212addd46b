package app.ui.profile;

import app.api.ApiClient;
import app.callbacks.Function2;
import app.core.UnitValue;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import app.coroutines.scope.CoroutineScope;
import coroutines.internal.CoroutineSingletons;

/**
 * Coroutine whose result is ApiClient.getGroupDetails for the captured index.
 */
public final class IndexedSuspendCoroutine extends SuspendLambda implements Function2 {
    public IndexedSuspendCoroutine(ApiClient itemContent, int type, Continuation continuation) {
        super(2, continuation);
        this.state = itemContent;
        this.index = type;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming scope value is ignored; only the client and index are carried into the new
        // instance.
        return new IndexedSuspendCoroutine(this.state, this.index, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((IndexedSuspendCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        // The body never suspends, so the result of getGroupDetails is returned directly.
        return state.getGroupDetails(this.index);
    }

    public final ApiClient state;
    public final int index;
}
