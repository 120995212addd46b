package app.ui.chats;

import java.util.List;

import app.api.ApiClient;
import app.coroutine.context.Continuation;
import app.coroutines.SuspendLambda;
import coroutines.internal.CoroutineSingletons;
import app.core.Failure;
import app.core.UnitValue;
import scope.CoroutineScope;

public final class ListFetchCoroutine extends SuspendLambda implements functions.Function2 {
    public final ApiClient api;
    public final List names;
    /**
     * The scope is assigned by create after construction, which is why it is not final.
     */
    public Object scope;

    public ListFetchCoroutine(ApiClient api, List names, Continuation continuation) {
        super(2, continuation);
        this.api = api;
        this.names = names;
    }

    @Override public Continuation create(Object value, Continuation continuation) {
        ListFetchCoroutine copy = new ListFetchCoroutine(api, names, continuation);
        copy.scope = value;
        return copy;
    }

    @Override public Object invoke(Object value, Object continuation) {
        return ((ListFetchCoroutine) create((CoroutineScope) value, (Continuation) continuation))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(result);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        ApiClient client = this.api;
        List normalized = this.names;
        Object res;
        // Every Throwable from matchContacts is caught and wrapped, so this body never throws from
        // the call.
        try {
            res = client.matchContacts(normalized);
        } catch (Throwable t) {
            res = android.support.v4.media.session.b_2.f(t);
        }
        // A failed match yields the empty result instead
        if (res instanceof Failure) return collections.EmptyMap.INSTANCE;
        // The result is either the match result or the empty map.
        return res;
    }
}
