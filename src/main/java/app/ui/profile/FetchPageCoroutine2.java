/*
 * Coroutine body that calls ApiClient.rotateGroupInvite with a captured int id and returns that
 * call's value as the coroutine's result. create binds the client and id to a new continuation,
 * and invoke runs that copy directly and returns what invokeSuspend produced.
 */
package app.ui.profile;

import app.api.ApiClient;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.UnitValue;

public final class FetchPageCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $index;
    public final ApiClient $repository;

    public FetchPageCoroutine2(ApiClient apiClient, int i, Continuation continuation) {
        super(2, continuation);
        this.$repository = apiClient;
        this.$index = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchPageCoroutine2(this.$repository, this.$index, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchPageCoroutine2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // No error handling here, so any exception from the call reaches the code that started the
        // coroutine.
        return this.$repository.rotateGroupInvite(this.$index);
    }
}
