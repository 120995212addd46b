/*
 * Runs a user search as a suspend lambda. invoke uses create to build a fresh copy holding the
 * same query and client, then runs invokeSuspend on it at once, which returns whatever
 * ApiClient.searchUsers gives for $query.
 */
package app.ui.stories;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $apiClient;
    public final String $query;

    public FetchCoroutine(Continuation completion, String query, ApiClient client) {
        super(2, completion);
        this.$apiClient = client;
        this.$query = query;
    }

    @Override
    public final Continuation create(Object receiver, Continuation completion) {
        // The receiver is not kept, so the copy needs only the captured query and client.
        return (Continuation)(new FetchCoroutine(completion, this.$query, this.$apiClient));
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((FetchCoroutine)this.create(receiver, (Continuation)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is thrown here, before the search is started.
        ResultKt.throwOnFailure(value);
        return this.$apiClient.searchUsers(this.$query);
    }
}
