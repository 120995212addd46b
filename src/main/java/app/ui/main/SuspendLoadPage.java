/*
 * A suspend lambda that calls blockUser on the captured ApiClient with the captured user id and
 * returns that call's result as its own. invokeSuspend has no suspension points and no saved
 * label, so each run goes straight through from start to return.
 */
package app.ui.main;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;



import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SuspendLoadPage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient $apiClient;
    public final int $userId;

    public SuspendLoadPage(ApiClient apiClient, int userId, Continuation continuation) {
        super(2, continuation);
        this.$apiClient = apiClient;
        this.$userId = userId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept. Each create builds a fresh instance with the same client
        // and user id, so one lambda can be started more than once.
        return new SuspendLoadPage(this.$apiClient, this.$userId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Arguments are cast to CoroutineScope and Continuation; a value of the wrong type throws
        // ClassCastException.
        return ((SuspendLoadPage) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed kotlin.Result. On a normal start the value is
        // Unit, and this call does nothing.
        ResultKt.throwOnFailure(obj);
        return this.$apiClient.blockUser(this.$userId);
    }
}
