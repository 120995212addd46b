/*
 * Coroutine body that returns the linked channel id for a group, boxed as an Integer. create
 * copies the API client and group id into a fresh instance bound to the given continuation. invoke
 * uses the scope argument only for its cast, builds that copy and runs it with Unit.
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

public final class ComputeSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient api;
    public final int groupId;

    public ComputeSuspend(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.api = apiClient;
        this.groupId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ComputeSuspend(this.api, this.groupId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComputeSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the resumed value is a failed Result. Otherwise the API call
        // runs directly, with no suspension point in between.
        ResultKt.throwOnFailure(obj);
        return new Integer(this.api.getLinkedChannelId(this.groupId));
    }
}
