/*
 * Coroutine body that runs one ApiClient.joinGroup lookup, picking between the typed query and the
 * tag, and returns that call's result unchanged.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SearchGroupsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String query;
    public final ApiClient repository;
    public final String tag;

    /**
     * Both strings are stored as given; the query must not be null, since isBlank is called on it.
     */
    public SearchGroupsCoroutine(String str, ApiClient apiClient, String str2, Continuation continuation) {
        super(2, continuation);
        this.query = str;
        this.repository = apiClient;
        this.tag = str2;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Fresh instance with the same query, client and tag for the supplied continuation.
        return new SearchGroupsCoroutine(this.query, this.repository, this.tag, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The scope argument must be a CoroutineScope, but it is otherwise unused.
        return ((SearchGroupsCoroutine) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        // Example: a query of two spaces counts as blank, so the tag path is taken, while the
        // query cats takes the query path.
        String str = this.query;
        // When kotlin.text.StringsKt.isBlank is false for query, joinGroup gets a null tag, the query and 1. Otherwise it
        // gets the tag, a null query and 2.
        return !StringsKt.isBlank(str) ? ApiClient.joinGroup(this.repository, null, str, 1) : ApiClient.joinGroup(this.repository, this.tag, null, 2);
    }
}
