/*
 * Coroutine body that calls ApiClient.loadPremiumInfo with the captured id and string and returns
 * its result as the coroutine's result.
 */
package app.ui.profile;

import kotlin.ResultKt;

import app.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateGroupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int groupId;
    public final String groupName;

    /**
     * The parameters come in the order int, continuation, string, client, which differs from the
     * field order; create passes them in this same order.
     */
    public UpdateGroupCoroutine(int i, Continuation continuation, String str, ApiClient apiClient) {
        super(2, continuation);
        this.repository = apiClient;
        this.groupId = i;
        this.groupName = str;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Rebuilds the coroutine with the same id, string and client for the new continuation, and
        // the first argument is ignored.
        return new UpdateGroupCoroutine(this.groupId, continuation, this.groupName, this.repository);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((UpdateGroupCoroutine) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown before the request.
        ResultKt.throwOnFailure(object);
        return this.repository.loadPremiumInfo(this.groupId, this.groupName);
    }
}
