/*
 * Coroutine body that calls ApiClient.removeMember with the captured member id and returns
 * whatever that call returns, with no suspension point of its own.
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

public final class RemoveMemberCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final int memberId;

    /**
     * The continuation goes to SuspendLambda with arity 2, matching the two-argument invoke below.
     */
    public RemoveMemberCoroutine(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.repository = apiClient;
        this.memberId = i;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Gives the new continuation its own instance holding the same client and id; the first
        // argument is ignored.
        return new RemoveMemberCoroutine(this.repository, this.memberId, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((RemoveMemberCoroutine) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the value it resumes with is a failure, it is rethrown here, and the member is not
        // removed.
        ResultKt.throwOnFailure(object);
        return this.repository.removeMember(this.memberId);
    }
}
