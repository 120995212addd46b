/*
 * Coroutine body that sends the stored item list to the API client's addGroupMembers for the
 * stored id. It completes with Unit and discards whatever that call returns.
 */
package app.ui.nav;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveItemsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final java.util.List items;
    public final app.api.ApiClient apiClient;

    public SaveItemsCoroutine(app.api.ApiClient apiClient, int i, java.util.List list, Continuation continuation) {
        super(2, continuation);
        this.apiClient = apiClient;
        this.id = i;
        this.items = list;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Passes the same list reference to the new instance, so changes made to that list before
        // the body runs are what addGroupMembers receives.
        return new SaveItemsCoroutine(this.apiClient, this.id, this.items, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        return ((SaveItemsCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown first, so addGroupMembers is only called on a normal
        // start.
        ResultKt.throwOnFailure(obj);
        app.api.ApiClient apiClient = this.apiClient;
        int i = this.id;
        java.util.List list = this.items;
        apiClient.addGroupMembers(i, list);
        return Unit.INSTANCE;
    }
}
