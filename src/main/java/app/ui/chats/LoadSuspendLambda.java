/*
 * Coroutine body that asks the ApiClient to join the public channel given by request's group id.
 * It returns whatever joinPublicChannel returns as the coroutine's result.
 */
package app.ui.chats;

import app.api.ApiClient;
import app.api.TwintyChannelHit;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repository;
    public final TwintyChannelHit request;

    public LoadSuspendLambda(ApiClient repository, TwintyChannelHit request, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.request = request;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSuspendLambda(repository, request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance and returns invokeSuspend's result directly. It does not
        // replace that result with Unit.
        return ((LoadSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the repository is called.
        kotlin.ResultKt.throwOnFailure(result);
        // The group id is read through getGroupId() when the body runs, not when the lambda is
        // created.
        int groupId = request.getGroupId();
        return repository.joinPublicChannel(groupId);
    }
}
