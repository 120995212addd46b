/*
 * Coroutine body that calls ApiClient.rotateGroupInvite for the captured group id and returns its
 * result. create binds the client and id to the given continuation, and invoke runs that copy with
 * Unit and returns what invokeSuspend returns.
 */
package app.ui.profile;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.api.ApiClient;
import app.core.UnitValue;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SyncSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient api;
    public final int groupId;

    public SyncSuspend(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.groupId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncSuspend(this.api, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The call runs directly after throwOnFailure, so a failed resume value stops it before
        // any request is made.
        return this.api.rotateGroupInvite(this.groupId);
    }
}
