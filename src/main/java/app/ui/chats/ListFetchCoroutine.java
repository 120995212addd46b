/*
 * A coroutine body that asks the api to match a list of names. It returns what matchContacts
 * returns, or the empty map when that call throws. create copies the captured api and names into a
 * fresh instance and stores the launch scope. invoke builds that instance and runs its body at
 * once with Unit as the resume value.
 */
package app.ui.chats;

import java.util.List;

import app.api.ApiClient;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import app.coroutines.SuspendLambda;
import app.core.UnitValue;

public final class ListFetchCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ApiClient api;
    public final List names;
    /**
     * Set by create from its first argument; the constructor leaves it null.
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
        // Rethrows when resumed with a failure, so a failed resume never reaches the api call.
        kotlin.ResultKt.throwOnFailure(result);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        ApiClient client = this.api;
        List normalized = this.names;
        Object res;
        try {
            res = client.matchContacts(normalized);
        } catch (Throwable t) {
            // Any Throwable from matchContacts, errors included, is wrapped as a failure value
            // here rather than propagated to the launcher.
            res = kotlin.ResultKt.createFailure(t);
        }
        // A failed match yields the empty result instead
        if (res instanceof Result.Failure) return kotlin.collections.EmptyMap.INSTANCE;
        return res;
    }
}
